/*
 * Shows a dialog card for one live-room user, taken from the USER_INFO argument, and lets the
 * viewer follow or unfollow, report, or toggle a local black-list flag. Profile and follow state
 * arrive asynchronously: createContentView asks the view model to query them, and observers
 * registered in bind update the views when the replies come. The black list is a PreferenceStore
 * keyed by the user's uid as a string. A report opens a ReportPopup for the user. When that user
 * is the anchor, it also captures a video frame on a background thread and uploads it with a login
 * token.
 */
package com.yy.a.velrilor.mobilelive.widget;

import androidx.lifecycle.Observer;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
import com.yy.a.velrilor.basesdk.mobilelive.bean.LiveUserInfo;
import com.yy.a.velrilor.basesdk.mobilelive.event.FollowStateChange;
import com.yy.a.velrilor.basesdk.mobilelive.event.FollowStateUpdate;
import com.yy.a.velrilor.basesdk.mobilelive.event.ProfileUpdate;
import com.yy.a.velrilor.basesdk.report.ReportService;
import com.yy.a.velrilor.basesdk.report.bean.ReportUserBean;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.velrilor.channel.channelpk.widget.ReportPopup;
import com.yy.a.velrilor.channel.media.MediaFragment;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.appmodel.sdk.util.PreferenceStore;
import com.yy.a.velrilor.frameworks.utils.UidUtils;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_01.MobileLiveRoomLayer_01;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.ScreenshotUtil;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.dialog.ConfirmDialog;
import com.yy.a.velrilor.widget.ActionSheetDialog2;
import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.udbauth.UdbAuth;

import java.util.ArrayList;

