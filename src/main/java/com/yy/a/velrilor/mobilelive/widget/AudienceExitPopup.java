package com.yy.a.velrilor.mobilelive.widget;

import android.app.Activity;

import com.yy.a.velrilor.R;

/**
 * The viewer's exit question: go on watching, or leave.
 */
public class AudienceExitPopup extends AnchorExitPopup {

    public AudienceExitPopup(Activity activity) {
        super(activity);
    }

    @Override
    int finishText() {
        return R.string.exit;
    }
}
