/*
 * Drives the bottom bar of the noble page. For a tab position it fills the title, the description
 * and the action button from the cached price map and page state, then sends a click to open,
 * renew or upgrade. Open and upgrade show a price confirm dialog and submit the purchase through
 * that dialog's retry button. Renew shows a month picker, checks the 24-month cap and submits
 * through paymentCallback. A result code of 1 in either payment handler schedules refreshTask,
 * which reloads the pay result and, through pageStateCallback, redraws the noble fragments,
 * rebinds this bar and shows a success toast; release cancels a refresh that is still pending.
 */
package com.yy.a.velrilor.noble.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pay.PayCallback;
import com.yy.a.velrilor.basesdk.pay.bean.BalanceBean;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.stats2.HiidoReporter;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.noble.NoblePageActivity;
import com.yy.a.velrilor.noble.NoblePageFragment;
import com.yy.a.velrilor.noble.dialog.NobleDefaultConfirmDialog;
import com.yy.a.velrilor.noble.dialog.NobleProgressDialog;
import com.yy.a.velrilor.noble.dialog.NobleRenewDialog;
import com.yy.a.velrilor.pk.pay.PkPayService;
import com.yy.a.velrilor.pk.pay.httpApi.base.NobleInfo;
import com.yy.a.velrilor.pk.pay.httpApi.response.NoblePriceInfo;
import com.yy.a.velrilor.pk.pay.httpApi.response.UserNobleInfo;
import com.yy.a.velrilor.pk.pay.manager.NoblePageManager;
import com.yy.a.velrilor.pk.pay.manager.NoblePageType;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners.OnTimeChangeListener;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.hiidostatis.api.HiidoSDK;

import java.util.List;
import java.util.Map;

/**
 *
 * <p> 贵族底部bottom view </p>
 */
public class NobleBottomBarPresenter {

    /**
     * Bar container whose children are looked up in the constructor; bind clears its enabled flag
     * for the NONE state.
     */
    private RelativeLayout rootView;
    /**
     * Set to null by release. bind and the page-state and recharge callbacks return early when it
     * is null. pageStateCallback casts it to NoblePageActivity, so the presenter must be built
     * with that activity.
     */
    @Nullable
    private Context context;
    private TextView titleView;
    private TextView descView;
    private Button actionButton;
    private PkPayService payService;
    private PayCallback balanceService;
    /**
     * Loaded in bind and keyed by 100 + tab position. buildTitle, buildDesc and showPayConfirm
     * read it, so bind must have run before any click.
     */
    private Map<Integer, NoblePriceInfo> priceInfoMap;
    /**
     * Tab of the last open, upgrade or renew attempt. It is read after payment to rebind the bar
     * and to pick the tab name for the success toast.
     */
    private int selectedPosition;
    /**
     * Set by onPaySuccess: 1 for open, 3 for upgrade, 2 for renew. buildSuccessText uses it to
     * choose the verb.
     */
    private int payActionType;
    /**
     * True only when a renew went through the over-cap confirm dialog. It makes the success toast
     * read as a plain purchase with no tab name.
     */
    private boolean buying;

    /**
     * Views are looked up once here, so rootView must already hold the bottom bar layout. Both
     * services come from the component manager; the payment and balance paths check them for null
     * before use.
     */
    public NobleBottomBarPresenter(RelativeLayout rootView,@Nullable Context context) {
        this.rootView = rootView;
        this.context = context;
        titleView = rootView.findViewById(R.id.noble_bottom_title);
        descView = rootView.findViewById(R.id.noble_bottom_desc);
        actionButton = rootView.findViewById(R.id.btn_operate);
        payService = ComMgrImpl.getInstance().getComponentById(100, PkPayService.class);
        balanceService = ComMgrImpl.getInstance().getComponentById(104, PayCallback.class);
    }

