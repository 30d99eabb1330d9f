// Stand-in for the scanner app's result handler (com.google.zxing.client.android.result.ResultHandler;
// the app is on no registry reached here): acts on a decoded code for the capture screen.
package com.google.zxing.client.android.result;

import android.content.Intent;

import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.client.result.ParsedResult;
import com.yy.app.velrilor.zxing.TextResultActivity;

public abstract class ResultHandler {

    protected final CaptureActivity activity;
    protected final ParsedResult result;

    protected ResultHandler(CaptureActivity activity, ParsedResult result) {
        this.activity = activity;
        this.result = result;
    }

    /** Opens what the code holds. */
    public abstract void handle();

    /** Opens the link in the capture screen's web page screen, or shows it as text without one. */
    protected void openUrl(String url) {
        Intent web = activity.getWebViewIntent();
        if (web == null) {
            showText(url);
            return;
        }
        web.putExtra("url", url);
        activity.startActivity(web);
    }

    protected void showText(String text) {
        Intent intent = new Intent(activity, TextResultActivity.class);
        intent.putExtra(TextResultActivity.RESULT_CONTENT, text);
        activity.startActivity(intent);
    }
}
