/*
 * Builds the multi-PK channel top bar. It holds the info view and the noble seat view, and handles
 * the back button and a popup menu with report, sub-channel switch and exit items. setViewModel
 * and setRootView pass their arguments on to the child views. The click handlers read the view
 * model's live-type value, and while it reports live they show a confirmation dialog instead of
 * leaving or switching. Reporting builds a user list from the anchor map and the PK host and shows
 * a report popup. If that list is not empty, it also captures the media area on an executor thread
 * and uploads the saved image with a Base64-encoded login ticket.
 */
package com.yy.a.velrilor.channel.channelmultipk.topbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkAnchorInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.basesdk.report.ReportService;
import com.yy.a.velrilor.basesdk.report.bean.ReportUserBean;
import com.yy.a.velrilor.channel.channelmultipk.fragment.MultiMediaFragment;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.LoginHelper;
import com.yy.velrilor.channel.channelpk.widget.ReportPopup;
import com.yy.velrilor.utils.ActivityNavigator;
import android.util.Base64;
import com.yy.velrilor.utils.ScreenshotUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.velrilor.utils.UserIdResolver;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.udbauth.AuthSDK;

import java.util.ArrayList;
import java.util.Map;

public class MultiPkChannelTopBarView extends LinearLayout {

    /**
     * Created on the first tap of the more button and reused after that.
     */
    private PopupWindow moreMenu;
    private ReportPopup reportDialog;
    private View rootView;

    @BindView(R.id.multi_channel_info_view)
    MultiPkChannelInfoView multiChannelInfoView;
    @BindView(R.id.multi_channel_nobel_seat_view)
    MultiPkChannelNobelSeatView multiChannelNobelSeatView;
    @BindView(R.id.button_more_action)
    ImageButton moreAction;

    private Unbinder unbinder;
    /**
     * One dialog instance is shared by the switch-channel and exit confirmations.
     */
    private CommonDialog confirmDialog;
    private MultiPkViewModel viewModel;

