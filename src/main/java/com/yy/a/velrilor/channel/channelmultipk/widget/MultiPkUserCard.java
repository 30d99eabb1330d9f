/*
 * Shows a profile card for one participant of a multi-person PK room: avatar, nickname, gender and
 * age, the top three supporters, a follow button and a report or blacklist menu. The host calls
 * setup with the view model and an anchor view, which registers LiveData observers; the
 * participant comes from the USER_INFO argument read in createContentView, and both are needed
 * because bindUser calls into the view model. PK result and user status events set the follow
 * button's selected flag, and toggleFollow reads that flag back. Blacklist state sits in a
 * preference store keyed by uid, and reporting an anchor also captures and uploads a media
 * screenshot on a background thread.
 */
package com.yy.a.velrilor.channel.channelmultipk.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.event.UserInfoMapEvent;
import com.yy.a.velrilor.basesdk.pk.event.FollowReport;
import com.yy.a.velrilor.basesdk.pk.event.PkResultEvent2;
import com.yy.a.velrilor.basesdk.pk.event.PkUserStatusEvent;
import com.yy.app.velrilor.basesdk.pk.bean.PkUser;
import com.yy.a.velrilor.basesdk.report.ReportService;
import com.yy.a.velrilor.basesdk.report.bean.ReportUserBean;
import com.yy.a.velrilor.channel.channelmultipk.bean.MultiPkFansEntry;
import com.yy.a.velrilor.channel.channelmultipk.bean.MultiPkUserInfo;
import com.yy.a.velrilor.channel.channelmultipk.fragment.MultiMediaFragment;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.velrilor.channel.channelpk.widget.ReportPopup;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.AgeUtils;
import com.yy.core.velrilor.frameworks.utils.CountFormatter;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.appmodel.sdk.util.PreferenceStore;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.LoginHelper;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.widget.ActionSheetDialog2;
import com.yy.a.velrilor.widget.UserHeadView;
import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.velrilor.utils.ActivityNavigator;
import android.util.Base64;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.ScreenshotUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.velrilor.utils.UserIdResolver;
import com.yy.udbauth.AuthSDK;

import java.util.ArrayList;
import java.util.List;

public class MultiPkUserCard extends BaseDialog {
    private static final String TAG = "MultiPkUserCard";

