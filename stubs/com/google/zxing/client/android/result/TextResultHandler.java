// Stand-in for the scanner app's text handler (com.google.zxing.client.android.result.TextResultHandler):
// shows the code's text.
package com.google.zxing.client.android.result;

import com.google.zxing.Result;
import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.client.result.ParsedResult;

public class TextResultHandler extends ResultHandler {

    private final Result rawResult;

    public TextResultHandler(CaptureActivity activity, ParsedResult result, Result rawResult) {
        super(activity, result);
        this.rawResult = rawResult;
    }

    @Override
    public void handle() {
        showText(rawResult != null ? rawResult.getText() : result.getDisplayResult());
    }
}
