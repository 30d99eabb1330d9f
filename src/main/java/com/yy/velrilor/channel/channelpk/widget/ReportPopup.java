/*
 * Runs a report form in a popup. bindUsers or showUsers resets the form and subscribes to
 * screenshot-upload results. It then either preselects the first user or, in anchor mode, leaves
 * the user to be picked from a sheet. The type sheet sets a report code, and the text box counts
 * characters against maxLength. submitReport checks user, type and network in that order, then
 * reportToServer collects device, channel and stream details and hands them to ReportService.
 * dismiss2 ends the screenshot subscription that the last bind opened.
 */
package com.yy.velrilor.channel.channelpk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.app.velrilor.basesdk.media.MediaSession;
import com.yy.a.velrilor.basesdk.report.ReportService;
import com.yy.a.velrilor.basesdk.report.bean.ReportUserBean;
import com.yy.a.velrilor.basesdk.report.event.ReportFlagTextEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.DeviceIdUtils;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.ActionSheetDialog2;
import com.yy.a.velrilor.widget.BasePopup;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 *  {举报用户} 弹窗
 */
public class ReportPopup extends BasePopup {

    /**
     * eventBus and disposable are set by subscribeScreenshot() on every bindUsers() call and
     * released in dismiss2() or before the next subscription.
     */
    EventBus eventBus;
    private Activity activity4;
    private Disposable disposable;
    /**
     * Key from the latest successful screenshot event. It is cleared on each bind and sent with
     * the report unless the code is S02.
     */
    private String screenshotUrl;

    private TextView nickText;
    private TextView typeText;
    private EditText suggestionEdit;
    private TextView submitButton;

    /**
     * Passed straight through to ReportService.report as its first argument.
     */
    private int channelType ;

    /**
     * Target of the report; a null value or uid 0 blocks submission.
     */
    private ReportUserBean reportUser;
    /**
     * S01 or S02 once a type is picked, and null after each bind until then.
     */
    private String reportType;

    private List<ReportUserBean> reportUsers;
    /**
     * True when opened through showUsers. In that mode the user must be picked from the list, and
     * the type sheet can yield S02.
     */
    private boolean anchorMode;

    private TextView countText;

    /**
     * Limit for the suggestion text, enforced in afterTextChanged.
     */
    private int maxLength = 100;
    private CharSequence lastText;
    private int selectionEnd;
    private int selectionStart;

    /**
     * Views are created in the constructor, so one popup can be bound and shown many times;
     * channelType stays fixed for its life.
     */
    public ReportPopup(Activity activity, int channelType) {
        super(activity);
        activity4 = activity;
        this.channelType = channelType;
        initViews();
    }

    /**
     * Drops any previous subscription before subscribing again, so repeated binds keep at most one
     * live screenshot listener. The bus is looked up anew each time.
     */
    private void subscribeScreenshot() {
        if (this.eventBus != null && this.disposable != null) {
            this.eventBus.unsubscribe(this.disposable);
        }
        this.eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (this.eventBus != null) {
            this.disposable = this.eventBus.subscribe(ReportFlagTextEvent.class, new Consumer<ReportFlagTextEvent>() {
                @Override
                public void accept(ReportFlagTextEvent event) throws Exception {
                    onScreenshotResult(event);
                }
            }, true);
        }
    }

    /**
     * Only a true flag with a non-empty key replaces screenshotUrl; any failure shows a toast and
     * keeps the current value.
     */
    private void onScreenshotResult(ReportFlagTextEvent event) throws Exception {
        if (event.flag && !TextUtils.isEmpty(event.key)) {
            screenshotUrl = event.key;
        } else {
            ToastUtil.showShortToast(activity4, "上传截屏失败！");
        }
    }

    public void showUsers(ArrayList<ReportUserBean> users) {
        bindUsers(users, true);
    }