    /**
     * Can be called more than once: pageStateCallback calls it again after a purchase to redraw
     * the same tab.
     */
    public void bind(final int position) {
        if(context ==null){
            return;
        }
        priceInfoMap = NoblePageManager.INSTANCE.getNoblePriceInfoMap();
        final NoblePageType pageType = NoblePageManager.INSTANCE.getNoblePageState(position);
        // Nothing changes when the manager has no price map or no state for this position yet.
        if (priceInfoMap == null || pageType == null) {
            return;
        }

        // NONE disables the bar and greys the button. A click listener is still set below, but its
        // dispatch matches no branch for NONE.
        if(pageType.getValue() == NoblePageType.NONE.getValue()){
            rootView.setEnabled(false);
            actionButton.setBackgroundDrawable( ContextCompat.getDrawable(context, R.drawable.noble_page_unoperate_btn_bg));
            actionButton.setTextColor(context.getResources().getColor(R.color.love_value_text));

        }else{
            actionButton.setBackgroundDrawable( ContextCompat.getDrawable(context, R.drawable.noble_page_operate_btn_bg));
            actionButton.setTextColor(context.getResources().getColor(R.color.white));
            rootView.setEnabled(true);
        }
        // buildTitle also sets the button label as a side effect, so the label follows the title.
        titleView.setText(buildTitle(pageType, position));
        descView.setText(buildDesc(pageType, position));
        // The listener captures pageType and position from this call; a later bind replaces it
        // with the fresh state.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pageType.getValue() == NoblePageType.OPEN.getValue()){
                    openNoble(position);
                }else if(pageType.getValue() == NoblePageType.RENEW.getValue()){
                    renewNoble(position);
                }else if(pageType.getValue() == NoblePageType.UPGRADE.getValue()){
                    upgradeNoble(position);
                }
            }
        });
    }

    /**
     * Returns null when the tab has no price entry. Prices are divided by 100 for display, so an
     * openPrice of 3000 gives "开通30Y币/月". The upgrade state also shows the open price.
     */
    private String buildTitle(NoblePageType pageType, int position) {
        // price map keys are the tab position offset by 100
        NoblePriceInfo priceInfo = priceInfoMap.get(100+position);
        if(priceInfo == null){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if(pageType.getValue() == NoblePageType.OPEN.getValue()){
            sb.append("开通").append(priceInfo.getOpenPrice()/100).append("Y币/月");
            actionButton.setText("开通贵族");
        }else if(pageType.getValue() == NoblePageType.RENEW.getValue()){
            sb.append("续费").append(priceInfo.getRenewPrice()/100).append("Y币/月");
            actionButton.setText("续费");
        }else if(pageType.getValue() == NoblePageType.UPGRADE.getValue()){
            sb.append("升级").append(priceInfo.getOpenPrice()/100).append("Y币/月");
            actionButton.setText("升级");
        }else if(pageType.getValue() == NoblePageType.NONE.getValue()){
            sb.append("开通").append(priceInfo.getOpenPrice()/100).append("Y币/月");
            actionButton.setText("开通贵族");
        }
        return sb.toString();
    }

    /**
     * Uses the same lookup as buildTitle. Renew divides the present amount by 1000, so 5000 gives
     * "立即返价值5Y币的紫宝石劵每月"; the other states show the renew price divided by 100.
     */
    private String buildDesc(NoblePageType pageType, int position) {
        NoblePriceInfo priceInfo = priceInfoMap.get(100+position);
        if(priceInfo == null ){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if(pageType.getValue() == NoblePageType.OPEN.getValue()){
            sb.append("开通后凭续费劵续费").append(priceInfo.getRenewPrice()/100).append("Y币/月");
        }else if(pageType.getValue() == NoblePageType.RENEW.getValue()){
            sb.append("立即返价值").append(priceInfo.getRenewPresentPeriodCurrencyAmount()/1000).append("Y币").append("的紫宝石劵每月");
        }else if(pageType.getValue() == NoblePageType.UPGRADE.getValue()){
            sb.append("开通后续费劵续费").append(priceInfo.getRenewPrice()/100).append("Y币/月");
        }else if(pageType.getValue() == NoblePageType.NONE.getValue()){
            sb.append("开通后凭续费劵续费").append(priceInfo.getRenewPrice()/100).append("Y币/月");
        }

        return sb.toString();
    }

    private void openNoble(final int position){
        com.yy.a.velrilor.hiido.HiidoReporter.reportEvent("noble_clickopennoble");
        // Open and upgrade both need a selected host uid. Renew skips this check and goes straight
        // to the month picker.
        if(!checkSelectedHost()){
            return;
        }
        showPayConfirm(false, position);
    }

    private void renewNoble(final int position) {
        com.yy.a.velrilor.hiido.HiidoReporter.reportEvent("noble_clickrenewalsnoble");
        showRenewDialog(position);
    }

    private void upgradeNoble(final int position) {
        com.yy.a.velrilor.hiido.HiidoReporter.reportEvent("noble_clickupgradenoble");
        if(!checkSelectedHost()){
            return;
        }
        showPayConfirm(true, position);
    }

    private void showPayConfirm(final boolean ifUpgrade, final int position) {
        NoblePriceInfo priceInfo = priceInfoMap.get(100+position);
        if(priceInfo == null){
            return;
        }

        UserNobleInfo nobleInfo = NoblePageManager.INSTANCE.getUserNobleInfo();
        // The dialog is never shown if the price entry or the user's noble info is missing.
        if(nobleInfo == null){
            return;
        }

        final String priceStr = priceInfo.getOpenPrice()/100+"";
        String sb = "需支付" + priceStr
                + "Y币";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(sb);
        ForegroundColorSpan priceSpan = new ForegroundColorSpan(Color.parseColor("#fd9853"));
        // The span starts at index 3, right after the three-character prefix "需支付". For a price of
        // 30 it colours characters 3 to 5.
        spannableString.setSpan(priceSpan, 3, 3 + priceStr.length(),
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        final StringBuilder contents = new StringBuilder();

        final NobleDefaultConfirmDialog.Builder builder = new NobleDefaultConfirmDialog.Builder();
        builder.setSpannableStringContent(spannableString);
        if(ifUpgrade){
            NobleInfo userNobleInfo = nobleInfo.getNobleInfo();
            String nobleName = "";
            if(userNobleInfo!=null){
                int nobleId = userNobleInfo.getTitleId();
                // Tab names are indexed by title id minus 100, matching the 100 + position keys:
                // title id 102 names tab 2.
                nobleName = NoblePageManager.INSTANCE.getTabs()[(nobleId-100)];
            }
             contents.append("升级后，").append(nobleName).append("所有权将消失");
            builder.setContentTips(contents.toString());
        }
        // The dialog is built before the listener is attached, because the listener needs this
        // reference to show loading and to reach the retry button.
        final NobleDefaultConfirmDialog dialog = builder.build(NobleDefaultConfirmDialog.class);
        // Hour selection acts as confirm and starts payment; minute selection only dismisses.
        builder.setDialogListener(new OnTimeChangeListener() {
            @Override
            public void onHourSelected(int hour) {
                payWithConfirm(dialog, position, ifUpgrade);
            }

            @Override
            public void onMinuteSelected(int minute) {
                DialogControl.INSTANCE.dismiss();
            }
        });
        DialogControl.INSTANCE.show(dialog);
    }

    /**
     * Confirming dismisses the picker first. renewWithMonths then reads the chosen month, coupon
     * and noble type back from this same builder.
     */
    private void showRenewDialog(final int position) {
        selectedPosition = position;
        final NobleRenewDialog.Builder renewBuilder = new NobleRenewDialog.Builder();
        renewBuilder.setPosition(position);
        renewBuilder.setDialogListener(new OnTimeChangeListener() {
                                           @Override
                                           public void onHourSelected(int hour) {
                                               DialogControl.INSTANCE.dismiss();
                                               renewWithMonths(renewBuilder);
                                           }

                                           @Override
                                           public void onMinuteSelected(int minute) {
                                               DialogControl.INSTANCE.dismiss();
                                           }
                                       });
           DialogControl.INSTANCE.show(renewBuilder.build(NobleRenewDialog.class));
    }

    /**
     * The submit logic sits in the retry button's listener, and performClick at the end fires it
     * once right away. The first attempt and every retry therefore send the same request.
     */
    private void payWithConfirm(final NobleDefaultConfirmDialog beforePayDialog, final int position, boolean ifUpgrade) {
        selectedPosition = position;
        // Cleared so the success toast names the action and the tab instead of a plain purchase.
        buying = false;
        beforePayDialog.showLoading();
        Button retryBt = beforePayDialog.getRetryButton();
        // The product id uses the same 100 + position scheme as the price map.
        final int pid = 100+position;
        // 3 = upgrade, 1 = open
        final int payType = ifUpgrade? 3:1;
        retryBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogControl.INSTANCE.show(new NobleProgressDialog.Builder().build(NobleProgressDialog.class));
                if(payService!=null) {
                    // Without a pay service the progress dialog is shown and no request is sent.
                    payService.submitPkVote(payType,
                            pid, new ErrorAwareCallback<HttpResponse<String>>() {
                                @Override
                                public void onSuccess(HttpResponse<String> result) {
                                    // Result codes: 1 schedules the refresh, -23 fetches the
                                    // balance and offers a recharge, -603 asks the user to bind a
                                    // phone, several others show fixed tips, and any other code
                                    // toasts the server message.
                                    DialogControl.INSTANCE.dismiss();
                                    int code = result.getCode();
                                    if (code == 1) {
                                        onPaySuccess(payType);
                                    } else if (code == -23) {
                                        requestBalance();
                                    } else if (code == -400) {
                                        ToastUtil.showLongToast(context, "参数不合法");
                                    } else if (code == -403) {
                                        showTip("此主播暂未签约，请选择其他主播哦～", true);
                                    } else if (code == -603){
                                        showBindPhoneDialog();
                                    }else if (code== -601){
                                        showTip("您的账号目前存在风险不能使用Y币支付（如需解决请联系10客服进行实名认证）", true);
                                    } else  if(code == -66){
                                        showTip("账户已冻结，如有疑问请联系10客服", true);
                                    }else {
                                        ToastUtil.showLongToast(context, result.getMsg());
                                    }
                                    // The report carries "0" for every server response, whatever
                                    // its code; only transport errors report "-1".
                                    HiidoReporter.reportNobleBecomeResult(500L, "0");
                                }
                                @Override
                                public void onError(int errorCode, String msg) {
                                    DialogControl.INSTANCE.dismiss();
                                    ToastUtil.showLongToast(context, msg);
                                    HiidoReporter.reportNobleBecomeResult(500L, "-1");
                                }
                            }, HiidoSDK.a().c(context), AppInfoUtils.getChannel(context));
                }
            }
        });
        retryBt.performClick();
    }
    /**
     * The balance arrives in rechargeCallback, which shows the recharge prompt. Nothing happens if
     * the balance service is missing.
     */
    private void requestBalance(){
        if(balanceService!=null) {
            balanceService.onPayInfoLoaded(rechargeCallback);
        }
    }

    /**
     * Stores the action for the success toast, then waits 2000 ms before refreshTask asks for the
     * pay result; release removes the pending task.
     */
    private void onPaySuccess(int payType) {
        payActionType = payType;
        SchedulerProvider.getInstance().getMainExecutor().postDelayed(refreshTask, 2000L);

    }

    private boolean checkSelectedHost() {
        // A selected uid of 0 means the room has no host, so the user gets a tip and the purchase
        // stops.
        if (NoblePageManager.INSTANCE.getSelectUid() == 0L) {
            showTip("本直播间暂无主播，请移驾其他直播间～", true);
            return false;
        }
        return true;
    }

    /**
     * Both dialog callbacks only dismiss. ifJustTip is passed to the builder unchanged.
     */
    private void showTip(String tip, boolean ifJustTip) {
        NobleDefaultConfirmDialog.Builder confirmBuilder = new NobleDefaultConfirmDialog.Builder();
        confirmBuilder.setContent(tip);
        confirmBuilder.setJustTip(ifJustTip);
        confirmBuilder.setDialogListener(new OnTimeChangeListener() {
            @Override
            public void onHourSelected(int hour) {
                DialogControl.INSTANCE.dismiss();
            }

            @Override
            public void onMinuteSelected(int minute) {
                DialogControl.INSTANCE.dismiss();
            }
        });
        DialogControl.INSTANCE.show(confirmBuilder.build(NobleDefaultConfirmDialog.class));
    }

    /**
     * Takes its context from rootView rather than from the field that release clears.
     */
    private void showBindPhoneDialog() {
        if (rootView != null) {
            CommonDialog commonDialog = new CommonDialog(rootView.getContext());
            commonDialog.showOkCancelTextDialog(ResourceUtil.getString3(R.string.string_rick_need_bind_phone), "确认", "取消", new CommonDialog.OnOkCancelListener() {
                @Override
                public void onOk2() {
                    if(rootView.getContext() != null) {
                        ActivityNavigator.openBindMobile(rootView.getContext());
                    } else {
                        Logger.error(this, "showGotoBindPhoneDialog getContext() ==null");
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    private void renewWithMonths(final NobleRenewDialog.Builder renewBuilder) {
        buying = false;
        // The picker index plus one gives the month count: index 2 renews 3 months.
        int months = (renewBuilder.getMonthPosition() + 1);
        // 1 submits at once; 0 asks for confirmation with a warning about the 24-month cap; -1
        // shows a server-error toast.
        int chekExpData = checkExpiry(months);
        if (chekExpData == 1 && payService != null) {
            DialogControl.INSTANCE.show(new NobleProgressDialog.Builder().build(NobleProgressDialog.class));
            payService.submitPkVoteWithSource(renewBuilder.getNobleId(), renewBuilder.getMonthPosition() + 1, renewBuilder.getCouponId(),
                    renewBuilder.getRenewNobleType(), paymentCallback, HiidoSDK.a().c(context), AppInfoUtils.getChannel(context));
        } else if (chekExpData == -1) {
            ToastUtil.showLongToast(context, "服务器错误");
        } else if (chekExpData == 0) {
            if (payService != null) {
                NobleDefaultConfirmDialog.Builder confirmBuilder = new NobleDefaultConfirmDialog.Builder();
                confirmBuilder.setContent("确定续费" + months + "个月吗？\n\n壕，目前最多可续费24个月，超出上限部分所消耗Y币将以等额紫宝石返还账户");
                confirmBuilder.setJustTip(false);
                confirmBuilder.setDialogListener(new OnTimeChangeListener() {
                    @Override
                    public void onHourSelected(int hour) {
                        // Marks a capped purchase, so buildSuccessText prints "购买成功" without the
                        // tab name.
                        buying =true;
                        DialogControl.INSTANCE.show(new NobleProgressDialog.Builder().build(NobleProgressDialog.class));
                        payService.submitPkVoteWithSource(renewBuilder.getNobleId(), renewBuilder.getMonthPosition() + 1, renewBuilder.getCouponId(),
                                renewBuilder.getRenewNobleType(), paymentCallback, HiidoSDK.a()
                                        .c(context), AppInfoUtils.getChannel(context));
                    }

                    @Override
                    public void onMinuteSelected(int minute) {
                        DialogControl.INSTANCE.dismiss();
                    }
                });
                DialogControl.INSTANCE.show(confirmBuilder.build(NobleDefaultConfirmDialog.class));
            }
        }
    }

    /**
     * Returns 1 if renewing keeps the total under 24 months, 0 if it reaches the limit,
     * -1 if the user's noble info is missing.
     */
    private int checkExpiry(int months) {
        boolean result = false;
        // Expiration time is compared in seconds.
        long pastSeconds = System.currentTimeMillis() / 1000;
        UserNobleInfo nobleinfo = NoblePageManager.INSTANCE.getUserNobleInfo();
        NobleInfo userNobleInfo ;
        if (nobleinfo != null && (userNobleInfo = nobleinfo.getNobleInfo()) != null) {
            Long expirationTime = userNobleInfo.getExpirationTime();
            // Remaining time is counted in whole 30-day months by integer division. With 90 days
            // left this gives 3, and adding 21 requested months reaches 24, which returns 0.
            float months1 = (float) ((expirationTime - pastSeconds) / (60 * 60 * 24 * 30));
            if ((int)months1 + months >= 24) {
                result = false;
            } else {
                result = true;
            }
        } else {
            return -1;
        }
        return result ? 1 : 0;
    }

    /**
     * Runs on the main executor after a success. It asks the pay service for the result, which
     * arrives in pageStateCallback, and refreshes anchor info for the logged-in uid.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if(payService!=null){
                payService.getPayResult(pageStateCallback);
                ComMgrImpl.getInstance().getComponentById(100, PkService.class)
                        .requestAnchorInfo(ComMgrImpl.getInstance().getComponentById(2, LoginApi.class).getUid());
            }
        }
    };

    /**
     * Recomputes the page states, pushes the new state to each NoblePageFragment of the activity,
     * then rebinds this bar for selectedPosition, closes the dialog and toasts success. Errors are
     * ignored, so the bar keeps its old state and no toast appears.
     */
    private ErrorAwareCallback<Boolean> pageStateCallback = new ErrorAwareCallback<Boolean>() {
        @Override
        public void onSuccess(Boolean result) {
            if(context == null){
                return;
            }
            NoblePageManager.INSTANCE.initNoblePageStates();
            NoblePageActivity activity = (NoblePageActivity)context;
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            for (int i=0; i<fragments.size(); i++){
                if(fragments.get(i) instanceof NoblePageFragment){
                    NoblePageFragment frag = (NoblePageFragment)fragments.get(i);
                    if(frag == null){
                        return;
                    }
                    frag.showState(NoblePageManager.INSTANCE.getNoblePageState(frag.getTabIndex()));
                }
            }
            // Rebinding updates the title, the button and the click action for the new state, for
            // example from open to renew.
            bind(selectedPosition);
            DialogControl.INSTANCE.dismiss();
            ToastUtil.showLongToast((NoblePageActivity)context, buildSuccessText());
            buying = false;
        }

        @Override
        public void onError(int i, String s) {

        }
    };

    /**
     * With payActionType 3 and tab name T this returns "升级T成功"; with buying set it returns "购买成功".
     */
    private String buildSuccessText() {
        StringBuilder sb = new StringBuilder();
        int noblePosition = selectedPosition;
        // selectedPosition indexes the tab names directly, without the 100 offset.
        String nobleTitle = NoblePageManager.INSTANCE.getTabs()[noblePosition];
        if(buying){
            sb.append("购买");
            nobleTitle = "";
        }else{
            if(payActionType == 1){
                sb.append("开通");
            }else if(payActionType == 2){
                sb.append("续费");
            }else if(payActionType == 3){
                sb.append("升级");
            }
        }
        sb.append(nobleTitle).append("成功");
        return sb.toString();
    }


    /**
     * Shared by both renew submissions, so code 1 records action 2. Unlike the open and upgrade
     * handler, it has no -400 branch and sends no report; transport errors show a fixed network
     * toast.
     */
    private ErrorAwareCallback<HttpResponse<String>> paymentCallback = new ErrorAwareCallback<HttpResponse<String>>() {
        @Override
        public void onSuccess(HttpResponse<String> result) {
            DialogControl.INSTANCE.dismiss();
            int code = result.getCode();
            if (code == 1) {
                onPaySuccess(2);
            } else if (code == -23) {
                requestBalance();
            } else if (code == -403) {
                showTip("此主播暂未签约，请选择其他主播哦～", true);
            } else if (code == -603){
                showBindPhoneDialog();
            } else if (code == -601){
                showTip("您的账号目前存在风险不能使用Y币支付（如需解决请联系10客服进行实名认证）", true);
            } else  if(code == -66){
                showTip("账户已冻结，如有疑问请联系10客服", true);
            }else {
                    ToastUtil.showLongToast(context,result.getMsg());
            }
        }
        @Override
        public void onError(int errorCode, String msg) {
            DialogControl.INSTANCE.dismiss();
            ToastUtil.showLongToast(context, "网络异常");
        }
    };

    /**
     * Shows the Y-coin balance with a recharge prompt; confirming opens the pay store with the
     * presenter's context. Errors are ignored.
     */
    private ErrorAwareCallback<BalanceBean> rechargeCallback = new ErrorAwareCallback<BalanceBean>() {
        @Override
        public void onSuccess(final BalanceBean result) {
            if(context == null){
                return;
            }
            NobleDefaultConfirmDialog.Builder  confirmBuilder = new NobleDefaultConfirmDialog.Builder();
            confirmBuilder.setContent(context.getResources().getString(R.string.noble_page_tv_recharge));
            confirmBuilder.setContentTips("余额：" + result.getYbBalance() + "Y币");
            confirmBuilder.setDialogListener(new OnTimeChangeListener() {
                @Override
                public void onHourSelected(int hour) {
                    DialogControl.INSTANCE.dismiss();
                    ActivityNavigator.openYYPayStore(context);
                }

                @Override
                public void onMinuteSelected(int minute) {
                    DialogControl.INSTANCE.dismiss();
                }
            });
            DialogControl.INSTANCE.show(confirmBuilder.build(NobleDefaultConfirmDialog.class));
        }

        @Override
        public void onError(int errorCode, String msg) {
        }
    };

    /**
     * Call when the page goes away. It removes a pending refreshTask and sets context to null, so
     * bind and the callbacks that check context stop early.
     */
    public void release(){
        SchedulerProvider.getInstance().getMainExecutor().removeCallbacks(refreshTask);
        context = null;
    }
}
