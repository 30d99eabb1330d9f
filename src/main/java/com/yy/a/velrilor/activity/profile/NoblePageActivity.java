/*
 * Shows the noble center screen by putting a new NoblePageFragment into its content container when
 * created.
 */
package com.yy.a.velrilor.activity.profile;

import android.os.Bundle;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;

public class NoblePageActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noble_center);
        finishIfPaused();
    }

    private void finishIfPaused() {
        // replace removes whatever the container holds first, so only one fragment sits there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, new NoblePageFragment()).commit();
    }
}
