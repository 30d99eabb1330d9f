package com.yy.app.velrilor.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yy.appmodel.AppManager;

public class PayBridgeRouter {
    private static PayBridgeRouter instance = null;
    public  static final String SCHEME = "yybridge";
    public static final String HOST_RECHARGE_SESSION = "recharge_session";
    /**
     * Set by the most recent buildUrl call, so handleUrl opens whichever class was registered
     * last; null until buildUrl has run.
     */
    private Class<?> targetActivity = null;


    public static synchronized PayBridgeRouter getInstance() {
        if (instance == null) {
            instance = new PayBridgeRouter();
        }
        return instance;
    }

    private PayBridgeRouter() {

    }

    public boolean handleUrl(String url, Context context) {
        boolean handled = false;
        Uri uri = Uri.parse(url);
        if (uri.getScheme().equalsIgnoreCase(SCHEME)) {
            if (uri.getHost().equalsIgnoreCase(HOST_RECHARGE_SESSION)) {
                startTarget(context, targetActivity);
                AppManager.INSTANCE.getNetworkManager().notifyRechargeReturned();
                handled = true;
            }
        }
        return handled;
    }

    public String buildUrl(String host, Class<?> activity) {
        targetActivity  = activity;
        return SCHEME + "://" + host;
    }


    private void startTarget(Context context, Class<?> activity) {
        if (activity != null) {
            try {
                Intent intent = new Intent(context, activity);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
