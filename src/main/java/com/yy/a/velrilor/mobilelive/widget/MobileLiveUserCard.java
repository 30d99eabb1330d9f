package com.yy.a.velrilor.mobilelive.widget;

import android.arch.lifecycle.Observer;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseActivity;
import com.yy.a.velrilor.basesdk.mobilelive.bean.UserInfo;
import com.yy.a.velrilor.basesdk.mobilelive.event.FollowStateChange;
import com.yy.a.velrilor.basesdk.mobilelive.event.FollowStateUpdate;
import com.yy.a.velrilor.basesdk.mobilelive.event.ProfileUpdate;
import com.yy.a.velrilor.basesdk.report.ReportService;
import com.yy.a.velrilor.basesdk.report.bean.ReportUserBean;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.channel.channelpk.widget.ReportDialog;
import com.yy.a.velrilor.channel.media.MediaFragment;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.core.AppContext;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.utils.PrefsHelper;
import com.yy.a.velrilor.frameworks.utils.UidUtils;
import com.yy.a.velrilor.image.ImageLoader;
import com.yy.a.velrilor.mobilelive.liveroom.MobileLiveRoomLayer;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_01.MobileLiveRoomLayer_01;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;
import com.yy.a.velrilor.stat.Analytics;
import com.yy.a.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.utils.BitmapUtils;
import com.yy.a.velrilor.utils.CodecUtils;
import com.yy.a.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.utils.ToastUtils;
import com.yy.a.velrilor.utils.dialog.ConfirmDialog;
import com.yy.a.velrilor.widget.ActionSheet;
import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.udbauth.UdbAuth;

import java.util.ArrayList;

/**
 * Dialog card for one user: profile, follow toggle, and report / black-list actions. bind() must
 * run before the view is created, since onCreateDialogView and the observers use viewModel without
 * a null check.
 */
