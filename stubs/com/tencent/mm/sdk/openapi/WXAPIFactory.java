// Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory). There is no
// WeChat here. The API reports the lowest support level that takes payments, and a request is
// answered the way WeChat answers: it opens the app's own <package>.wxapi.WXPayEntryActivity, whose
// handleIntent gets the answer. Every answer is "cancelled by the user" (-2), so nothing is ever
// paid, unless a test calls setPaidForTest(true).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {

    /** The lowest WeChat support level that takes payments. */
    static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

    private static final String EXTRA_TYPE = "_wxapi_stand_in_type";
    private static final String EXTRA_ERR = "_wxapi_stand_in_errcode";

    private static volatile boolean paidForTest;

    private WXAPIFactory() {
    }

    /** Test hook: true makes the next answers "done" (0) instead of "cancelled" (-2). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            appId = id;
            return id != null;
        }

        @Override
        public int getWXAppSupportAPI() {
            return PAY_SUPPORTED_SDK_INT;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || context == null) {
                return false;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXPayEntryActivity"));
            intent.putExtra(EXTRA_TYPE, req.getType());
            intent.putExtra(EXTRA_ERR, paidForTest ? BaseResp.ERR_OK : BaseResp.ERR_USER_CANCEL);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (RuntimeException e) {
                Log.w("WXAPI", "no answer screen for app " + appId + ": " + e);
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR)) {
                return false;
            }
            int err = intent.getIntExtra(EXTRA_ERR, BaseResp.ERR_USER_CANCEL);
            handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), err,
                    err == BaseResp.ERR_OK ? null : "cancelled"));
            return true;
        }
    }
}
