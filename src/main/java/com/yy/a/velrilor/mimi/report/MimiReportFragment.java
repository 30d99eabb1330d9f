/*
 * Shows the in-room action panel for a Mimi channel with leave, report and more items, and runs
 * the report and block flows behind the report item. onInflate hides the top view, centres the
 * action container and then looks up the services and a per-user blacklist store that the menu
 * actions rely on. Choosing report checks login and account verification, then opens a ReportPopup
 * listing reportable anchors. At the same time it captures the video area on a background thread
 * and uploads the saved screenshot with a Base64-encoded cookie. Choosing block or unblock flips a
 * 0/1 flag stored under the uid from getUid2().
 */
package com.yy.a.velrilor.mimi.report;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.yy.velrilor.R;
import com.yy.a.velrilor.account.AccountVerifier;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.ImCallback;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyInfo;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkInfoBean;
import com.yy.a.velrilor.basesdk.report.ReportService;
import com.yy.a.velrilor.basesdk.report.bean.ReportUserBean;
import com.yy.a.velrilor.channel.action.ChannelActionFragment;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;
import com.yy.velrilor.channel.channelpk.widget.ReportPopup;
import com.yy.a.velrilor.channel.media.MediaFragment;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.appmodel.sdk.util.PreferenceStore;
import com.yy.velrilor.mimi.GameViewModel;
import com.yy.velrilor.utils.ActivityNavigator;
import android.util.Base64;
import com.yy.velrilor.utils.ScreenshotUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.widget.ActionSheetDialog2;
import com.yy.a.velrilor.widget.ActionView;
import com.yy.udbauth.AuthSDK;

import java.util.ArrayList;
import java.util.List;

public class MimiReportFragment extends ChannelActionFragment {

    private LoginApi userService;
    private EventBus channelService;
    private ReportService reportService;
    private ImCallback imService;
    /**
     * Maps a uid string to 0 (not blocked) or 1 (blocked), with absent keys read as 0; it is
     * created in initServices, so it stays null until onInflate has run.
     */
    PreferenceStore blackList;
    /**
     * Built on the first report and reused afterwards; its user list is refilled every time it is
     * shown.
     */
    ReportPopup reportDialog;

    @Override
    public ChannelViewModel getPresenter() {
        return getMimiPresenter();
    }

    public static MimiReportFragment newInstance() {
        return new MimiReportFragment();
    }

    public MimiReportFragment() {
        actionMode = 2;
    }

    /**
     * Called at the end of onInflate; submitReport relies on userService and reportService being
     * set here.
     */
    private void initServices() {
        userService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        channelService = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        reportService = ComMgrImpl.getInstance().getComponentById(6, ReportService.class);
        imService = ComMgrImpl.getInstance().getComponentById(102, ImCallback.class);
        blackList = new PreferenceStore(getActivity(), "black_list");
    }

    public GameViewModel getMimiPresenter() {
        return getPresenter(GameViewModel.class);
    }

    @Override
    public void initActionView() {
        // Three columns match the three actions added below.
        actionView.setNumColumns(3);
        List<ActionView.ActionItem> actions = new ArrayList<ActionView.ActionItem>();
        actions.add(new LeaveActionItem());
        actions.add(new ReportActionItem());
        actions.add(new MoreActionItem());
        // A fully transparent selector removes the press highlight, and the item text is opaque
        // white.
        actionView.setSelector(new ColorDrawable(0x00000000));
        actionView.setItemTextColor(0xFFFFFFFF);
        actionView.setActions(actions);
    }

    @Override
    public void onStartHook() {
        super.onStartHook();
    }