    /**
     * Clears selections and the previous screenshot before rebinding. Outside anchor mode the
     * first user, if any, is preselected. In anchor mode none is, so submission fails until one is
     * picked.
     */
    public void bindUsers(List<ReportUserBean> users, boolean anchor) {
        screenshotUrl = null;
        subscribeScreenshot();
        anchorMode = anchor;
        reportUsers = users;
        nickText.setText("");
        reportUser = null;
        typeText.setText("");
        reportType = null;
        if (!anchor && !CollectionUtils.isEmpty(users)) {
            reportUser = users.get(0);
            if (reportUser != null) {
                nickText.setText(reportUser.getNick());
            }
        }
    }


    private void initViews() {

        createView(R.layout.layout_report_detail_popupview);
        nickText = (TextView) findViewById(R.id.tv_report_nick);
        typeText = (TextView) findViewById(R.id.tv_report_type);
        suggestionEdit = (EditText) findViewById(R.id.et_suggestion);
        submitButton = (TextView) findViewById(R.id.tv_report_submit);
        countText  = (TextView) findViewById(R.id.tv_num);

        // A tap opens the user sheet only in anchor mode with a non-empty list; otherwise it does
        // nothing.
        nickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportUsers == null || reportUsers.size() == 0) {
                } else {
                    if(anchorMode){
                        showUserPicker();
                    }
                }
            }
        });

        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypePicker();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport();
            }
        });

        suggestionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Refreshes the character counter from the current length, then records the cursor
            // range used for trimming.
            @Override
            public void afterTextChanged(Editable s) {
                countText.setText(getFormattedString(R.string.report_text_count, s.length()));
                selectionStart = suggestionEdit.getSelectionStart();
                selectionEnd = suggestionEdit.getSelectionEnd();
                // When lastText is longer than maxLength, the text from one before the cursor to
                // the selection end is deleted. Example: at 101 characters with the cursor at 101,
                // delete(100, 101) removes the character just typed.
                if (lastText.length() > maxLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                }
            }
        });
    }


    /**
     * Lets the popup take keyboard input from its edit box, resizes the window for the soft
     * keyboard, and gives it a transparent background.
     */
    @Override
    protected void initPopup() {
        super.initPopup();
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showUserPicker() {
        ActionSheetDialog2 sheet = new ActionSheetDialog2(activity4);
        sheet.setCancelTextRes(R.string.action_sheet_title);
        sheet.setTitle(getString2(R.string.report_user));
        ArrayList<String> items = new ArrayList<>();
        // A null list is replaced by an empty one, so the sheet opens with no items. Null entries
        // show an empty label and, when chosen, leave the nickname text unchanged.
        if (reportUsers == null) {
            reportUsers = new ArrayList<>();
        }
        for (ReportUserBean reportUser : reportUsers) {
            items.add(reportUser == null ? "" : reportUser.getNick());
        }

        sheet.setItems(items);
        sheet.setOnItemClickListener(new ActionSheetDialog2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                reportUser = reportUsers.get(position);
                if (reportUser != null) {
                    nickText.setText(reportUser.getNick());
                }
            }
        });

        sheet.setCancelable(true);
        sheet.showSheet();
    }


    /**
     * Item labels come from a string array resource; the chosen position, not its text, decides
     * the report code.
     */
    public void showTypePicker() {
        ActionSheetDialog2 sheet = new ActionSheetDialog2(activity4);
        sheet.setCancelTextRes(R.string.action_sheet_title);
        sheet.setTitle(getString2(R.string.select_report_type_title));
        final String[] types = activity4.getResources().getStringArray(R.array.report_type_array);
        sheet.setItems(types);
        sheet.setOnItemClickListener(new ActionSheetDialog2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                typeText.setText(types[position]);
                // In anchor mode position 4 gives S02 and positions 0 to 3 and 5 give S01. Any
                // other position sets the label but leaves reportType as it was. Outside anchor
                // mode every choice gives S01.
                if (anchorMode) {
                    switch (position) {
                        case 4:
                            reportType = "S02";
                            break;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                            reportType = "S01";
                            break;
                    }
                } else {
                    reportType = "S01";
                }
            }
        });

        sheet.setCancelable(true);
        sheet.showSheet();
    }

    /**
     * Hides the keyboard, then stops at the first failing check with a toast: no user or uid 0,
     * then no type, then no network. Only a report that passes all three is sent, after which the
     * popup closes.
     */
    private void submitReport() {
        KeyboardUtils.hideKeyboard(activity4, suggestionEdit);
        if (reportUser == null || reportUser.getUid() == 0) {
            ToastUtil.showLongToast(activity4,
                    ResourceUtil.getFormattedString(R.string.please_select_report_user, anchorMode ? "主播" : "用户"));
            return;
        }

        if (TextUtils.isEmpty(reportType)) {
            ToastUtil.showLongToastRes(activity4, R.string.please_select_report_type);
            return;
        }

        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtil.showLongToast(getContext2(), getString2(R.string.net_broken_tips));
            return;
        }

        reportToServer(activity4, channelType, reportUser.getUid(), reportUser.getNick(), reportUser.getIcon(), reportType, screenshotUrl,suggestionEdit.getText().toString());
        dismiss2();
    }


    /**
     * Also ends the screenshot subscription; a later bindUsers subscribes again.
     */
    @Override
    public void dismiss2() {
        super.dismiss2();
        if (eventBus != null) {
            eventBus.unsubscribe(disposable);
        }
    }

    /**
     * Returns silently when any of the three services is missing. Each call gets a fresh random
     * report id.
     */
    public void reportToServer(Context context, int channelType, long uid, final String nick,
                               final String icon, final String reportType, String screenshot, String reportMsg) {
        ReportService reportService = ComMgrImpl.getInstance().getComponentById(6, ReportService.class);
        LoginApi userService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        ChannelService channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        if (null == reportService || null == userService || null == channelService) {
            return;
        }
        String reportId = UUID.randomUUID().toString();
        String netWorkIp = DeviceIdUtils.getLocalIpAddress();
        String deviceToken;
        // Uses the device IMEI when it is non-empty, otherwise the literal text null.
        if (!TextUtils.isEmpty(DeviceIdUtils.getImei(context))) {
            deviceToken = DeviceIdUtils.getImei(context);
        } else {
            deviceToken = "null";
        }
        String channelId = String.valueOf(channelService.getChannelId());
        String topSid = String.valueOf(channelService.getSid());
        String channelName = channelService.getChannelInfo().channelName;

        long streamId = 0;
        MediaSession mediaSession = ComMgrImpl.getInstance().getComponentById(2, MediaSession.class);
        if(mediaSession != null){
            mediaSession.getVideoStreams();
            // Scans every video stream and keeps the last one whose uid matches the reported user;
            // with no match streamId stays 0.
            for (int i = 0; i < mediaSession.getVideoStreams().size(); i++) {
                if (uid == mediaSession.getVideoStreams().get(i).uid) {
                    streamId = mediaSession.getVideoStreams().get(i).streamId;
                }
            }
        }

        String screenshotUrl;
        // For S02 the screenshot argument is replaced by a fixed address carrying the reported
        // uid.
        if (reportType.equals("S02")) {
            screenshotUrl = "http://audiosnapshot.example/report_download?uid=" + uid;
        } else {
            screenshotUrl = screenshot;
        }

        // An empty icon is sent as 0, and the numeric ids and stream id are passed as strings.
        reportService.report(channelType, reportId, userService.getUid(), deviceToken, netWorkIp, uid, nick,
                TextUtils.isEmpty(icon) ? "0" : icon, "0", "null", reportType, String.valueOf(streamId),
                channelId, topSid, channelName, screenshotUrl, reportMsg);

    }
}