    @BindView(R.id.iv_close_button)
    ImageView ivCloseButton;
    @BindView(R.id.iv_user_portrait)
    UserHeadView ivUserPortrait;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.ll_sex_age_bg)
    LinearLayout llSexAgeBg;

    @BindView(R.id.iv_fans_head1)
    UserHeadView ivFansHead1;
    @BindView(R.id.iv_fans_head2)
    UserHeadView ivFansHead2;
    @BindView(R.id.iv_fans_head3)
    UserHeadView ivFansHead3;

    @BindView(R.id.iv_fans_head_bg1)
    ImageView ivFansHeadBg1;
    @BindView(R.id.iv_fans_head_bg2)
    ImageView ivFansHeadBg2;
    @BindView(R.id.iv_fans_head_bg3)
    ImageView ivFansHeadBg3;

    @BindView(R.id.tv_fans_nick1)
    TextView tvFansNick1;
    @BindView(R.id.tv_fans_nick2)
    TextView tvFansNick2;
    @BindView(R.id.tv_fans_nick3)
    TextView tvFansNick3;

    @BindView(R.id.tv_fans_support1)
    TextView tvFansSupport1;
    @BindView(R.id.tv_fans_support2)
    TextView tvFansSupport2;
    @BindView(R.id.tv_fans_support3)
    TextView tvFansSupport3;

    @BindView(R.id.tv_follow_button)
    TextView tvFollowButton;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.ll_follow_container)
    LinearLayout llFollowContainer;
    @BindView(R.id.rl_contribution_list)
    RelativeLayout rlContributionList;

    Unbinder unbinder;

    /**
     * Four parallel lists filled by collectViews; index i across all of them, and seatIcons[i],
     * describes the same supporter slot, so each must hold exactly three entries in the same
     * order.
     */
    List<UserHeadView> headViews = new ArrayList<>();
    List<ImageView> headBgViews = new ArrayList<>();
    List<TextView> nickViews = new ArrayList<>();
    List<TextView> supportViews = new ArrayList<>();

    MultiPkViewModel viewModel;
    MultiPkUserInfo userInfo;

    /**
     * Seat badges by rank; three entries, matching the cap of three supporter slots in bindUser.
     */
    int[] seatIcons = new int[]{R.drawable.multi_pk_fans_onseat_1, R.drawable.multi_pk_fans_onseat_2, R.drawable.multi_pk_fans_onseat_3};

    /**
     * Must run before createContentView, since bindUser uses viewModel; the anchor is where the
     * report popup is shown.
     */
    public void setup(MultiPkViewModel viewModel, View anchor) {
        this.viewModel = viewModel;
        anchorView = anchor;
        bindLiveData();
    }

    private void bindLiveData() {
        // Cached here for uploadImage; getDisplayId looks up its own LoginApi.
        loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        reportService = ComMgrImpl.getInstance().getComponentById(6, ReportService.class);

        // Each handler ignores null values and events for uids other than the shown user.
        viewModel.getUserInfoMapLiveData().observe(this, event -> onUserInfoMap(event));
        viewModel.getPkResultLiveData().observe(this, result -> onPkResult(result));
        viewModel.getPkStatusLiveData().observe(this, status -> onUserStatus(status));
    }

    /**
     * One result both refreshes the follow button and, on code 0, posts a follow report.
     */
    private void onPkResult(PkResultEvent2 event) {
        if (event != null) {
            applyPkResult(event);
            applyFollowReport(event);
        }
    }

    private void onUserStatus(PkUserStatusEvent event) {
        if (event != null) {
            applyUserStatus(event);
        }
    }

    private void applyUserStatus(PkUserStatusEvent event) {
        // Status 0 marks the shown user as followed; any other status shows the follow label.
        if (userInfo != null && event.uid == userInfo.getUid()) {
            updateFollowButton(event.status == 0);
        }
    }

    private void applyPkResult(PkResultEvent2 event) {
        if (userInfo != null && userInfo.getUid() != 0 && userInfo.getUid() == event.uid) {
            updateFollowButton(event.code == 0);
        }
    }

    private void applyFollowReport(PkResultEvent2 event) {
        if (userInfo != null && userInfo.getUid() != 0 && userInfo.getUid() == event.uid) {
            if (event.code == 0) {
                // The report carries the viewer's uid and nick, the shown user's uid and nick, 0L,
                // and the current PK extra's nobleId, so getCurrentPkExtra must return a value
                // here.
                PkUser currentPkExtra = viewModel.getCurrentPkExtra();
                long loginUid = viewModel.getLoginUid();
                viewModel.getFollowReportLiveData().setValue(new FollowReport(loginUid, userInfo.getUid(), viewModel.getLoginNick(), userInfo.getNick(), 0L, currentPkExtra.nobleId));
            }
        }
    }

    /**
     * The selected flag doubles as the followed state that toggleFollow reads: true shows the
     * unfollow label, false shows follow. Needs an attached context.
     */
    private void updateFollowButton(boolean isFollow) {
        tvFollowButton.setSelected(isFollow);
        tvFollowButton.setText(isFollow ? getContext().getString(R.string.unfollow) : getContext().getString(R.string.follow));
    }

    private void onUserInfoMap(UserInfoMapEvent event) {
        if (userInfo == null || event == null || event.userInfos == null) {
            return;
        }

        // Only an entry for the shown uid is bound; updates for other users leave the card as is.
        if (event.userInfos.containsKey(userInfo.getUid())) {
            UserInfo ui = event.userInfos.get(userInfo.getUid());
            bindUserInfo(ui);
        }
    }

    private void bindUserInfo(UserInfo ui) {
        // Female gets the red background and woman icon; every other gender value, unknown
        // included, gets blue and the man icon.
        if (ui.gender == UserInfo.Gender.Female) {
            llSexAgeBg.setBackgroundResource(R.drawable.bg_multi_pk_sex_red);
            ivSex.setImageResource(R.drawable.multi_pk_user_card_sex_woman);
        } else {
            llSexAgeBg.setBackgroundResource(R.drawable.bg_multi_pk_sex_age_blue);
            ivSex.setImageResource(R.drawable.multi_pk_user_card_sex_man);
        }

        int ageFromBirthDay = AgeUtils.getAgeFromBirthDay(ui.birthday);
        tvAge.setText(String.format(getString(R.string.multi_pk_age_unit), ageFromBirthDay));
        // On the viewer's own card, follow and report controls are hidden; any other uid shows
        // them again.
        if (ui.uid == viewModel.getLoginUid()) {
            llFollowContainer.setVisibility(View.GONE);
            tvReport.setVisibility(View.GONE);
        } else {
            llFollowContainer.setVisibility(View.VISIBLE);
            tvReport.setVisibility(View.VISIBLE);
        }

        Logger.debug(this, "birthday" + ui.birthday);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_multi_pk_user_card, container, false);
        // Binding must come before collectViews and bindUser, which read the bound fields;
        // getArguments() must be non-null here.
        unbinder = ButterKnife.bind(this, rootView);

        collectViews();

        userInfo = getArguments().getParcelable("USER_INFO");
        if (userInfo != null) {
            bindUser(userInfo);
        }

        blackListPrefs = new PreferenceStore(getContext(), "black_list");

        return rootView;
    }

    private void collectViews() {
        // Clearing first keeps each list at three entries if the content view is built again;
        // otherwise indices 0 to 2 would still point at the old views.
        headViews.clear();
        headBgViews.clear();
        nickViews.clear();
        supportViews.clear();
        headViews.add(ivFansHead1);
        headViews.add(ivFansHead2);
        headViews.add(ivFansHead3);

        headBgViews.add(ivFansHeadBg1);
        headBgViews.add(ivFansHeadBg2);
        headBgViews.add(ivFansHeadBg3);

        nickViews.add(tvFansNick1);
        nickViews.add(tvFansNick2);
        nickViews.add(tvFansNick3);

        supportViews.add(tvFansSupport1);
        supportViews.add(tvFansSupport2);
        supportViews.add(tvFansSupport3);
    }

    private void bindUser(MultiPkUserInfo ui) {
        // Starts unselected until a status or result event says otherwise.
        tvFollowButton.setSelected(false);

        viewModel.selectPkAnchor(ui.getUid());

        // A cached profile is bound now; a missing one is filled in later through onUserInfoMap.
        UserInfo userInfo = viewModel.getUserInfo(ui.getUid());
        if (userInfo != null) {
            bindUserInfo(userInfo);
        }

        ivUserPortrait.setUid(ui.getUid());
        tvNickname.setText(ui.getNick());

        if (ui.getPkList() != null) {
            // Fills at most three slots: five entries fill slots 0 to 2, one entry fills only slot
            // 0 and leaves the other two as laid out.
            int count = ui.getPkList().size() > 3 ? 3 : ui.getPkList().size();
            for (int i = 0; i < count; i++) {
                MultiPkFansEntry entry = ui.getPkList().get(i);
                headViews.get(i).setUid(entry.getUid());
                headBgViews.get(i).setImageResource(seatIcons[i]);
                nickViews.get(i).setText(entry.getNick());
                supportViews.get(i).setText(CountFormatter.formatCount(entry.getSupport(), 2));
            }
        }

        // Only hidden here; a non-anchor card never shows the contribution list again.
        if (!ui.isAnchor()) {
            rlContributionList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls every bound view, which is why the confirm callback in toggleFollow
        // rechecks tvFollowButton.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_close_button, R.id.tv_follow_button, R.id.tv_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_button:
                DialogControl.INSTANCE.dismiss();
                break;
            case R.id.tv_follow_button:
                toggleFollow();
                break;
            case R.id.tv_report:
                // Nothing happens if no user was passed in arguments.
                if (userInfo == null) {
                    return;
                }
                showMoreMenu();
                break;
        }
    }

    /**
     * Exits without a view model, user or a nonzero uid, and sends a logged-out viewer to login.
     * The flag sent to setFollow is 1 when the button is selected and 0 when not; the button
     * itself changes only when a later event arrives.
     */
    private void toggleFollow() {
        if (viewModel == null || userInfo == null || userInfo.getUid() == 0) {
            return;
        }
        if (!viewModel.isLogin()) {
            ActivityNavigator.openLogin(getContext());
            return;
        }

        if (tvFollowButton.isSelected()) {
            // Already followed: the request goes out only from the dialog's onCancel callback, and
            // onOk2 does nothing.
            new CommonDialog(getContext()).showTitleOkCancelDialog(getResources().getString(R.string.mobile_live_cancel_follow_title),
                    getResources().getString(R.string.mobile_live_cancel_follow_title),
                    getResources().getString(R.string.not_cancel_now),
                    getResources().getString(R.string.yes), true, true, new CommonDialog.OnOkCancelListener() {
                        @Override
                        public void onCancel() {
                            // The callback may fire after onDestroyView has nulled the bound
                            // button, hence the recheck.
                            if (viewModel != null && tvFollowButton != null) {
                                viewModel.setFollow(userInfo.getUid(), tvFollowButton.isSelected() ? 1 : 0);
                            }
                        }

                        @Override
                        public void onOk2() {
                            // do nothing
                        }
                    });
        } else {
            // Not followed: sends 0 at once and shows the success toast before any result event
            // comes back.
            viewModel.setFollow(userInfo.getUid(), tvFollowButton.isSelected() ? 1 : 0);
            ToastUtil.showLongToast(getContext(), this.getString(R.string.succeed_to_follow));
        }
    }

    //弹出菜单
    public void showMoreMenu() {
        ActionSheetDialog2 actionSheet = new ActionSheetDialog2(getActivity());
        actionSheet.setCancelTextRes(R.string.action_sheet_title);
        actionSheet.setTitle(getString(R.string.please_select));
        ArrayList<String> strings = new ArrayList<>();
        // Item positions matter: 0 is report, 1 is the blacklist toggle handled in onItemClick.
        strings.add("举报");

        // 0: not blacklisted, 1: blacklisted
        if (blackListPrefs != null && userInfo != null && userInfo.getUid() != 0 && blackListPrefs.getInt(String.valueOf(userInfo.getUid()), 0) == 0) {
            strings.add("拉黑");
        } else {
            strings.add("取消拉黑");
        }
        actionSheet.setItems(strings);
        actionSheet.setOnItemClickListener(new ActionSheetDialog2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        // Either login check failing stops the report; only a logged-in viewer
                        // reaches the popup.
                        if (!viewModel.isLogin()) {
                            ActivityNavigator.openLogin(getContext());
                            return;
                        }
                        if (getContext() != null && !LoginHelper.isLoggedIn()) {
                            LoginGuard.checkLogin(getContext());
                            return;
                        }
                        showReportDetailView();

                        // For an anchor, a screenshot of the media area is also captured and
                        // uploaded in the background.
                        if (userInfo.isAnchor()) {
                            captureAndUpload(findMediaFragment());
                        }
                        dismiss();
                        break;
                    case 1:
                        HiidoReporter.reportEvent("pkcastroom_Report");
                        // Reports the event before the login check, so it is sent even for
                        // logged-out viewers.
                        if (!viewModel.isLogin()) {
                            ActivityNavigator.openLogin(getContext());
                            return;
                        }
                        // The card is dismissed before the blacklist change; stored 0 opens the
                        // confirm dialog, 1 is reset to 0 with a toast, and any other value does
                        // nothing.
                        dismiss();
                        if (blackListPrefs != null) {
                            int cur = blackListPrefs.getInt(String.valueOf(userInfo.getUid()), 0);
                            if (cur == 0) {
                                showAddToBlackListConfirm();
                            } else if (cur == 1) {
                                blackListPrefs.putInt(String.valueOf(userInfo.getUid()), 0);
                                ToastUtil.showLongToast(getActivity(), "已将该用户移除黑名单");
                            }
                        }
                        break;
                }
            }
        });
        actionSheet.setCancelable(true);
        actionSheet.showSheet();
    }

    /**
     * Two-level lookup: the fragment in fl_container of the activity, then the one in
     * fl_media_area of its child manager. Returns null for other activity types or an empty
     * container, which captureAndUpload ignores.
     */
    private MultiMediaFragment findMediaFragment() {
        if (getActivity() instanceof BaseFragmentActivity) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if (fragment != null) {
                Fragment media = fragment.getChildFragmentManager().findFragmentById(R.id.fl_media_area);
                return (MultiMediaFragment) media;
            }
        }

        return null;
    }

    private void showAddToBlackListConfirm() {
        if (getActivity() == null) {
            Logger.error(this, "showAddToBlackListConfirm getActivity() == null");
            return;
        }
        new CommonDialog(getActivity()).showOkCancelDialog("拉黑后您将不再收到对方的信息", true,
                new CommonDialog.OnOkCancelListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk2() {
                        // The flag becomes 1 only on OK; cancel leaves the stored 0.
                        if (blackListPrefs != null) {
                            blackListPrefs.putInt(String.valueOf(userInfo.getUid()), 1);
                        }
                    }
                });
    }

    private void showReportDetailView() {
        if (getActivity() == null) {
            Logger.error(this, "showReportDetailView() getActivity() == null");
            return;
        }
        // The popup is created once and reused; it shows only if setup supplied an anchor view.
        if (reportPopup == null) {
            reportPopup = new ReportPopup(getActivity(), 22045);
        }
        reportPopup.bindUsers(buildReportUsers(), userInfo.isAnchor());
        if (anchorView != null) {
            reportPopup.showAtBottom(anchorView);
        }
    }

    /**
     * Holds at most one entry, the shown user, whose display id is null when LoginApi has no
     * cached profile.
     */
    private ArrayList<ReportUserBean> buildReportUsers() {
        ArrayList<ReportUserBean> users = new ArrayList<>();
        if (userInfo != null) {
            users.add(new ReportUserBean(userInfo.getUid(), userInfo.getNick(), getDisplayId(userInfo.getUid())));
        }

        return users;
    }


    private void captureAndUpload(final MultiMediaFragment mediaFragment) {
        if (mediaFragment != null) {
            // The activity is read before submitting so the worker uses that reference rather than
            // calling getActivity off the main thread.
            final FragmentActivity activity = getActivity();
            SchedulerProvider.getInstance().getExecutorService().submit(new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor thread; a null save path ends the task with nothing
                    // uploaded.
                    Bitmap bitmap = mediaFragment.captureMixedBitmap();
                    String screenshotPath = ScreenshotUtil.saveScreenshotWithBitmap(activity, bitmap, 86);
                    if (screenshotPath == null) {
                        return;
                    }
                    uploadImage(screenshotPath);
                }
            });
        }
    }

    /**
     * Reached from the executor thread, so the toast and the upload run off the main thread.
     */
    private void uploadImage(String screenshotPath) {
        String encodeIcon;
        // The login data is used when the login info has no ticket. If both are null, the upload
        // is abandoned with a toast.
        String ticket = loginApi.getLoginUserInfo().ticket;
        byte[] hdLogo = TextUtils.isEmpty(ticket) ? null : ticket.getBytes();
        if (hdLogo == null) {
            hdLogo = AuthSDK.getLoginData();
        }
        if (hdLogo != null) {
            // Flag 2 is Base64.NO_WRAP, giving one line with no line breaks.
            encodeIcon = Base64.encodeToString(hdLogo, 2);
        } else {
            ToastUtil.showShortToast(getActivity(), "上传截屏失败！");
            return;
        }

        reportService.uploadScreen(screenshotPath, encodeIcon);
    }

    /**
     * Display id comes from the cached UserInfo through UserIdResolver; an uncached uid yields
     * null.
     */
    private String getDisplayId(long uid) {
        ComponentHost comMgr = ComMgrImpl.getInstance();
        LoginApi loginApi = comMgr.getComponentById(2, LoginApi.class);
        UserInfo userInfo = loginApi.findUserInfo(uid);
        if (userInfo == null) {
            return null;
        }
        return UserIdResolver.resolveDisplayId(userInfo);
    }

    /**
     * Created in createContentView; null before that, which showMoreMenu checks.
     */
    PreferenceStore blackListPrefs;
    /**
     * Set in bindLiveData, so uploadImage depends on setup having run.
     */
    private LoginApi loginApi;
    private View rootView;
    /**
     * Set by setup; the report popup is shown only when it is non-null.
     */
    View anchorView;
    /**
     * Created lazily by showReportDetailView and reused on later reports.
     */
    ReportPopup reportPopup;
    private ReportService reportService;
}
