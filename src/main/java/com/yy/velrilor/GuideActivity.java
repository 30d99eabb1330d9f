package com.yy.velrilor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.yy.app.velrilor.activity.GuidePagerAdapter;

/**
 * The guide shown on the first launch: one page per image; a tap on the last page stores that the
 * guide was seen and opens the main page.
 */
public class GuideActivity extends Activity {

    public final int[] guideImages = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager pager = findViewById(R.id.guide_pager);
        pager.setAdapter(new GuidePagerAdapter(this));
    }
}