public class MobileLiveUserCard extends BaseDialog {

    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.iv_close_button)
    ImageView ivCloseButton;
    @BindView(R.id.iv_user_portrait)
    ImageView ivUserPortrait;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_profile_info)
    TextView tvProfileInfo;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_follow_button)
    TextView tvFollowButton;
    @BindView(R.id.v_extra_line)
    View extraLine;
    Unbinder unbinder;
    PrefsHelper blackListStore;

    private View rootView;

    ReportDialog reportDialog;
    private MobileLiveChannelViewModel viewModel;
    private UserService uploadService;
    private ReportService reportService;
    private UserInfo userInfo;
    private View anchorView;
    private boolean isSelf;

    /**
     * Observers are registered on this dialog's lifecycle. The services used for screenshot upload
     * are also set only through this call.
     */
    public void bind(MobileLiveChannelViewModel viewModel, View anchorView) {
        this.viewModel = viewModel;
        this.anchorView = anchorView;
        observeViewModel();
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_mobile_user_card, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // If "USER_INFO" is missing, the card keeps its layout defaults and requests neither a
        // profile nor a follow state.
        userInfo = getArguments().getParcelable("USER_INFO");
        if(userInfo != null) {
            // isSelf is true when the card shows the anchor. It decides whether a report also
            // uploads a screenshot.
            isSelf = userInfo.uid == viewModel.getAnchorUid();
        }
        if (userInfo != null) {
            loadUserInfo(userInfo);
            refreshFollowButton();
        }
        // The black-list store is keyed by uid as a string. A value of 1 means black-listed. 0 or
        // a missing key means not.
        blackListStore = new PrefsHelper(getContext(), "black_list");
        return rootView;
    }

    private void loadUserInfo(UserInfo userInfo) {
        // Invalid uids get the guest view. Valid ones are filled in later by the ProfileUpdate
        // observer.
        if (userInfo == null || UidUtils.isInvalid(userInfo.uid)) {
            showGuestInfo();
            return;
        }
        viewModel.queryAnchorInfo(userInfo.uid);
    }

    private void showGuestInfo() {
        tvNickname.setText(getString(R.string.guest));
        // The zeros fill fans, follows and feeds, in the same order updateUserProfile passes them.
        tvProfileInfo.setText(ResourceUtil.getFormattedString(R.string.mobile_live_user_profile_info,
                0, 0, 0));
    }

    private void observeViewModel() {
        uploadService = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        reportService = ComMgrImpl.getInstance().getComponentById(6, ReportService.class);
        viewModel.getFollowStatus().observe(this, new Observer<FollowStateChange>() {
            @Override
            public void onChanged(@Nullable FollowStateChange followStateChange) {
                if (followStateChange != null) {
                    updateFollowStatus(followStateChange);
                }
            }
        });
        viewModel.getKickEvent().observe(this, new Observer<FollowStateUpdate>() {
            @Override
            public void onChanged(@Nullable FollowStateUpdate followStateUpdate) {
                if (followStateUpdate != null) {
                    updateFollowResult(followStateUpdate);
                }
            }
        });
        viewModel.registerEventHandlers().observe(this, new Observer<ProfileUpdate>() {
            @Override
            public void onChanged(@Nullable ProfileUpdate profileUpdate) {
                // Updates for other uids are ignored, so a profile answer for a different user
                // never lands on this card.
                if (profileUpdate != null && userInfo != null) {
                    if (profileUpdate.getUid() == userInfo.uid) {
                        updateUserProfile(profileUpdate);
                    }
                }
            }
        });
    }

    /**
     * Portrait and nick come from the arguments' userInfo. Only the counts and the sign come from
     * the update. An empty sign leaves the previous text.
     */
    private void updateUserProfile(ProfileUpdate profileUpdate) {
        ImageLoader.loadPortrait(getContext(), ivUserPortrait, userInfo.portrait, true);
        if(userInfo.nick != null){
            tvNickname.setText(userInfo.nick);
        }
        tvProfileInfo.setText(ResourceUtil.getFormattedString(R.string.mobile_live_user_profile_info,
                profileUpdate.getFansCount(), profileUpdate.getFollowCount(), profileUpdate.getFeedCount()));
        if (!TextUtils.isEmpty(profileUpdate.getSign())) {
            tvSign.setText(profileUpdate.getSign());
        }
    }

    private void refreshFollowButton(){
        if(viewModel != null && userInfo != null) {
            // The follow row is hidden for the channel anchor, uid 0 and invalid uids. Otherwise
            // the current state is requested, and the answer arrives through getFollowStatus.
            if(userInfo.uid == viewModel.getChannelAnchorUid() || userInfo.uid == 0 || UidUtils.isInvalid(userInfo.uid)){
                tvFollowButton.setVisibility(View.GONE);
                extraLine.setVisibility(View.GONE);
            } else {
                viewModel.requestFollow(userInfo.uid);
            }
        }
    }
    /**
     * State 1 selects the button. Any state other than 0 shows the unfollow text.
     */
    private void updateFollowStatus(FollowStateChange followStateChange) {
        tvFollowButton.setSelected(followStateChange.getState() == 1 ? true : false);
        tvFollowButton.setText(followStateChange.getState() == 0 ? getString(R.string.follow) : getString(R.string.unfollow));
    }

    /**
     * The mapping is inverted against updateFollowStatus. Action 0 selects the button, and only
     * action 1 shows the follow text.
     */
    private void updateFollowResult(FollowStateUpdate followStateUpdate) {
        tvFollowButton.setSelected(followStateUpdate.getState() == 0 ? true : false);
        tvFollowButton.setText(followStateUpdate.getState() == 1 ? getString(R.string.follow) : getString(R.string.unfollow));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_report, R.id.iv_close_button, R.id.tv_follow_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_button:
                DialogControl.INSTANCE.dismiss();
                break;
            case R.id.tv_follow_button:
                onFollowClicked();
                break;
            case R.id.tv_report:
                showActionSheet();
                break;
        }
    }

    /**
     * A selected button means the user is currently followed. When not broadcasting, the tap goes
     * to login instead. The request sends 1 while selected and 0 otherwise. Only the unselected
     * path closes the card right away.
     */
    private void onFollowClicked(){
        if (viewModel != null) {
            if(!viewModel.isLiveBroadcasting()) {
                ActivityNavigator.toLogin(getContext());
            } else {
                if(tvFollowButton.isSelected()) {
                    new ConfirmDialog(getContext()).show(getResources().getString(R.string.mobile_live_cancel_follow_title),
                            getResources().getString(R.string.mobile_live_cancel_follow_title),
                            getResources().getString(R.string.not_cancel_now),
                            getResources().getString(R.string.yes),
                            true, true, new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onPositiveClick() {
                            // This callback can run after the card's views are unbound, so
                            // tvFollowButton is checked first.
                            if(viewModel != null && tvFollowButton != null) {
                                viewModel.requestAudienceRank(userInfo.uid, tvFollowButton.isSelected() ? 1 : 0);
                            }
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
                } else {
                    viewModel.requestAudienceRank(userInfo.uid, tvFollowButton.isSelected() ? 1 : 0);
                    close();
                }
            }
        }
    }

    public void showActionSheet(){
        ActionSheet actionSheet = new ActionSheet(getActivity());
        actionSheet.setTitle(R.string.action_sheet_title);
        actionSheet.setMessage(getString(R.string.please_select));
        ArrayList<String> items = new ArrayList<String>();
        items.add("\u4e3e\u62a5");
        // A missing key reads as 0, so unknown users get the second label. Item positions 0 and 1
        // match the switch cases below.
        if(blackListStore != null && blackListStore.getInt(String.valueOf(userInfo.uid), 0) == 0){
            items.add("\u62c9\u9ed1");
        } else {
            items.add("\u53d6\u6d88\u62c9\u9ed1");
        }
        actionSheet.setItems(items);
        actionSheet.setOnItemClickListener(new ActionSheet.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        Analytics.onEvent("pkcastroom_Report");
                        if(!viewModel.isLiveBroadcasting()) {
                            ActivityNavigator.toLogin(getContext());
                            return;
                        }
                        showReportDialog();
                        if(isSelf) {
                            uploadScreenshot(getMediaFragment());
                        }
                        // The report dialog is shown on anchorView, outside this card, so the card
                        // can close behind it.
                        close();
                        break;
                    case 1:
                        Analytics.onEvent("pkcastroom_Report");
                        if(!viewModel.isLiveBroadcasting()) {
                            ActivityNavigator.toLogin(getContext());
                            return;
                        }
                        // The card closes before the confirm appears. showAddToBlackListConfirm
                        // logs and returns if no activity is available.
                        close();
                        if(blackListStore != null) {
                            // 1 marks the user as black-listed, 0 as not
                            int restricted = blackListStore.getInt(String.valueOf(userInfo.uid), 0);
                            if(restricted == 0){
                                showAddToBlackListConfirm();
                            } else if(restricted == 1){
                                blackListStore.putInt(String.valueOf(userInfo.uid), 0);
                                ToastUtils.show(getActivity(), "\u5df2\u5c06\u8be5\u7528\u6237\u79fb\u9664\u9ed1\u540d\u5355");
                            }
                        }
                        break;
                }
            }
        });
        actionSheet.setCancelable(true);
        actionSheet.show();
    }

    private void showAddToBlackListConfirm(){
        if(getActivity() == null){
            Logger.error(this, "showAddToBlackListConfirm getActivity() == null");
            return;
        }
        // The flag is written from the negative callback. The positive one stores nothing.
        new ConfirmDialog(getActivity()).showMessage("拉黑后您将不再收到对方的信息", true,new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onPositiveClick() {
            }

            @Override
            public void onNegativeClick() {
                if(blackListStore != null) {
                    blackListStore.putInt(String.valueOf(userInfo.uid), 1);
                }
            }
        });
    }
    /**
     * Walks fl_container → fl_mobile_live_room → fl_mobile_live_room_layer_1 and returns null if
     * any level is absent. The casts throw if a different fragment type sits at those ids.
     */
    private MediaFragment getMediaFragment(){
        if(getActivity() instanceof BaseActivity) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if(fragment != null) {
                MobileLiveRoomLayer roomLayer = (MobileLiveRoomLayer) fragment.getChildFragmentManager().findFragmentById(R.id.fl_mobile_live_room);
                if(roomLayer != null) {
                    MobileLiveRoomLayer_01 roomLayer1 = (MobileLiveRoomLayer_01) roomLayer.getChildFragmentManager().findFragmentById(R.id.fl_mobile_live_room_layer_1);
                    if(roomLayer1 != null) {
                        return roomLayer1.mediaFragment;
                    }
                }
            }
        }
     return null;
    }

    private void showReportDialog() {
        if (getActivity() == null) {
            Logger.error(this, "showReportDetailView() getActivity() == null");
            return;
        }
        // The dialog is built once and reused, but the user list is refreshed on every show.
        // Without anchorView nothing is shown.
        if (reportDialog == null) {
            reportDialog = new ReportDialog(getActivity(), viewModel, 22045);
        }
        reportDialog.setReportUsers(buildReportUsers(), isSelf);
        if (anchorView != null) {
            reportDialog.show(anchorView);
        }
    }

    private ArrayList<ReportUserBean> buildReportUsers() {
        ArrayList<ReportUserBean> reportUsers = new ArrayList<ReportUserBean>();
        if (userInfo != null) {
            ReportUserBean bean = new ReportUserBean(userInfo.uid, userInfo.nick, userInfo.portrait);
            reportUsers.add(bean);
        }
        return reportUsers;
    }

    /**
     * Capture and save run on the app executor, off the main thread. A null path skips the upload
     * silently.
     */
    private void uploadScreenshot(final MediaFragment mediaFragment) {
        if(mediaFragment != null) {
            AppContext.getInstance().getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = mediaFragment.captureFrame();
                    String path = BitmapUtils.saveBitmap(getActivity(), bitmap, 0);
                    if(path != null) {
                        uploadImage(path);
                    }
                }
            });
        }
    }

    private void uploadImage(String path){
        // Falls back to the UdbAuth token when the login info has none. NO_WRAP keeps the Base64
        // string on one line.
        byte[] token = uploadService.getLoginInfo().token;
        if (token == null) {
            token = UdbAuth.getToken();
        }
        if(token != null) {
            String tokenStr = CodecUtils.encodeToString(token, Base64.NO_WRAP);
            reportService.uploadScreen(path, tokenStr);
        } else {
            ToastUtils.showError(getActivity(), "\u4e0a\u4f20\u622a\u5c4f\u5931\u8d25\uff01");
        }
    }
}
