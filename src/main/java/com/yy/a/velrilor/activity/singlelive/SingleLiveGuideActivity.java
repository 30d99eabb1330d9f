/*
 * Shows the single-live guide screen and tells the caller whether the user chose to start. The
 * start button saves a "don't show again" choice under SingLiveGuideChoice when the box is ticked,
 * sets result 2 and finishes; the question area opens the help page in a web view.
 */
package com.yy.a.velrilor.activity.singlelive;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.yy.a.appmodel.PreferenceModel;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.androidlib.di.InjectBean;

public class SingleLiveGuideActivity extends BaseFragmentActivity implements View.OnClickListener {

    private CheckBox dontShowAgain;
    
    /**
     * Help page address handed to the web view when the question area is tapped.
     */
    private String url;

    @InjectBean
    private PreferenceModel prefModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_live_guide);
        getSupportActionBar().setTitle(R.string.single_live_guide);
        dontShowAgain = (CheckBox) findViewById(R.id.dont_show_again);
        url = "http://guide.example/index";
        findViewById(R.id.start_live).setOnClickListener(this);
        findViewById(R.id.question_area).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_live:
                boolean isChecked = dontShowAgain.isChecked();
                if (isChecked) {
                    //记录此项选择，下次进入的时候就直接开始请求
                    prefModel.getPreferences().edit().putBoolean("SingLiveGuideChoice", true).commit();
                }
                // Result 2 is the value SingleLiveFragment checks with request code 300; closing
                // this screen any other way leaves the default canceled result.
                setResult(2);
                finish();
                break;
            case R.id.question_area:
                ActivityNavigator.openWebView(this, url);
                break;
        }
    }

}
