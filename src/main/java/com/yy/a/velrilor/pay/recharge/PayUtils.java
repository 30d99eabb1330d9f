/*
 * Helpers that build the signed turnover URL, parse pay-server and Ali SDK replies into small
 * result holders, and run an Alipay SDK payment. buildTurnoverUrl URL-encodes the request JSON,
 * signs the raw JSON with an MD5 over a fixed prefix and appends a ticket from AuthSDK.
 * parseAliAppPayUrl and parseWxAppPayResult read the JSON order replies PayService receives, while
 * parseAliPayResult splits a semicolon-separated key=value string through extractField. The nested
 * result classes are plain field holders with their own equals, hashCode and toString.
 */
package com.yy.a.velrilor.pay.recharge;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.Md5Utils;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.udbauth.AuthSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayUtils {
    private static final String TAG = "YYPayUtils";

    /**
     * Produces base + "turnover?appId=turnover&sign=S&data=D&ticket=T". The sign is computed over
     * the raw JSON, while data carries its URL-encoded form.
     */
    public static String buildTurnoverUrl(String data, String startUrl) {
        final String dataParams = String.format("data=%s", urlEncode(data));
        final String sign = signTurnover(data);
        final String signParams = String.format("sign=%s", sign);
        String params = signParams + "&" + dataParams;
        // A ticket is fetched on every call and inserted without URL encoding.
        String ticket = AuthSDK.getTicket();
        params += "&" + String.format("ticket=%s", ticket);
        return String.format("%sturnover?%s&%s", startUrl, "appId=turnover", params);
    }

    /**
     * Hashes the fixed prefix "turnover" joined directly to the data, so data {} is hashed as the
     * text turnover{}.
     */
    private static String signTurnover(String data) {
        return Md5Utils.md5("turnover" + data);
    }

    /**
     * Blank input, whitespace only included, returns an empty string. Otherwise UTF-8 form
     * encoding applies: {"a":1} becomes %7B%22a%22%3A1%7D and a space becomes +.
     */
    static String urlEncode(String str) {
        if (StringUtils2.isBlank(str)) {
            Logger.error(TAG, "YYPay YYPayUtils encode text is null");
            return "";
        }
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "YYPay YYPayUtils encode exception: %s", e);
        }
        return str;
    }

    /**
     * Returns the text after the first occurrence of fieldName, up to the next endBy, or to the
     * end when endBy is null; null data or fieldName gives an empty string. Example: data
     * resultStatus=1;memo=ok with fieldName resultStatus= (length 13) and endBy ; takes substring
     * 13 to 14, giving 1.
     */
    private static String extractField(String data, String fieldName, String endBy) {
        String result = "";
        if (data == null) {
            return result;
        }
        if (fieldName == null) {
            return result;
        }
        // on a parse failure the whole input is returned
        result = data;
        int index = data.indexOf(fieldName);
        int extraLen = fieldName.length();
        int totalLen = index + extraLen;
        try {
            if (endBy != null) {
                // If endBy does not occur after the field, indexOf returns -1 and substring
                // throws, which leads to the catch below.
                result = data.substring(totalLen, data.indexOf(endBy, totalLen));
            } else {
                result = data.substring(totalLen);
            }
        } catch (Exception e) {
            Logger.info(PayUtils.class.getSimpleName(), e);
        }
        return result;
    }

    /**
     * Parses a key=value string separated by semicolons rather than JSON; braces are stripped
     * first so values do not keep them, and blank input returns null. Example:
     * resultStatus=1;memo=ok;result=a"b gives resultStatus 1, memo ok and result a\"b.
     */
    public static AliPayResult parseAliPayResult(String ret) {
        if (StringUtils2.isBlank(ret)) {
            return null;
        }
        AliPayResult aliPayResult = new AliPayResult();
        ret = ret.replace("{", "");
        ret = ret.replace("}", "");
        aliPayResult.resultStatus = extractField(ret, "resultStatus=", ";");
        aliPayResult.memo = extractField(ret, "memo=", ";");
        // result has no terminator, so it runs to the end of the string and must be the last key.
        aliPayResult.result = extractField(ret, "result=", null);
        // Escapes each double quote with a backslash, so a"b becomes a\"b.
        aliPayResult.result = aliPayResult.result.replace("\"", "\\\"");
        return aliPayResult;
    }

    /**
     * Holds the three values parseAliPayResult extracts; after parsing none of them is null,
     * though any may be empty.
     */
    public static class AliPayResult {
        public String resultStatus;
        public String memo;
        public String result;

        @Override // java.lang.Object
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof AliPayResult)) {
                return false;
            }
            AliPayResult other = (AliPayResult) object;
            if (this.resultStatus == null) {
                if (other.resultStatus != null) {
                    return false;
                }
            } else if (!this.resultStatus.equals(other.resultStatus)) {
                return false;
            }
            if (this.memo == null) {
                if (other.memo != null) {
                    return false;
                }
            } else if (!this.memo.equals(other.memo)) {
                return false;
            }
            if (this.result == null) {
                if (other.result != null) {
                    return false;
                }
            } else if (!this.result.equals(other.result)) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public int hashCode() {
            int i = 0;
            int hashCode = ((((this.resultStatus == null ? 0 : this.resultStatus.hashCode()) + 527) * 31) + (this.memo == null ? 0 : this.memo.hashCode())) * 31;
            if (this.result != null) {
                i = this.result.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public String toString() {
            return "AliPayResult [resultStatus=" + this.resultStatus + ", memo=" + this.memo + ", result=" + this.result + "]";
        }
    }

    /**
     * Returns null for blank input or JSON that fails to parse, logging the error. With result 1,
     * code becomes 1 and payUrl is read; otherwise code copies result and payUrl stays null. A
     * missing result key reads as 0 and missing strings as empty.
     */
    public static AliAppPayRechargeResult parseAliAppPayUrl(String jsonMsg) {
        if (StringUtils2.isBlank(jsonMsg)) {
            return null;
        }
        AliAppPayRechargeResult aliAppPayRechargeResult = null;
        if (!StringUtils2.isBlank(jsonMsg)) {
            try {
                AliAppPayRechargeResult aliAppPayRechargeResult2 = new AliAppPayRechargeResult();
                JSONObject obj = new JSONObject(jsonMsg);
                if (obj.optInt("result") == 1) {
                    aliAppPayRechargeResult2.payUrl = obj.optString("payUrl");
                    aliAppPayRechargeResult2.code = 1;
                    aliAppPayRechargeResult2.codeString = obj.optString("userStatusCode");
                    aliAppPayRechargeResult2.statusMsg = obj.optString("message");
                } else {
                    aliAppPayRechargeResult2.code = obj.optInt("result");
                    aliAppPayRechargeResult2.codeString = obj.optString("userStatusCode");
                    aliAppPayRechargeResult2.statusMsg = obj.optString("message");
                }
                // Assigned only after every field is set, so a parse error leaves the method
                // returning null instead of a half-filled object.
                aliAppPayRechargeResult = aliAppPayRechargeResult2;
            } catch (Exception e) {
                Logger.error(TAG, "YYPay parseAliAppPayRechargeGetUrl JSONException error: %s", e);
            }
        }
        return aliAppPayRechargeResult;
    }

    /**
     * Runs the Alipay SDK PayTask for orderInfo on the calling thread and returns its raw result
     * string, or null if pay throws.
     */
    public static String payWithAlipay(final Activity activity, Handler handler,
                                       final String orderInfo) {
        String result = null;
        PayTask alipay = new PayTask(activity);
        try {
            result = alipay.pay(orderInfo, true);
        } catch (Exception e) {
            Logger.info(PayUtils.class.getSimpleName(), e);
            Logger.error(TAG, "YYPay VipRecharge getAlipayAppResult exception: %s", e);
        }
        return result;
    }

    /**
     * The pay parameters travel as a JSON string inside the payUrl field, so parsing happens
     * twice: first the reply, then payUrl through parseWxPayParams. Returns null for blank input,
     * unparseable JSON or any result other than 1.
     */
    public static WxAppPayResult parseWxAppPayResult(String jsonMsg) {
        if (StringUtils2.isBlank(jsonMsg)) {
            return null;
        }
        WxAppPayResult result = null;
        try {
            JSONObject obj = new JSONObject(jsonMsg);
            if (obj.optInt("result") == 1) {
                String jsonMsg2 = obj.optString("payUrl");
                result = parseWxPayParams(jsonMsg2);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "YYPay parseWXAppPayRechargeGetUrl JSONException error: %s", e);
        }
        return result;
    }

    /**
     * Any parseable object yields a result with code 1 even when keys are missing, each missing
     * key becoming an empty string; blank or unparseable data returns null.
     */
    public static WxAppPayResult parseWxPayParams(String data) {
        if (StringUtils2.isBlank(data)) {
            return null;
        }
        WxAppPayResult result = null;
        try {
            JSONObject obj = new JSONObject(data);
            // Created only after the JSON parses, so a parse failure leaves the result null.
            result = new WxAppPayResult();
            result.code = 1;
            result.wxAppId = obj.optString("appid");
            result.partnerId = obj.optString("partnerid");
            result.prepayId = obj.optString("prepayid");
            result.packageValue = obj.optString("package");
            result.nonceStr = obj.optString("noncestr");
            result.timestamp = obj.optString("timestamp");
            result.sign = obj.optString("sign");
        } catch (JSONException e) {
            Logger.error(TAG, "YYPay parseWXAppPayRechargeGetUrl JSONException error: %s", e);
        }
        return result;
    }



    /**
     * Fields are package-private and in this file are set only by parseWxPayParams; code starts at
     * -1 and becomes 1 once parameters are parsed, and outside code reads the values through the
     * getters.
     */
    public static class WxAppPayResult {
        int code = -1;
        String codeString;
        String wxAppId;
        String partnerId;
        String prepayId;
        String packageValue;
        String nonceStr;
        String timestamp;
        String sign;

        @Override // java.lang.Object
        public boolean equals(Object object) {
            boolean z = false;
            if (this == object) {
                return true;
            }
            if (!(object instanceof WxAppPayResult)) {
                return false;
            }
            WxAppPayResult other = (WxAppPayResult) object;
            if (this.code == other.code) {
                z = true;
            }
            if (!z) {
                return false;
            }
            if (this.prepayId == null) {
                if (other.prepayId != null) {
                    return false;
                }
            } else if (!this.prepayId.equals(other.prepayId)) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public int hashCode() {
            int i = 0;
            int hashCode = ((((527 + this.code) * 31) + (this.codeString == null ? 0 : this.codeString.hashCode())) * 31);
            if (this.prepayId != null) {
                i = this.prepayId.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public String toString() {
            return "WXAppPayRechargeResult [code=" + this.code + ", codeString=" + this.codeString + ", wxAppId=" + this.wxAppId + ", prepayid=" + this.prepayId + ", + timestamp=" + this.timestamp + "]";
        }

        public String getWxAppId() {
            return this.wxAppId;
        }

        public String getPartnerId() {
            return this.partnerId;
        }

        public String getPrepayId() {
            return this.prepayId;
        }

        public String getPackageValue() {
            return this.packageValue;
        }

        public String getNonceStr() {
            return this.nonceStr;
        }

        public String getTimestamp() {
            return this.timestamp;
        }

        public String getSign() {
            return this.sign;
        }
    }


    /**
     * Holds a uid, a balance and a status; code starts at -1.
     */
    public static class BalanceResult {
        long uid;
        double balance;
        int code = -1;
        String codeString;
        String statusMsg;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 372 + (int) (uid ^ (uid >>> 32));
            result = prime * result + code;
            long temp;
            temp = Double.doubleToLongBits(balance);
            result = prime * result + (int) (temp ^ (temp >>> 32));
            result = prime * result
                    + ((codeString == null) ? 0 : codeString.hashCode());
            result = prime * result
                    + ((statusMsg == null) ? 0 : statusMsg.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (!(obj instanceof BalanceResult))
                return false;
            BalanceResult other = (BalanceResult) obj;
            if (uid != other.uid)
                return false;
            if (balance != other.balance)
                return false;
            if (code != other.code)
                return false;
            if (codeString == null) {
                if (other.codeString != null)
                    return false;
            } else if (!codeString.equals(other.codeString))
                return false;
            if (statusMsg == null) {
                if (other.statusMsg != null)
                    return false;
            } else if (!statusMsg.equals(other.statusMsg))
                return false;
            return true;
        }

        @Override
        public String toString() {
            return "BalanceResult [uid=" + uid + ", balance=" + balance
                    + ", code=" + code + ", codeString=" + codeString
                    + ", statusMsg=" + statusMsg + "]";
        }
    }

    /**
     * Filled by parseAliAppPayUrl and read field by field by PayService in this package; code
     * stays -1 only on an instance no parse has filled.
     */
    public static class AliAppPayRechargeResult {
        int code = -1;
        String codeString;
        String payUrl;
        String statusMsg;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AliAppPayRechargeResult)) return false;

            AliAppPayRechargeResult that = (AliAppPayRechargeResult) o;

            if (code != that.code) return false;
            if (codeString != null ? !codeString.equals(that.codeString) : that.codeString != null)
                return false;
            if (statusMsg != null ? !statusMsg.equals(that.statusMsg) : that.statusMsg != null)
                return false;
            return payUrl != null ? payUrl.equals(that.payUrl) : that.payUrl == null;

        }

        @Override
        public int hashCode() {
            int result = 31 * 17 + code;
            result = 31 * result + (codeString != null ? codeString.hashCode() : 0);
            result = 31 * result + (statusMsg != null ? statusMsg.hashCode() : 0);
            result = 31 * result + (payUrl != null ? payUrl.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "AliAppPayRechargeResult [code=" + this.code + ", codeString=" + this.codeString + ", payUrl=" + this.payUrl + ", statusMsg=" + this.statusMsg + "]";
        }
    }

    /**
     * Holds order id, code, status and pay URL; equals and hashCode use all five fields, and code
     * starts at -1.
     */
    public static class RechargeResult {
        int code = -1;
        String orderId;
        String codeString;
        String statusMsg;
        String payUrl;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RechargeResult)) return false;

            RechargeResult that = (RechargeResult) o;

            if (code != that.code) return false;
            if (orderId != null ? !orderId.equals(that.orderId) : that.orderId != null)
                return false;
            if (codeString != null ? !codeString.equals(that.codeString) : that.codeString != null)
                return false;
            if (statusMsg != null ? !statusMsg.equals(that.statusMsg) : that.statusMsg != null)
                return false;
            return payUrl != null ? payUrl.equals(that.payUrl) : that.payUrl == null;

        }

        @Override
        public int hashCode() {
            int result = 31 * 17 + code;
            result = 31 * result + (orderId != null ? orderId.hashCode() : 0);
            result = 31 * result + (codeString != null ? codeString.hashCode() : 0);
            result = 31 * result + (statusMsg != null ? statusMsg.hashCode() : 0);
            result = 31 * result + (payUrl != null ? payUrl.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "RechargeResult [orderId=" + this.orderId + ", code=" + this.code + ", codeString=" + this.codeString + ", statusMsg=" + this.statusMsg + ", payUrl=" + this.payUrl + "]";
        }

    }

    /**
     * Like RechargeResult without payUrl; equals and hashCode use all four fields.
     */
    public static class VerifyOrderResult {
        int code = -1;
        String orderId;
        String codeString;
        String statusMsg;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof VerifyOrderResult)) return false;

            VerifyOrderResult that = (VerifyOrderResult) o;

            if (code != that.code) return false;
            if (orderId != null ? !orderId.equals(that.orderId) : that.orderId != null)
                return false;
            if (codeString != null ? !codeString.equals(that.codeString) : that.codeString != null)
                return false;
            return statusMsg != null ? statusMsg.equals(that.statusMsg) : that.statusMsg == null;

        }

        @Override
        public int hashCode() {
            int result = 31 * 17 + code;
            result = 31 * result + (orderId != null ? orderId.hashCode() : 0);
            result = 31 * result + (codeString != null ? codeString.hashCode() : 0);
            result = 31 * result + (statusMsg != null ? statusMsg.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "VerifyOrderResult [orderId=" + this.orderId + ", code=" + this.code + ", codeString=" + this.codeString + ", statusMsg=" + this.statusMsg + "]";
        }

    }

    /**
     * Has only a private constructor, so code outside PayUtils cannot create one.
     */
    public static class UtilityGuard {
        private UtilityGuard() {
        }
    }

    private static AtomicBoolean payInProgress = new AtomicBoolean();




}
