package com.yy.a.velrilor.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The pay pages' return address: a pay web page that has finished leads to a return URI built here,
 * which names the screen to go back to; handleUrl opens that screen instead of loading the URI.
 */
public class PayUrlHandler {

    private static final String SCHEME = "payreturn";
    private static final String KEY_ACTIVITY = "activity";
    private static final PayUrlHandler INSTANCE = new PayUrlHandler();

    public static PayUrlHandler getInstance() {
        return INSTANCE;
    }

    public String buildReturnUri(String session, Class<? extends Activity> target) {
        return new Uri.Builder().scheme(SCHEME).authority(session)
                .appendQueryParameter(KEY_ACTIVITY, target.getName()).build().toString();
    }

    /** True when the URL is a return URI: its screen is opened on top of the back stack. */
    public boolean handleUrl(String url, Activity from) {
        Uri uri = Uri.parse(url);
        if (!SCHEME.equals(uri.getScheme())) {
            return false;
        }
        String target = uri.getQueryParameter(KEY_ACTIVITY);
        if (target != null) {
            Intent intent = new Intent().setClassName(from, target);
            from.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        return true;
    }
}