    @Override
    public void onInflate(LayoutInflater inflater) {
        super.onInflate(inflater);
        topView.setVisibility(View.GONE);
        // Falls back to wrap-content params when the container has none; -1 is
        // RelativeLayout.TRUE, so the container is centred in its parent with no top margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionContainer.getLayoutParams();
        if(params == null){
           params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        params.topMargin = 0;
        actionContainer.setLayoutParams(params);
        // Lookup runs here instead of in the constructor because the blacklist store needs
        // getActivity(), which is only available once the fragment is attached.
        this.initServices();
    }

    @Override
    public void onResumeHook() {
        super.onResumeHook();
    }
    /**
     * Icon-only item; a click logs an analytics event and opens the report/block menu.
     */
    public class ReportActionItem implements ActionView.ActionItem {
        @Override
        public int getIconRes() {
            return R.drawable.icon_mimi_channel_report;
        }

        @Override
        public int getTextRes() {
            return -1;
        }

        @Override
        public int getTextColor() {
            return 0xffffffff;
        }

        @Override
        public void onClick(View v) {
            com.yy.a.velrilor.hiido.HiidoReporter.reportEvent("babybroadcastroom_hideoperation_report");
            showReportMenu();
        }
    }
    /**
     * Builds a two-entry sheet whose positions drive the click switch. Position 0 is always
     * report. Position 1 is block when the stored flag for the current uid is 0, and unblock
     * otherwise, including when blackList is null. For example, uid 1234 stored as 1 shows unblock
     * at position 1.
     */
    public void showReportMenu(){
        // 选择拉黑或举报
        ActionSheetDialog2 actionSheetDialog = new ActionSheetDialog2(getActivity());
        actionSheetDialog.setTitle(getString(R.string.action_sheet_title));

        ArrayList<String> inputSelectList = new ArrayList<>();
        inputSelectList.add("举报");

        // Read once and captured by the click lambda, so the label and the action both use the
        // same uid.
        long uid = ((GameViewModel) viewModel).getUid2();
        if(blackList != null && blackList.getInt(String.valueOf(uid), 0) == 0) {
            inputSelectList.add("拉黑");
        } else {
            inputSelectList.add("取消拉黑");
        }

        actionSheetDialog.setItems(inputSelectList);
        actionSheetDialog.setOnItemClickListener((ActionSheetDialog2.OnItemClickListener)(pos -> {
            switch (pos) {
                case 0: {
                    com.yy.a.velrilor.hiido.HiidoReporter.reportEvent("pkcastroom_Report");

                    // Users who are not logged in are sent to login and nothing is reported; this
                    // check applies only when viewModel is a GameViewModel.
                    if(viewModel instanceof GameViewModel && !((GameViewModel)viewModel).isLoggedIn()) {
                        ActivityNavigator.openLogin(getContext());
                        return;
                    }

                    // An unverified account starts verification and stops here; the context is
                    // cast to Activity for that call.
                    if(!AccountVerifier.isVerified(getContext())) {
                        AccountVerifier.verify((Activity)getContext(), null);
                        return;
                    }

                    // The popup opens first; the screenshot upload below runs independently of
                    // what the user picks in it.
                    showReportDialog();

                    if(viewModel instanceof GameViewModel && getActivity() instanceof BaseFragmentActivity) {
                        // The media fragment sits two levels down: first the activity's
                        // fl_container fragment, then its child in fl_media_view_area; if the
                        // outer fragment is missing, the upload is skipped.
                        Fragment playerFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_container);
                        if (playerFragment != null) {
                            MediaFragment mediaFragment = (MediaFragment)playerFragment.getChildFragmentManager().findFragmentById(R.id.fl_media_view_area);
                            uploadScreenshot(mediaFragment);
                        }
                    }
                    break;
                }
                case 1: {
                    com.yy.a.velrilor.hiido.HiidoReporter.reportEvent("pkcastroom_Report");

                    if(viewModel instanceof GameViewModel && !((GameViewModel)viewModel).isLoggedIn()) {
                        ActivityNavigator.openLogin(getContext());
                        return;
                    }

                    // State 0 asks for confirmation before writing 1; state 1 writes 0 at once and
                    // shows a toast; any other stored value does nothing.
                    if (blackList != null) {
                        int state = blackList.getInt(String.valueOf(uid), 0);
                        if (state == 0) { //未拉黑，去拉黑
                            showBlacklistConfirm(uid);
                        } else if (state == 1) { //已拉黑， 去放出
                            blackList.putInt(String.valueOf(uid), 0);
                            ToastUtil.showShortToast(getContext(), "已将该用户移除黑名单");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }));
        actionSheetDialog.setCancelableOnMaskClick(true);
        actionSheetDialog.showSheet();
    }
    /**
     * Only onOk2 stores the blocked flag 1; cancelling leaves the stored state as it was.
     */
    private void showBlacklistConfirm(long uid) {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.showOkCancelDialog("拉黑后您将不再收到对方的信息", true,
                new CommonDialog.OnOkCancelListener() {
                    @Override
                    public void onOk2() {
                        if(blackList != null) {
                            blackList.putInt(String.valueOf(uid), 1);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
    /**
     * Capture, saving and upload run on the shared executor instead of the main thread; a null
     * fragment or a null saved path ends the work with nothing uploaded.
     */
    private void uploadScreenshot(MediaFragment fragment) {
        if (fragment == null) {
            return;
        }
        SchedulerProvider.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = fragment.captureVideoBitmap(300);
                String path = ScreenshotUtil.saveScreenshotWithBitmap(getActivity(), bitmap, 0);
                if (path == null) {
                    return;
                }
                submitReport(path);
            }
        });
    }

    private void submitReport(String path) {
        // Uses the logged-in user's cookie, or AuthSDK.e() when that is null. Flag 2 is
        // Base64.NO_WRAP, so the key is encoded without line breaks. When neither value is
        // available, the user only sees a failure toast.
        byte[] sendSign = userService.getLoginUserInfo().cookie;
        if (sendSign == null) {
            sendSign = AuthSDK.e();
        }
        if (sendSign != null) {
            String encodeSeckey = Base64.encodeToString(sendSign, 2);
            reportService.uploadScreen(path, encodeSeckey);
        } else {
            ToastUtil.showShortToast(getActivity(), "上传截屏失败！");
        }
    }

    /**
     * The popup is created once and then only refilled, so users who left the mic since the last
     * report drop out of the list.
     */
    private void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new ReportPopup(getActivity(), 50049);
        }

        reportDialog.showUsers(buildReportUsers());
        reportDialog.showAtBottom(rootView);
    }

    private boolean isChannelUser(long uid) {
        // True only when some non-null entry in the mic user list has this uid; a null or empty
        // list gives false.
        List<TypeInfo.ChannelUserInfo> channelUsers = ((GameViewModel) viewModel).getMicUserList();
        if (channelUsers == null || channelUsers.size() == 0) {
            return false;
        }
        for (TypeInfo.ChannelUserInfo info: channelUsers) {
            if (info != null && info.uid == uid) {
                return true;
            }
        }
        return false;
    }

    private ArrayList<ReportUserBean> buildReportUsers() {
        // Returns an empty list when pkInfo or its baseInfo is null. The first branch applies to
        // an empty pkId with a non-zero getUid2(), or to a PK with team type 2, and offers only
        // the anchor found for getUid2(). Any other PK offers challenger and accepter, each only
        // if on the mic and if their sid and ssid equal this channel's. Example: a PK with team
        // type 1, the challenger on the mic here and the accepter in another channel yields just
        // the challenger.
        ArrayList<ReportUserBean> users = new ArrayList<ReportUserBean>();
        MimiPkInfoBean pkInfo = ((GameViewModel) viewModel).getPkInfo();

        if ((pkInfo != null && pkInfo.baseInfo != null && CollectionUtils.isEmpty(pkInfo.baseInfo.pkId) && ((GameViewModel) viewModel).getUid2() != 0) || (pkInfo != null && pkInfo.baseInfo != null && !CollectionUtils.isEmpty(pkInfo.baseInfo.pkId) && pkInfo.baseInfo.pkTeamType == 2)) {
            MimiBabyInfo anchorInfo = ((GameViewModel) viewModel).getMimiRoomInfo(((GameViewModel) viewModel).getUid2());
            if (anchorInfo != null &&  isChannelUser(anchorInfo.uid)) {
                users.add(new ReportUserBean(anchorInfo.uid, anchorInfo.nickName, anchorInfo.thumbnail));
            }
        } else if (pkInfo != null && pkInfo.baseInfo != null && !CollectionUtils.isEmpty(pkInfo.baseInfo.pkId)) {
            // anchorInfo stays null when there is no challenger, which skips the challenger entry.
            MimiBabyInfo anchorInfo = pkInfo.challenger != null ? ((GameViewModel) viewModel).getMimiRoomInfo(pkInfo.challenger.babyUid) : null;
            if (pkInfo.challenger != null && anchorInfo != null &&  isChannelUser(anchorInfo.uid) && (pkInfo.challenger.sid == ((GameViewModel) viewModel).getChannelId() && pkInfo.challenger.ssid == ((GameViewModel) viewModel).getChannelSid())) {
                users.add(new ReportUserBean(anchorInfo.uid, anchorInfo.nickName, anchorInfo.thumbnail));
            }
            if(pkInfo.accepter != null) {
                MimiBabyInfo otherSideAnchorInfo = ((GameViewModel) viewModel).getMimiRoomInfo(pkInfo.accepter.babyUid);
                if (otherSideAnchorInfo != null && isChannelUser(otherSideAnchorInfo.uid)  && (pkInfo.accepter.sid == ((GameViewModel) viewModel).getChannelId() && pkInfo.accepter.ssid == ((GameViewModel) viewModel).getChannelSid())) {
                    users.add(new ReportUserBean(otherSideAnchorInfo.uid, otherSideAnchorInfo.nickName, otherSideAnchorInfo.thumbnail));
                }
            }
        }
        return users;
    }
}
