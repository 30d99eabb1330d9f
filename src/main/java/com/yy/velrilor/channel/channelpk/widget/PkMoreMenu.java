/*
 * Drop-down menu for a PK channel screen offering a hook action, an audio-only toggle and a report
 * entry. Menu taps flip the audio pair's visibility, forward to a MenuListener and close the
 * popup; the report entry opens an action sheet with a report item and a block or unblock item.
 * Block state lives in a "black_list" PreferenceStore as one int per key, 0 or absent meaning not
 * blocked and 1 blocked. Reporting checks login, may upload a video screenshot on a background
 * executor, and shows a ReportPopup listing the PK anchors.
 */
package com.yy.velrilor.channel.channelpk.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.ImCallback;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.basesdk.report.ReportService;
import com.yy.a.velrilor.basesdk.report.bean.ReportUserBean;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.a.velrilor.channel.media.MediaFragment;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.appmodel.sdk.util.PreferenceStore;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.LoginHelper;
import android.text.TextUtils;
import android.util.Base64;
import com.yy.velrilor.utils.ScreenshotUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.velrilor.utils.UserIdResolver;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.widget.ActionSheetDialog2;
import com.yy.a.velrilor.widget.BasePopup;
import com.yy.udbauth.AuthSDK;

import java.util.ArrayList;

public class PkMoreMenu extends BasePopup implements View.OnClickListener, ActionSheetDialog2.OnItemClickListener {


    /**
     * The activity passed to the constructor, used for toasts, dialogs and saving screenshots.
     */
    private Activity activity3;
    private ChannelViewModel channel;
    private MenuListener menuListener;
    /**
     * Holds 1 for a key after a confirmed block and 0 after an unblock.
     */
    PreferenceStore blackList;
    /**
     * Created on first use by showReportDialog and reused for later reports.
     */
    ReportPopup actionSheet;
    /**
     * This and the next three services are looked up by component id once in initServices.
     */
    private LoginApi userManager;
    private EventBus settingsManager;
    private ReportService reportManager;
    private ImCallback imManager;

    /**
     * Inflates the menu layout and wires the four entries to onClick before fetching services and
     * opening the block-list store.
     */
    public PkMoreMenu(Activity activity, ChannelViewModel channel) {
        super(activity);
        createView(R.layout.layout_pk_more);
        activity3 = activity;
        this.channel = channel;
        findViewById(R.id.tv_menu_hook).setOnClickListener(this);
        findViewById(R.id.tv_menu_only_audio).setOnClickListener(this);
        findViewById(R.id.tv_menu_only_audio_off).setOnClickListener(this);
        findViewById(R.id.tv_menu_report).setOnClickListener(this);
        initServices();
        blackList = new PreferenceStore(activity, "black_list");
    }

    private void initServices() {
        userManager = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        settingsManager = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        reportManager = ComMgrImpl.getInstance().getComponentById(6, ReportService.class);
        imManager = ComMgrImpl.getInstance().getComponentById(102, ImCallback.class);
    }