    public MultiPkChannelTopBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPkChannelTopBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_multi_pk_channel_top_bar, this, true);
        // The unbinder is kept so release can clear the bindings later.
        unbinder = ButterKnife.bind(this, this);
    }

    /**
     * Must be called before any button is used, because every click path dereferences viewModel.
     */
    public void setViewModel(MultiPkViewModel viewModel) {
        this.viewModel = viewModel;

        // These checks cover fields left null once release has unbound the view.
        if (multiChannelInfoView != null) {
            multiChannelInfoView.setViewModel(viewModel);
        }

        if (multiChannelNobelSeatView != null) {
            multiChannelNobelSeatView.setViewModel(viewModel);
        }
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
        if (multiChannelInfoView != null) {
            multiChannelInfoView.setRootView(this.rootView);
        }
    }

    /**
     * The bound fields are null after this, and a second release throws IllegalStateException from
     * the binding.
     */
    public void release() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.button_back, R.id.button_more_action})
    public void onViewClicked(View view) {
        int id = view.getId();
        // While live, back asks for confirmation. Otherwise exitRoom(false) finishes the hosting
        // activity straight away.
        if (id == R.id.button_back) {
            if (viewModel.getPkLiveTypeLiveData().getValue() != null
                    && viewModel.getPkLiveTypeLiveData().getValue().isLive) {
                confirmExit();
            } else {
                exitRoom(false);
            }
        } else if (id == R.id.button_more_action) {
            showMoreMenu();
        }
    }

    private void showMoreMenu() {
        // The popup content and its listeners are built only once. Later taps just show it again.
        if (moreMenu == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.multi_pk_channel_more_tools, null);
            contentView.findViewById(R.id.multi_pk_more_tool_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user gets the login check and the menu stays open. A logged-in
                    // user gets the report popup and the menu closes.
                    if (!LoginHelper.isLoggedIn()) {
                        LoginGuard.checkLogin(getContext());
                    } else {
                        showReport();
                        moreMenu.dismiss();
                    }
                }
            });
            contentView.findViewById(R.id.multi_pk_more_tool_change_sub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreMenu.dismiss();
                    if (viewModel.getPkLiveTypeLiveData().getValue() != null
                            && viewModel.getPkLiveTypeLiveData().getValue().isLive) {
                        // While live, the switch item only shows a notice whose buttons do
                        // nothing, and the sub-channel list is not opened.
                        confirmSwitchChannel();
                    } else {
                        ActivityNavigator.openSubChannelList((Activity) getContext());
                    }
                }
            });
            contentView.findViewById(R.id.multi_pk_more_tool_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreMenu.dismiss();
                    if (viewModel.getPkLiveTypeLiveData().getValue() != null
                            && viewModel.getPkLiveTypeLiveData().getValue().isLive) {
                        confirmExit();
                    } else {
                        exitRoom(true);
                    }
                }
            });

            moreMenu = new PopupWindow(contentView);
            // A background drawable, together with outside-touchable and focusable, lets a touch
            // outside or the back key dismiss the popup.
            moreMenu.setBackgroundDrawable(new ColorDrawable(0));
            moreMenu.setWidth(ScreenUtils.dpToPx(getContext(), 104));
            moreMenu.setHeight(ScreenUtils.dpToPx(getContext(), 117));
            moreMenu.setOutsideTouchable(true);
            moreMenu.setFocusable(true);
        }

        // Places the 104 by 117 dp menu 82 dp to the left of the more button's left edge and 6 dp
        // below its bottom.
        int xoff = ScreenUtils.dpToPx(getContext(), 82);
        int yoff = ScreenUtils.dpToPx(getContext(), 6);
        moreMenu.showAsDropDown(moreAction, -xoff, yoff);
    }


    private void confirmSwitchChannel() {
        if (getContext() == null) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(getContext());
        }
        confirmDialog.showCenterOkCancelDialog("当前正在开播，请先下播再切换子频道", "确定", "取消", true, true, new CommonDialog.OnOkCancelListener() {
            @Override
            public void onOk2() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void exitRoom(boolean onlyExitPk) {
        if (onlyExitPk) {
            // true stops the PK and stays in the channel. false finishes the hosting activity.
            viewModel.stopPkAndLeave(false);
        } else if (getContext() != null){
            ((Activity) getContext()).finish();
        }
    }

    private void showReport() {
        if (getContext() == null) {
            Logger.error(this, "showReportDetailView() getActivity() == null");
            return;
        }
        if (reportDialog == null) {
            // The report popup is created once for this activity and reused. Its user list is
            // rebound on every call.
            reportDialog = new ReportPopup((Activity) getContext(), 22045);
        }

        ArrayList<ReportUserBean> reportUserList = getReportList();
        reportDialog.bindUsers(reportUserList, true);
        reportDialog.showAtBottom(this);

        // A screenshot is only taken when there is at least one user to report.
        if (!CollectionUtils.isEmpty(reportUserList)) {
            captureScreenshot();
        }
    }

    private void captureScreenshot() {
        // The media fragment is looked up inside the main container's child fragments. If either
        // fragment is missing, nothing is captured. The cast throws if that slot holds another
        // fragment type.
        Fragment mainFragment = ((AppCompatActivity)getContext()).getSupportFragmentManager().findFragmentById(R.id.fl_container);
        MultiMediaFragment mediaFragment = null;
        if (mainFragment != null) {
            mediaFragment = (MultiMediaFragment) mainFragment.getChildFragmentManager()
                    .findFragmentById(R.id.fl_media_area);
        }
        if (mediaFragment != null) {
            MultiMediaFragment media =  mediaFragment;
            // Capture, save and upload all run on the shared executor, not the UI thread. If the
            // saved path is null, the task ends without an upload.
            SchedulerProvider.getInstance().getExecutorService().submit(new Runnable() {
                @Override
                public void run() {
                    Bitmap captureBitmap = media.captureMixedBitmap();
                    String filePath = ScreenshotUtil.saveScreenshotWithBitmap((Activity) getContext(), captureBitmap, 86);
                    if (filePath == null) {
                        return;
                    }
                    uploadScreenshot(filePath);
                }
            });
        }
    }

    private void uploadScreenshot(String filePath) {
        // Uses the bytes of the view model's login ticket when it is not empty. Otherwise it falls
        // back to AuthSDK.e(). If both are null, a failure toast is shown instead of uploading.
        String loginTicket = viewModel.getLoginInfo().ticket;
        byte[] ticket = TextUtils.isEmpty(loginTicket) ? null : loginTicket.getBytes();
        if (ticket == null) {
            ticket = AuthSDK.e();
        }
        if (ticket != null) {
            // Flag 2 is Base64.NO_WRAP, so the encoded ticket has no line breaks.
            String encodeTicket = Base64.encodeToString(ticket, 2);
            ComMgrImpl.getInstance().getComponentById(6, ReportService.class)
                    .uploadScreen(filePath, encodeTicket);
        } else {
            ToastUtil.showShortToast(getContext(), "上传截屏失败！");
        }
    }

    private ArrayList<ReportUserBean> getReportList() {
        ArrayList<ReportUserBean> reportList = new ArrayList<>();
        PkInfo pkInfo = viewModel.getCurrentPkInfo();
        Map<Long, MultiPkAnchorInfo> anchorMap = null;
        if (viewModel.getAnchorInfoLiveData().getValue() != null) {
            anchorMap = viewModel.getAnchorInfoLiveData().getValue().anchorInfoMap;
        }
        // Without an anchor map the list stays empty even when a host is set, so no screenshot
        // follows. Slots are read in order 1 to 7, so the host comes last. For example, anchors at
        // slots 2 and 5 plus a host give [slot 2, slot 5, host].
        if (anchorMap != null) {
            // slot 7 is the channel host, the other slots come from the anchor map
            for (int i = 1; i < 8; i++) {
                if (i != 7) {
                    // Empty slots are skipped, not added as blank entries.
                    MultiPkAnchorInfo anchorInfo = anchorMap.get((long) i);
                    if (anchorInfo == null)
                        continue;
                    reportList.add(new ReportUserBean(anchorInfo.getUid(), anchorInfo.getNick(),
                            getUserDisplayName(anchorInfo.getUid())));
                } else {
                    // The host is left out when there is no PK info, when the host uid is zero or
                    // below, or when the host has no user info.
                    if (pkInfo == null || pkInfo.getHostUid() <= 0 || pkInfo.getAnchor1Info() == null) {
                        continue;
                    }
                    reportList.add(new ReportUserBean(pkInfo.getAnchor1Info().uid,
                            pkInfo.getAnchor1Info().nick, getUserDisplayName(pkInfo.getAnchor1Info().uid)));
                }
            }
        }
        return reportList;
    }

    /**
     * Returns null when the login component has no user info for the uid. The report entry then
     * carries a null display id.
     */
    private String getUserDisplayName(long uid) {
        LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        UserInfo userInfo = loginApi.findUserInfo(uid);
        return userInfo == null ? null : UserIdResolver.resolveDisplayId(userInfo);
    }

    private void confirmExit() {
        if (this.getContext() == null) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(this.getContext());
        }
        // Shown for both back and the menu exit while live. Cancel only closes the dialog, and
        // confirm ends in exitRoom(true), which does not finish the activity.
        confirmDialog.showCenterOkCancelDialog("当前正在开播，确定退出？", "确定", "我再想想", true, true,
                new CommonDialog.OnOkCancelListener() {
                    @Override
                    public void onOk2() {
                        viewModel.stopPkAndLeave(false);
                        exitRoom(true);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
