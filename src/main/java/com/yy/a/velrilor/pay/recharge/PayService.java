/*
 * Starts Ali and WX app recharges and turns the server's order replies into PayCallback events. A
 * recharge call checks connectivity and then its arguments, formats a JSON request, wraps it into
 * a signed turnover URL through PayUtils and asks the callback to open that page. onPayOrderInfo
 * takes an order notification and routes it by pay type to a handler that parses the reply and
 * reports pay parameters, a pay URL or a failure code. The only state is the callback given at
 * construction; since the public methods return nothing, every result and failure is reported
 * through it.
 */
package com.yy.a.velrilor.pay.recharge;

import android.annotation.SuppressLint;
import android.os.Build;

import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayUnit;
import com.yy.a.velrilor.basesdk.pk.bean.pay.YYPayOrderInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class PayService {
    private static final String TAG = "PayInfoTag";

    /**
     * Receives every report this class makes; set once by the constructor and never replaced.
     */
    private PayCallback callback;
    public PayService (PayCallback callback) {
        this.callback = callback;
    }

    public void rechargeByAlipay(String prodName, double payAmount, PayUnit payUnit, String returnUrl, long uid, String source, String appFrom) {
        // Checked before the arguments, so an offline device reports -3 even when the arguments
        // are also invalid.
        if (NetworkUtils2.isNetworkConnected() == false) {
            // The failure arguments are type, code, errorMsg, originMessage and message; the
            // recharge paths pass empty strings for the middle two while the order handlers pass
            // null, so a callback must accept both.
            callback.onPayFailed(PayType.AliAppPay, -3,  "", "","network is not available");
            Logger.error(TAG, "YYPayService: YYPay rechargeByAlipay network is not available");
            return;
        }
        // returnUrl is passed in the slot the validator checks as non-blank; source and appFrom
        // themselves are not checked.
        if (!isRechargeArgsValid(prodName, payAmount, payUnit, uid, returnUrl)) {
            callback.onPayFailed(PayType.AliAppPay, -1, "", "","prodName, payAmount, payUnit, returnUrl, uid or source is invalid");
            Logger.error(TAG, "YYPayService: YYPay rechargeByAlipay invalid argument prodName: %s, payAmount: %f, payUnit: %s, uid: %d, source: %s", prodName, payAmount, payUnit, uid, returnUrl);
            return;
        }

        // prodName, payUnit and returnUrl are passed along, but the AliAppPay template only
        // inserts uid, amount, source and appFrom.
        String jsonContent = buildRechargeContent(prodName, payAmount, payUnit, uid, returnUrl, PayType.AliAppPay, source, appFrom);
        openRechargeUrl(jsonContent, PayType.AliAppPay);
    }

    /**
     * Shared last step of both recharge methods: rejects any pay type other than the two app types
     * with code -1, then builds the turnover URL and hands it with the type to openPayPage.
     */
    private void openRechargeUrl(String jsonContent, PayType payType) {
        String absoluteUrl = "";
        String mdId = "115";
        if (StringUtils2.isBlank(mdId)) {
            callback.onPayFailed(payType, -1, absoluteUrl,"", "invalid appId: " + mdId);
            Logger.error(TAG, "YYPayService: YYPay recharge invalid appId: %s", mdId);
            return;
        }
        // Both public callers pass a fixed supported type, so this guard only matters for new
        // callers.
        if (payType != PayType.AliAppPay && payType != PayType.WXAppPay) {
            callback.onPayFailed(payType, -1, absoluteUrl, "", "invalid payType: " + payType);
            Logger.error(TAG, "YYPayService: YYPay recharge invalid payType: %s", mdId);
            return;
        }
        // Looked up on every call rather than cached in a field.
        String base = getRechargeBaseUrl();
        // With base B/ the result has the form B/turnover?appId=turnover&sign=S&data=D&ticket=T,
        // as built in PayUtils.buildTurnoverUrl.
        absoluteUrl = PayUtils.buildTurnoverUrl(jsonContent, base);
        Logger.info(TAG, "YYPayService: rechargeURL = %s, payType = %s", absoluteUrl, payType.name());
        callback.openPayPage(absoluteUrl, payType);
    }

    /**
     * SuppressLint silences Android lint's DefaultLocale warning, which String.format without an
     * explicit Locale triggers. The request JSON is built by formatting; amount uses %.2f, so 6
     * becomes "6.00" and 9.999 rounds to "10.00".
     */
    @SuppressLint("DefaultLocale")
    private static String buildRechargeContent(String prodName, double payAmount, PayUnit payUnit, long uid, String returnUrl, PayType payType, String source, String appFrom) {
        String retContent = "";
        if (payType == PayType.AliAppPay) {
            // source is written into the hdid field; the template's other numeric values are fixed
            // in the text and take no arguments.
            retContent = String.format("{\"version\":0,\"appId\":14,\"cmd\":1022,\"jsonMsg\":{" +
                            "\"cmd\":1022," +
                            "\"uid\":%d," +
                            "\"appId\":14," +
                            "\"sid\":0," +
                            "\"usedChannel\":11," +
                            "\"currencyType\":4," +
                            "\"payChannel\":\"%s\"," +
                            "\"payMethod\":\"%s\"," +
                            "\"amount\":\"%.2f\"," +
                            "\"chargeCurrencyConfig\":\"0\"," +
                            "\"hdid\":\"%s\"," +
                            "\"appFrom\":\"%s\"" +
                            "}}",
                    uid, "Zfb", "WapApp", payAmount, source, appFrom);
        } else if (payType == PayType.WXAppPay) {
            // Same layout as the AliAppPay branch, with payChannel Weixin instead of Zfb.
            retContent = String.format("{\"version\":0,\"appId\":14,\"cmd\":1022,\"jsonMsg\":{" +
                            "\"cmd\":1022," +
                            "\"uid\":%d," +
                            "\"appId\":14," +
                            "\"sid\":0," +
                            "\"usedChannel\":11," +
                            "\"currencyType\":4," +
                            "\"payChannel\":\"%s\"," +
                            "\"payMethod\":\"%s\"," +
                            "\"amount\":\"%.2f\"," +
                            "\"chargeCurrencyConfig\":\"0\"," +
                            "\"hdid\":\"%s\"," +
                            "\"appFrom\":\"%s\"" +
                            "}}",
                    uid, "Weixin", "WapApp", payAmount, source, appFrom);
        } else {
            retContent = String.format("{\"chId\":\"%s\",\"payMethod\":\"%s\",\"prodName\":\"%s\",\"payAmount\":\"%.2f\",\"source\":\"%s\",\"payUnit\":\"%s\",\"returnUrl\":\"%s\",\"userId\":{\"yyuid\":\"%d\"},\"category\":{\"source\":\"%s\",\"userAgent\":\"%s\",\"desc\":\"\"}}", getChannelName(payType), getMethodName(payType), prodName, payAmount, returnUrl, payUnit.name(), "", uid, returnUrl, getSystemAgent());
        }
        Logger.debug(TAG, "YYPayService: YYPay getDataContent ret: %s", retContent);
        return retContent;

    }

    private static String getSystemAgent() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * AliAppPay maps to Zfb and any other type, including null, maps to Vpay.
     */
    private static String getChannelName(PayType payType) {
        return payType == PayType.AliAppPay ? "Zfb" : "Vpay";
    }

    /**
     * AliAppPay maps to WapApp and any other type maps to Sms.
     */
    private static String getMethodName(PayType payType) {
        return payType == PayType.AliAppPay ? "WapApp" : "Sms";
    }

    /**
     * Returns false at the first failing rule: blank prodName, payAmount not above zero, null
     * payUnit, uid not above zero, or a blank last argument. Example: payAmount 0.0 or uid 0 both
     * fail, while payAmount 0.01 with uid 1 and the other values non-blank passes.
     */
    private boolean isRechargeArgsValid(String prodName, double payAmount, PayUnit payUnit, long uid, String source) {
        if (StringUtils2.isBlank(prodName)) {
            return false;
        }
        if (payAmount <= 0.0d) {
            return false;
        }
        if (payUnit == null) {
            return false;
        }
        if (uid <= 0) {
            return false;
        }
        if (StringUtils2.isBlank(source)) {
            return false;
        }
        return true;
    }

    /**
     * Resolves the AppConfig component through the ComMgrImpl singleton; the base URL must carry
     * its own trailing separator because buildTurnoverUrl appends "turnover?" directly to it.
     */
    private String getRechargeBaseUrl() {
        return ComMgrImpl.getInstance().getComponentById(0, AppConfig.class).getPayBaseUrl();
    }

    /**
     * Notifications of any type other than the two app types are dropped without a callback.
     */
    public void onPayOrderInfo(YYPayOrderInfo notification) {
        if (notification.payType == PayType.AliAppPay) {
            handleAliOrderInfo(notification);
        } else if (notification.payType == PayType.WXAppPay) {
            handleWxOrderInfo(notification);
        }
    }

    /**
     * The outer code must be 200 and result 1 before jsonMsg is read. The callback then gets pay
     * parameters (followed by a -6 failure when the mobile is not bound), -603 for an unbound
     * mobile, or -1 with a server or fixed message.
     */
    private void handleWxOrderInfo(YYPayOrderInfo notification) {
        if (notification.code == 200 && notification.result == 1) {
            String userStatusCode = "";
            String message = "";
            // Defaults to 1, so if jsonMsg fails to parse the success branch still runs;
            // parseWxAppPayResult then returns null and onWxPayParams receives null.
            int code = 1;
            try {
                final JSONObject jsonObject = new JSONObject(notification.jsonMsg);
                // A missing result key reads as 0 and missing strings as empty, which leads to the
                // generic failure branch.
                code = jsonObject.optInt("result");
                userStatusCode = jsonObject.optString("userStatusCode");
                message = jsonObject.optString("message");
            } catch (JSONException e) {
                final StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("parseRechargeOrderInfoWXApp error.");
                Logger.error(TAG, stringBuilder.toString(), e);
            }
            if (code == 1) {
                final PayUtils.WxAppPayResult result = PayUtils.parseWxAppPayResult(notification.jsonMsg);
                Logger.info(TAG, "YYPayService: send WXAppPayRechargeResult");
                // Both callbacks can fire for one notification: parameters first, then the -6
                // failure below, so callers must handle a failure after receiving parameters.
                callback.onWxPayParams(result);
                if ("NOT_BIND_MOBILE".equals(userStatusCode)) {
                    Logger.error(TAG, "YYPayService: parseRechargeOrderInfoWXApp success but NOT_BIND_MOBILE");
                    callback.onPayFailed(notification.payType, -6, null, null, message);
                }
            } else if (code == -603 && "NOT_BIND_MOBILE".equals(userStatusCode)) {
                Logger.error(TAG, "YYPayService: parseRechargeOrderInfoWXApp fail!, NOT_BIND_MOBILE");
                callback.onPayFailed(notification.payType, -603, null, null, message);
            } else if (code == -601) {
                Logger.error(TAG, "YYPayService: parseRechargeOrderInfoWXApp fail!, RickSuspiciuosUser");
                // The server's -601 reaches the callback as -1 with the server message.
                callback.onPayFailed(notification.payType, -1, null, null, message);
            } else if (code == -18) {
                // -18 gets a fixed user-facing message instead of the server's.
                callback.onPayFailed(notification.payType, -1, null, null, "系统服务器正在升级中，请稍后重试！");
            } else {
                Logger.error(TAG, "YYPayService: get WXAppPayRechargeResult fail");
                callback.onPayFailed(notification.payType, -1, null, null, "获取订单信息失败！");
            }
        } else {
            // Reached when the transport code is not 200 or result is not 1; jsonMsg is never read
            // on this path.
            Logger.error(TAG, "YYPayService: get WXAppPayRechargeResult fail");
            callback.onPayFailed(notification.payType, -1, null, null, "获取订单信息失败！");
        }
    }

    /**
     * Applies the same code mapping as handleWxOrderInfo but takes code, status string and message
     * from parseAliAppPayUrl instead of reading the JSON itself.
     */
    private void handleAliOrderInfo(final YYPayOrderInfo yyPayOrderInfo) {
        if (yyPayOrderInfo.code == 200 && yyPayOrderInfo.result == 1) {
            PayUtils.AliAppPayRechargeResult onGetAliPayUrl = PayUtils.parseAliAppPayUrl(yyPayOrderInfo.jsonMsg);
            // parseAliAppPayUrl returns null for blank or unparseable jsonMsg, so such a body is
            // reported as -1 here instead of reaching the success branch.
            if (onGetAliPayUrl == null) {
                callback.onPayFailed(yyPayOrderInfo.payType, -1, "", "","YYPay parseRechargeGetUrl parse json error");
                Logger.error(TAG, "YYPayService: YYPay parseRechargeGetUrl parse json error");
                return;
            }
            if (onGetAliPayUrl.code == 1) {
                // With code 1 but a blank payUrl no URL callback is made; only the NOT_BIND_MOBILE
                // check below can still report.
                if (!StringUtils2.isBlank(onGetAliPayUrl.payUrl)) {
                    Logger.info(TAG, "YYPayService: onGetAliPayUrl = %s", onGetAliPayUrl.payUrl);
                    callback.onAliPayUrl(onGetAliPayUrl.payUrl);
                }
                if ("NOT_BIND_MOBILE".equals(onGetAliPayUrl.codeString)) {
                    Logger.error(TAG, "YYPayService: onGetAliPayUrl Success but NOT_BIND_MOBILE");
                    callback.onPayFailed(yyPayOrderInfo.payType, -6, null, null, onGetAliPayUrl.statusMsg);
                }
            } else if (onGetAliPayUrl.code == -603 && "NOT_BIND_MOBILE".equals(onGetAliPayUrl.codeString)) {
                Logger.error(TAG, "YYPayService: onGetAliPayUrl fail!, NOT_BIND_MOBILE");
                callback.onPayFailed(yyPayOrderInfo.payType, -603, null, null, onGetAliPayUrl.statusMsg);
            } else if (onGetAliPayUrl.code == -601) {
                Logger.error(TAG, "YYPayService: onGetAliPayUrl fail!, RickSuspiciuosUser");
                callback.onPayFailed(yyPayOrderInfo.payType, -1, null, null, onGetAliPayUrl.statusMsg);
            } else if (onGetAliPayUrl.code == -18) {
                callback.onPayFailed(yyPayOrderInfo.payType, -1, null, null, "系统服务器正在升级中，请稍后重试！");
            } else {
                // Only reached for AliAppPay notifications, so the fixed type equals
                // yyPayOrderInfo.payType.
                callback.onPayFailed(PayType.AliAppPay, -1, "", "","获取订单信息失败！");
                Logger.error(TAG, "YYPayService parseRechargeGetUrl payUrl is empty or null");
            }
        } else {
            Logger.error(TAG, "YYPayService: onGetAliPayUrl fail!");
            callback.onPayFailed(yyPayOrderInfo.payType, -1, null, null, "获取订单信息失败！");
        }
    }


    /**
     * Same check order and codes as rechargeByAlipay: -3 when offline, -1 for invalid arguments,
     * otherwise the WX template is built and its URL opened.
     */
    public void rechargeByWXApp(String prodName, double payAmount, PayUnit payUnit, String returnUrl, long uid, String source, String appFrom) {
        if (NetworkUtils2.isNetworkConnected() == false) {
            final int resultCode = -3;
            callback.onPayFailed(PayType.WXAppPay, resultCode, "", "", "network is not available");
            final StringBuilder stringBuilder5 = new StringBuilder();
            stringBuilder5.append("YYPayService: ");
            stringBuilder5.append("YYPay rechargeByWXApp network is not available");
            Logger.error(TAG, stringBuilder5.toString());
            return;
        }
        if (!isRechargeArgsValid(prodName, payAmount, payUnit, uid, returnUrl)) {
            callback.onPayFailed(PayType.WXAppPay, -1, "", "","prodName, payAmount, payUnit, returnUrl, uid or source is invalid");
            final StringBuilder stringBuilder6 = new StringBuilder();
            stringBuilder6.append("YYPayService: ");
            stringBuilder6.append("YYPay rechargeByWXApp invalid argument prodName: %s, payAmount: %f, payUnit: %s, uid: %d, source: %s");
            Logger.error(TAG, stringBuilder6.toString(), prodName, payAmount, payUnit, uid, returnUrl);
            return;
        }
        String jsonContent = buildRechargeContent(prodName, payAmount, payUnit, uid, returnUrl, PayType.WXAppPay, source, appFrom);
        Logger.info(TAG, "YYPayService: rechargeByWXApp: myUid = %d, productName = %s", uid, prodName);
        openRechargeUrl(jsonContent, PayType.WXAppPay);
    }
}