/**
 * Dialog card for one user: profile, follow toggle, and report / black-list actions. bind() must
 * run before the view is created, since createContentView and the observers use viewModel without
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
    /**
     * Created at the end of createContentView, so it is null until the view exists; the action
     * sheet and the confirm callbacks check for that.
     */
    PreferenceStore blackListStore;

    private View rootView;

    /**
     * Built on the first report and reused, then bound again to the current user each time.
     */
    ReportPopup reportDialog;
    private MobileLiveChannelViewModel viewModel;
    private LoginApi uploadService;
    private ReportService reportService;
    /**
     * Read from the arguments in createContentView; the profile observer ignores updates until it
     * is set.
     */
    private LiveUserInfo userInfo;
    private View anchorView;
    /**
     * True when the card's user is the room's anchor; only then does a report also upload a
     * screenshot.
     */
    private boolean isSelf;

    public void bind(MobileLiveChannelViewModel viewModel, View anchorView) {
        this.viewModel = viewModel;
        this.anchorView = anchorView;
        // Observers are registered here, so replies to the queries sent from createContentView
        // find them in place.
        observeViewModel();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_mobile_user_card, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // A missing entry leaves userInfo null, so neither query runs and the views keep their
        // layout defaults.
        userInfo = getArguments().getParcelable("USER_INFO");
        if(userInfo != null) {
            isSelf = userInfo.uid == viewModel.getAnchorUid();
        }
        if (userInfo != null) {
            loadUserInfo(userInfo);
            refreshFollowButton();
        }
        // Created after the queries are sent; every later reader checks it for null.
        blackListStore = new PreferenceStore(getContext(), "black_list");
        return rootView;
    }

    /**
     * Invalid uids get guest text at once. A valid uid triggers a query whose reply reaches
     * updateUserProfile through the ProfileUpdate observer.
     */
    private void loadUserInfo(LiveUserInfo userInfo) {
        if (userInfo == null || UidUtils.isInvalid(userInfo.uid)) {
            showGuestInfo();
            return;
        }
        viewModel.queryAudience(userInfo.uid);
    }

    private void showGuestInfo() {
        tvNickname.setText(getString(R.string.guest));
        // A guest shows zero for all three counts.
        tvProfileInfo.setText(ResourceUtil.getFormattedString(R.string.mobile_live_user_profile_info,
                0, 0, 0));
    }

    private void observeViewModel() {
        // Both services are fetched by id here and are used later by uploadImage, so bind must
        // have run before any upload.
        uploadService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        reportService = ComMgrImpl.getInstance().getComponentById(6, ReportService.class);
        // The card is the lifecycle owner, so delivery follows the card's lifecycle; null values
        // are dropped.
        viewModel.getFollowStateChange().observe(this, new Observer<FollowStateChange>() {
            @Override
            public void onChanged(@Nullable FollowStateChange followStateChange) {
                if (followStateChange != null) {
                    updateFollowStatus(followStateChange);
                }
            }
        });
        viewModel.getFollowStateUpdate().observe(this, new Observer<FollowStateUpdate>() {
            @Override
            public void onChanged(@Nullable FollowStateUpdate followStateUpdate) {
                if (followStateUpdate != null) {
                    updateFollowResult(followStateUpdate);
                }
            }
        });
        viewModel.getProfileUpdate().observe(this, new Observer<ProfileUpdate>() {
            @Override
            public void onChanged(@Nullable ProfileUpdate profileUpdate) {
                // Only updates for this card's uid are applied.
                if (profileUpdate != null && userInfo != null) {
                    if (profileUpdate.getUid() == userInfo.uid) {
                        updateUserProfile(profileUpdate);
                    }
                }
            }
        });
    }

    /**
     * Portrait and nickname come from the argument userInfo, while the counts and signature come
     * from the update. An empty signature keeps the text already shown.
     */
    private void updateUserProfile(ProfileUpdate profileUpdate) {
        ImageLoader2.loadPortraitImage(getContext(), ivUserPortrait, userInfo.portrait);
        if(userInfo.nick != null){
            tvNickname.setText(userInfo.nick);
        }
        tvProfileInfo.setText(ResourceUtil.getFormattedString(R.string.mobile_live_user_profile_info,
                profileUpdate.getFansCount(), profileUpdate.getFollowCount(), profileUpdate.getFeedCount()));
        if (!TextUtils.isEmpty(profileUpdate.getSign())) {
            tvSign.setText(profileUpdate.getSign());
        }
    }

    /**
     * Hides the follow button and its divider for the anchor, uid 0 or an invalid uid. Otherwise
     * the button waits for the query reply, which arrives through the FollowStateChange observer.
     */
    private void refreshFollowButton(){
        if(viewModel != null && userInfo != null) {
            if(userInfo.uid == viewModel.getAnchorUid() || userInfo.uid == 0 || UidUtils.isInvalid(userInfo.uid)){
                tvFollowButton.setVisibility(View.GONE);
                extraLine.setVisibility(View.GONE);
            } else {
                viewModel.queryFollow(userInfo.uid);
            }
        }
    }
    /**
     * Query reply: state 1 selects the button and shows the unfollow text; state 0 shows the
     * follow text unselected.
     */
    private void updateFollowStatus(FollowStateChange followStateChange) {
        tvFollowButton.setSelected(followStateChange.getState() == 1 ? true : false);
        tvFollowButton.setText(followStateChange.getState() == 0 ? getString(R.string.follow) : getString(R.string.unfollow));
    }

    /**
     * Follow-action reply uses the opposite coding: state 0 selects the button and shows unfollow,
     * and state 1 deselects it and shows follow.
     */
    private void updateFollowResult(FollowStateUpdate followStateUpdate) {
        tvFollowButton.setSelected(followStateUpdate.getState() == 0 ? true : false);
        tvFollowButton.setText(followStateUpdate.getState() == 1 ? getString(R.string.follow) : getString(R.string.unfollow));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding throws if unbound twice, so this must run once per created view.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_report, R.id.iv_close_button, R.id.tv_follow_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_button:
                // Close goes through the shared DialogControl, while the other actions call
                // dismiss() directly.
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
     * Without a live login this opens login. A selected button means the user is already followed,
     * so a confirm dialog guards the unfollow. Otherwise follow is sent at once and the card
     * closes. The second argument is 1 when the button is selected and 0 otherwise.
     */
    private void onFollowClicked(){
        if (viewModel != null) {
            if(!viewModel.isLiveLoggedIn()) {
                ActivityNavigator.openLogin(getContext());
            } else {
                if(tvFollowButton.isSelected()) {
                    new ConfirmDialog(getContext()).show(getResources().getString(R.string.mobile_live_cancel_follow_title),
                            getResources().getString(R.string.mobile_live_cancel_follow_title),
                            getResources().getString(R.string.not_cancel_now),
                            getResources().getString(R.string.yes),
                            true, true, new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // Both fields are checked again because the confirm can arrive after
                            // onDestroyView has nulled tvFollowButton.
                            if(viewModel != null && tvFollowButton != null) {
                                viewModel.follow(userInfo.uid, tvFollowButton.isSelected() ? 1 : 0);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    viewModel.follow(userInfo.uid, tvFollowButton.isSelected() ? 1 : 0);
                    dismiss();
                }
            }
        }
    }

    /**
     * Builds a two-item sheet. Position 0 reports. Position 1 adds or removes the black-list flag,
     * and its label is chosen from the flag stored for this uid.
     */
    public void showActionSheet(){
        ActionSheetDialog2 actionSheet = new ActionSheetDialog2(getActivity());
        actionSheet.setCancelTextRes(R.string.action_sheet_title);
        actionSheet.setTitle(getString(R.string.please_select));
        ArrayList<String> items = new ArrayList<String>();
        items.add("\u4e3e\u62a5");
        // If blackListStore is still null the remove label is shown, but position 1 then does
        // nothing, because the click handler needs the store.
        if(blackListStore != null && blackListStore.getInt(String.valueOf(userInfo.uid), 0) == 0){
            items.add("\u62c9\u9ed1");
        } else {
            items.add("\u53d6\u6d88\u62c9\u9ed1");
        }
        actionSheet.setItems(items);
        actionSheet.setOnItemClickListener(new ActionSheetDialog2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        HiidoReporter.reportEvent("pkcastroom_Report");
                        // The analytics event is sent before the login check, so a tap by a user
                        // who is not logged in is still counted.
                        if(!viewModel.isLiveLoggedIn()) {
                            ActivityNavigator.openLogin(getContext());
                            return;
                        }
                        showReportDialog();
                        // Only a card for the anchor captures and uploads a video frame along with
                        // the report.
                        if(isSelf) {
                            uploadScreenshot(getMediaFragment());
                        }
                        dismiss();
                        break;
                    case 1:
                        HiidoReporter.reportEvent("pkcastroom_Report");
                        if(!viewModel.isLiveLoggedIn()) {
                            ActivityNavigator.openLogin(getContext());
                            return;
                        }
                        // The card is closed before the confirm dialog opens; that dialog is built
                        // on the activity, not on this card.
                        dismiss();
                        if(blackListStore != null) {
                            // 1 marks the user as black-listed, 0 as not
                            int restricted = blackListStore.getInt(String.valueOf(userInfo.uid), 0);
                            if(restricted == 0){
                                showAddToBlackListConfirm();
                            } else if(restricted == 1){
                                // Removal needs no confirmation: the flag is reset to 0 at once
                                // and a toast follows.
                                blackListStore.putInt(String.valueOf(userInfo.uid), 0);
                                ToastUtil.showShortToast(getActivity(), "\u5df2\u5c06\u8be5\u7528\u6237\u79fb\u9664\u9ed1\u540d\u5355");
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
     * Returns without writing anything when the card has no activity.
     */
    private void showAddToBlackListConfirm(){
        if(getActivity() == null){
            Logger.error(this, "showAddToBlackListConfirm getActivity() == null");
            return;
        }
        // The flag is written from the positive callback. The negative one stores nothing.
        new ConfirmDialog(getActivity()).showMessage("拉黑后您将不再收到对方的信息", true,new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                if(blackListStore != null) {
                    blackListStore.putInt(String.valueOf(userInfo.uid), 1);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
    /**
     * Walks fl_container → fl_mobile_live_room → fl_mobile_live_room_layer_1 and returns null if
     * any level is absent. The cast throws if another fragment type sits at the last id.
     */
    private MediaFragment getMediaFragment(){
        if(getActivity() instanceof BaseActivity) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if(fragment != null) {
                Fragment roomLayer = fragment.getChildFragmentManager().findFragmentById(R.id.fl_mobile_live_room);
                if(roomLayer != null) {
                    MobileLiveRoomLayer_01 roomLayer1 = (MobileLiveRoomLayer_01) roomLayer.getChildFragmentManager().findFragmentById(R.id.fl_mobile_live_room_layer_1);
                    if(roomLayer1 != null) {
                        return roomLayer1.mediaLayer;
                    }
                }
            }
        }
     return null;
    }

    /**
     * Returns early without an activity. The popup is built once and bound to the current user on
     * each call. Without anchorView it is bound but never shown.
     */
    private void showReportDialog() {
        if (getActivity() == null) {
            Logger.error(this, "showReportDetailView() getActivity() == null");
            return;
        }
        if (reportDialog == null) {
            reportDialog = new ReportPopup(getActivity(), 22045);
        }
        reportDialog.bindUsers(buildReportUsers(), isSelf);
        if (anchorView != null) {
            reportDialog.showAtBottom(anchorView);
        }
    }

    /**
     * Holds one entry for the card's user, or none when userInfo is null.
     */
    private ArrayList<ReportUserBean> buildReportUsers() {
        ArrayList<ReportUserBean> reportUsers = new ArrayList<ReportUserBean>();
        if (userInfo != null) {
            ReportUserBean bean = new ReportUserBean(userInfo.uid, userInfo.nick, userInfo.portrait);
            reportUsers.add(bean);
        }
        return reportUsers;
    }

    /**
     * Does nothing when the media layer is not found. The activity is read on the calling thread
     * before submitting, so the worker never calls getActivity() after the card is dismissed.
     */
    private void uploadScreenshot(final MediaFragment mediaFragment) {
        if(mediaFragment != null) {
            final FragmentActivity activity = getActivity();
            SchedulerProvider.getInstance().getExecutorService().submit(new Runnable() {
                @Override
                public void run() {
                    // Capture, save and upload all run on the executor thread; a null save path
                    // skips the upload without notice.
                    Bitmap bitmap = mediaFragment.captureVideoBitmap(300);
                    String path = ScreenshotUtil.saveScreenshotWithBitmap(activity, bitmap, 0);
                    if(path != null) {
                        uploadImage(path);
                    }
                }
            });
        }
    }

    /**
     * The login ticket is used if it is non-empty; otherwise the UdbAuth token is used. The chosen
     * string's bytes are Base64-encoded without line breaks. If neither is available, only a toast
     * is shown.
     */
    private void uploadImage(String path){
        String ticket = uploadService.getLoginUserInfo().ticket;
        byte[] token = TextUtils.isEmpty(ticket) ? null : ticket.getBytes();
        if (token == null) {
            String udbToken = UdbAuth.getToken();
            token = udbToken == null ? null : udbToken.getBytes();
        }
        if(token != null) {
            String tokenStr = Base64.encodeToString(token, Base64.NO_WRAP);
            reportService.uploadScreen(path, tokenStr);
        } else {
            ToastUtil.showShortToast(getActivity(), "\u4e0a\u4f20\u622a\u5c4f\u5931\u8d25\uff01");
        }
    }
}
