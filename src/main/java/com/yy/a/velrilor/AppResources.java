package com.yy.a.velrilor;

/**
 * The older screens' resource names (as com.yy.appmodel.AppResources gives its own), over the app's R.
 */
public final class AppResources {

    public static final class StyleableIds {
        public static final int[] AdoptScoreView = R.styleable.AdoptScoreView;
        public static final int[] AdoptTeamSeatView = R.styleable.AdoptTeamSeatView;
        public static final int[] GradientTextView = R.styleable.GradientTextView;
        public static final int[] GradientStrokeTextView = R.styleable.GradientStrokeTextView;
        public static final int[] HeartView = R.styleable.HeartView;
        public static final int[] AdoptGiftViewPager = R.styleable.AdoptGiftViewPager;
    }
}