    /**
     * Shows one of the two audio entries according to channel.isSpeakingAllowed(); INVISIBLE keeps
     * both slots in the layout. Returns this so it can be chained before showing.
     */
    public PkMoreMenu refreshAudioMenu() {
        if (channel.isSpeakingAllowed()) {
            findViewById(R.id.tv_menu_only_audio).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_menu_only_audio_off).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.tv_menu_only_audio).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_menu_only_audio_off).setVisibility(View.VISIBLE);
        }
        return this;
    }


    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    protected void initPopup() {
        super.initPopup();
        final int width = activity.getResources().getDimensionPixelSize(R.dimen.pk_more_view_width);
        final int height = activity.getResources().getDimensionPixelSize(R.dimen.pk_more_view_height);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void showAsDropDown(View anchorView) {
        if (popupWindow == null) {
            initPopup();
        }
        isShowing = true;
        this.anchorView = anchorView;
        final int offx = activity.getResources().getDimensionPixelSize(R.dimen.pk_more_view_offx);
        popupWindow.showAsDropDown(anchorView, 0, offx);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu_hook:
                if (menuListener != null) {
                    menuListener.onHookClicked();
                }
                dismiss2();
                break;
            case R.id.tv_menu_only_audio:
                findViewById(R.id.tv_menu_only_audio).setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_menu_only_audio_off).setVisibility(View.VISIBLE);
                if (menuListener != null) {
                    menuListener.onAudioOn();
                }
                dismiss2();
                break;
            case R.id.tv_menu_only_audio_off:
                findViewById(R.id.tv_menu_only_audio).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_menu_only_audio_off).setVisibility(View.INVISIBLE);
                if (menuListener != null) {
                    menuListener.onAudioOff();
                }
                dismiss2();
                break;
            case R.id.tv_menu_report:
                showMoreDialog();
                dismiss2();
                break;
        }
    }

    /**
     * Builds a two-item sheet: index 0 reports, index 1 blocks or unblocks depending on the stored
     * flag for the current key.
     */
    public void showMoreDialog() {
        ActionSheetDialog2 dialog = new ActionSheetDialog2(activity);
        dialog.setCancelTextRes(R.string.action_sheet_title);
        dialog.setTitle(getString2(R.string.please_select));
        ArrayList<String> items = new ArrayList<>();
        items.add("举报");
        // The value from getCurrentChannelTime() is the block-list key for this sheet and both of
        // its actions.
        final long uid = channel.getCurrentChannelTime();
        // A missing key reads as 0, so block is offered; any other stored value shows the unblock
        // label.
        if (blackList != null && blackList.getInt(String.valueOf(uid), 0) == 0) {
            items.add("拉黑");
        } else {
            items.add("取消拉黑");
        }
        dialog.setItems(items);
        dialog.setOnItemClickListener(new ActionSheetDialog2.OnItemClickListener() {
            @Override
            public void onItemClick(int which) {
                switch (which) {
                    case 0:
                        HiidoReporter.reportEvent("pkcastroom_Report");
                        // For a PK channel its own login state decides, otherwise LoginHelper
                        // does; when not logged in the login screen opens and nothing is reported.
                        if (channel instanceof PkChannelViewModel && !((PkChannelViewModel) channel).isUserLoggedIn()) {
                            ActivityNavigator.openLogin(getContext2());
                        } else if (!LoginHelper.isLoggedIn()) {
                            ActivityNavigator.openLogin(getContext2());
                        } else {
                            // The screenshot is attempted only for a PK channel hosted in a
                            // BaseFragmentActivity whose container fragment exists; it runs
                            // asynchronously, so the report dialog opens without waiting for it.
                            if (channel instanceof PkChannelViewModel) {
                                if (activity instanceof BaseFragmentActivity) {
                                    Fragment f = ((BaseFragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fl_container);
                                    if (f != null) {
                                        MediaFragment mediaFragment = (MediaFragment) f.getChildFragmentManager().findFragmentById(R.id.fl_media_view_area);
                                        uploadScreenshot(mediaFragment);
                                    }
                                }
                            }
                            showReportDialog();
                        }
                        break;
                    case 1:
                        HiidoReporter.reportEvent("pkcastroom_Report");
                        if (channel instanceof PkChannelViewModel && !((PkChannelViewModel) channel).isUserLoggedIn()) {
                            ActivityNavigator.openLogin(getContext2());
                        } else {
                            if (blackList != null) {
                                // 0 asks for confirmation before blocking, 1 unblocks at once with
                                // a toast, and any other stored value does nothing.
                                final int addBlack = blackList.getInt(String.valueOf(uid), 0);
                                if (addBlack == 0) {
                                    confirmBlock(uid);
                                } else if (addBlack == 1) {
                                    blackList.putInt(String.valueOf(uid), 0);
                                    ToastUtil.showLongToast(activity3, "已将该用户移除黑名单");
                                }
                            }

                        }
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setCancelable(true);
        dialog.showSheet();
    }

    /**
     * The flag becomes 1 only when the user confirms; cancelling leaves the store unchanged.
     */
    private void confirmBlock(long uid) {
        CommonDialog commonDialog = new CommonDialog(activity3);
        commonDialog.showOkCancelDialog("拉黑后您将不再收到对方的信息", true, new CommonDialog.OnOkCancelListener() {
            @Override
            public void onOk2() {
                if (blackList != null) {
                    blackList.putInt(String.valueOf(uid), 1);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * A null fragment skips the upload. On the executor thread the video frame is captured and
     * saved, and the task stops quietly if saving returns null.
     */
    private void uploadScreenshot(MediaFragment fragment) {
        if (fragment != null) {
            SchedulerProvider.getInstance().getExecutorService().submit(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = fragment.captureVideoBitmap(300);
                    String screenshot = ScreenshotUtil.saveScreenshotWithBitmap(activity3, bitmap, 75);
                    if (screenshot == null) {
                        return;
                    }
                    reportScreenshot(screenshot);
                }
            });
        }
    }

    /**
     * Runs on the executor thread started by uploadScreenshot, so the upload call happens off the
     * UI thread.
     */
    private void reportScreenshot(String screenshot) {
        // Uses the login ticket's bytes as the token source and falls back to AuthSDK.e(); if
        // both are null, a failure toast is shown and nothing is reported.
        String ticket = userManager.getLoginUserInfo().ticket;
        byte[] logo = TextUtils.isEmpty(ticket) ? null : ticket.getBytes();
        if (logo == null) {
            logo = AuthSDK.e();
        }
        if (logo != null) {
            // Flag 2 is Base64.NO_WRAP, so the encoded token contains no line breaks.
            String tokenKey = Base64.encodeToString(logo, 2);
            reportManager.uploadScreen(screenshot, tokenKey);
        } else {
            ToastUtil.showShortToast(activity, "上传截屏失败！");
        }
    }

    /**
     * The popup is shown at the bottom relative to the anchor recorded by showAsDropDown.
     */
    private void showReportDialog() {
        if (actionSheet == null) {
            actionSheet = new ReportPopup(activity3, 0x2000021);
        }
        // Non-PK channels pass null here, and buildReportUsers then returns null.
        actionSheet.showUsers(buildReportUsers(channel instanceof PkChannelViewModel ? ((PkChannelViewModel) channel).getPkInfo() : null));
        actionSheet.showAtBottom(anchorView);
    }

    /**
     * Returns null unless pkInfo is present and the channel is a PkChannelViewModel. Each of the
     * three anchor slots is added only when its uid is nonzero and its info object exists with the
     * same uid; for example anchor uids 11, 0 and 0 with matching info for 11 yield a single
     * entry.
     */
    private ArrayList<ReportUserBean> buildReportUsers(PkInfo pkInfo) {
        if (pkInfo != null) {
            if (channel instanceof PkChannelViewModel) {
                ArrayList<ReportUserBean> list = new ArrayList<>();
                if (pkInfo.getAnchor1Uid() != 0 && pkInfo.getAnchor1Info() != null && pkInfo.getAnchor1Info().uid == pkInfo.getAnchor1Uid()) {
                    list.add(new ReportUserBean(pkInfo.getAnchor1Uid(), pkInfo.getAnchor1Info().nick, getUserNickname(pkInfo.getAnchor1Uid())));
                }
                if (pkInfo.getAnchor2Uid() != 0 && pkInfo.getAnchor2Info() != null && pkInfo.getAnchor2Info().uid == pkInfo.getAnchor2Uid()) {
                    list.add(new ReportUserBean(pkInfo.getAnchor2Uid(), pkInfo.getAnchor2Info().nick, getUserNickname(pkInfo.getAnchor2Uid())));
                }
                if (pkInfo.getAnchor3Uid() != 0 && pkInfo.getAnchor3Info() != null && pkInfo.getAnchor3Info().uid == pkInfo.getAnchor3Uid()) {
                    list.add(new ReportUserBean(pkInfo.getAnchor3Uid(), pkInfo.getAnchor3Info().nick, getUserNickname(pkInfo.getAnchor3Uid())));
                }
                return list;
            }
        }

        return null;
    }

    /**
     * Looks up the user info known for uid and converts it with UserIdResolver.resolveDisplayId;
     * returns null when no info is found.
     */
    private String getUserNickname(long uid) {
        LoginApi authService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        UserInfo info = authService.findUserInfo(uid);
        if (info == null) {
            return null;
        }
        return UserIdResolver.resolveDisplayId(info);
    }

    @Override
    public void onItemClick(int which) {
        switch (which) {
            default:
                break;
        }
    }

    public void onPopupDismiss() {

    }


    /**
     * Optional callbacks, each invoked from onClick just before the popup is dismissed.
     */
    public interface MenuListener {
        void onHookClicked();

        void onAudioOn();

        void onAudioOff();
    }
}
