// Stand-in for the scanner app's contact handler
// (com.google.zxing.client.android.result.AddressBookResultHandler): shows the contact card as text.
package com.google.zxing.client.android.result;

import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.client.result.ParsedResult;

public class AddressBookResultHandler extends ResultHandler {

    public AddressBookResultHandler(CaptureActivity activity, ParsedResult result) {
        super(activity, result);
    }

    @Override
    public void handle() {
        showText(result.getDisplayResult());
    }
}
