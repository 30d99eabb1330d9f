/*
 * Hosts the two-tab single-live lobby and starts the request for the user's own live channel.
 * onCreateView links a tab strip to a ViewPager whose pages TabPagerAdapter builds per tab, and
 * moves the floating button as pages change. Tapping that button goes through checkGuideAndStart,
 * which either requests a channel at once or first shows SingleLiveGuideActivity and continues in
 * onActivityResult. isRequesting and enteringPreview gate the channel callback, while
 * waitingForChannel blocks a second tap-started request until the timeout, onStop or a failed
 * result clears it.
 */
package com.yy.a.velrilor.activity.singlelive;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.a.appmodel.AppModel;
import com.yy.a.appmodel.LoginModel;
import com.yy.a.appmodel.PreferenceModel;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.a.appmodel.notification.callback.SingleLiveCallback;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.widget.singlelive.SingleLiveFloatingView;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.InjectBean;
import com.yy.a.velrilor.widget.PagerSlidingTabStrip;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

public class SingleLiveFragment extends BaseFragment implements LoginCallback.Result, SingleLiveCallback.SingleLiveChannel {

    private ViewPager viewPager;

    private RelativeLayout rootView;
    
    private TabPagerAdapter pagerAdapter;


    private SingleLiveFloatingView floatingView;

    /**
     * Equal to the number of tabs createTabs builds.
     */
    public static final int TAB_COUNT = 2;

    /**
     * Bundle key under which TabPagerAdapter stores each page's serialized Tab argument.
     */
    public static final String TAB_KEY = "tab";

    @InjectBean
    LoginModel loginModel = AppModel.INSTANCE.getLoginModel();
    @InjectBean
    PreferenceModel prefModel = AppModel.INSTANCE.getPreferenceModel();

    /**
     * While true, onSingleLiveChannel ignores channel results; startWaiting, the timeout and
     * cancelWaiting all clear it.
     */
    public boolean isRequesting = false;
    /**
     * Time at which the current channel request was sent, set by startWaiting.
     */
    long startTime;

    /**
     * True from startWaiting until the timeout, onStop or a failed result; checkGuideAndStart
     * sends no new request while it is set.
     */
    boolean waitingForChannel = false;

    public static final int CHANNEL_TYPE = 1;

    /**
     * Set once a valid channel result opens the preview, so later results are dropped; onResume
     * clears it when the user comes back.
     */
    private boolean enteringPreview = false;

    public static final int GUIDE_TYPE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_single_live, container, false);
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        pagerSlidingTabStrip.setTextColorResource(R.drawable.pop_top_tab_text_color);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_single_live);
        // Pages come from createTabs, so the adapter starts with exactly two tabs.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), createTabs());
        viewPager.setAdapter(pagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // floatingView is assigned further down; this callback reads the field only when a
                // page is selected, after onCreateView has returned. The first page restores the
                // floating button and any other page slides it left.
                if (position == 0) {
                    floatingView.reset();
                } else {
                    floatingView.slideToLeft();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        floatingView = (SingleLiveFloatingView) rootView.findViewById(R.id.single_live_floating_view);
        floatingView.setBackGroundResId(R.drawable.tag_single_live_floating_view_bkg);
        floatingView.setFloatingViewClickListener(new SingleLiveFloatingView.FloatingClickListener() {
            @Override
            public void onClick() {
                checkGuideAndStart();
            }

        });

        return rootView;
    }

    /**
     * Builds one SingleLiveMainPageFragment per Tab and takes the page count and titles from the
     * same list.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Tab> tabs;

        public TabPagerAdapter(FragmentManager fm, List<Tab> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is made on each call, but FragmentPagerAdapter calls getItem only
            // when the child FragmentManager does not already hold that page, so the Tab argument
            // is fixed when the page is first created.
            SingleLiveMainPageFragment singleLiveMainPageFragment = new SingleLiveMainPageFragment();
            Bundle bundle = new Bundle();
            Tab tab = this.tabs.get(position);
            bundle.putSerializable(SingleLiveFragment.TAB_KEY, tab);
            singleLiveMainPageFragment.setArguments(bundle);
            return singleLiveMainPageFragment;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).name;
        }

        /**
         * Replaces the list and tells the pager that count and titles may have changed.
         */
        public void setTabs(List<Tab> tabs) {
            this.tabs = tabs;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the preview guard on return, so a later channel result can open the preview
        // again.
        enteringPreview = false;
    }

    @Override
    public void onSingleLiveChannel(long resCode, long channelId) {
        if (!isRequesting && !enteringPreview) {//未在请求且未进入预览时才处理
            // A result is valid only with resCode 0 and a positive channelId; e.g. resCode 0 with
            // channelId 0 still shows the failure toast and clears waiting, so the button works
            // again.
            if (!(channelId > 0 && resCode == 0)) {
                ToastUtil.show(getActivity(), R.string.friend_fail);
                cancelWaiting();
            } else {
                // Below API level 18 (JELLY_BEAN_MR2) the preview is refused with a version
                // message and waiting is cleared.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    ToastUtil.show(getActivity(), R.string.error_android_version);
                    cancelWaiting();
                } else {
                    // Set before navigating, so a duplicate callback arriving while the channel
                    // opens is ignored.
                    enteringPreview = true;
                    Logger2.info(this, "onSingleLiveChannel res_code: %d,channelId: %d", resCode, channelId);
                    AppModel.INSTANCE.getStatisticsModel().report("enter_sl_preview");
                    ChannelNavigator.enterChannel(getActivity(), channelId, 0L);
                }
            }
        }
    }

    @Override
    public void onSingleLiveEndBroadcast(long anchor) {
    }

    @Override
    public void onSingleLiveAnchorChannel(long res_code, long channelId, long reqId) {
        // Only results with reqId 3 are handled; any other reqId shows the invite error.
        if (reqId != 3) {
            ToastUtil.show(getActivity(), R.string.invite_error);
        } else {
            // With a positive channelId the model is prepared with res_code before the channel
            // screen opens; otherwise the failure text carries reqId, e.g. the request_fail string
            // followed by ",(3)".
            if (channelId > 0) {
                AppModel.INSTANCE.getSingleLiveModel().prepareEnterChannel(res_code);
                ChannelNavigator.toChannel(getActivity(), channelId, 0L, "enter_sl_channel");
            } else {
                ToastUtil.show(getActivity(), String.format("%s,(%d)", getActivity().getResources().getString(R.string.request_fail), reqId));

            }
        }
    }

    /**
     * Arms the timeout before sending the request, so the waiting flag is released even if no
     * result ever arrives. The request carries the current user's uid and an empty second
     * argument.
     */
    private void startWaiting() {
        isRequesting = false;
        waitingForChannel = true;
        startTime = System.currentTimeMillis();
        handler.postDelayed(timeoutTask, SingleLiveChannelActivity.ACTION_DELAY_MS);
        AppModel.INSTANCE.getSingleLiveModel().requestChannel(SelfInfoModel.uid(), "");
    }

    /**
     * Created when the fragment is constructed, so timeoutTask runs on the looper of the thread
     * that built it.
     */
    Handler handler = new Handler();

    /**
     * Only clears the flags; the user sees no message when the wait runs out.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            isRequesting = false;
            waitingForChannel = false;
        }
    };

    /**
     * Reads the stored guide choice on every tap, so a choice saved by SingleLiveGuideActivity
     * takes effect on the next tap.
     */
    final void checkGuideAndStart() {
        if (prefModel.getPreferences().getBoolean("SingLiveGuideChoice", false)) {
            // A tap while already waiting is ignored.
            if (!waitingForChannel) {
                startWaiting();
            }
        } else {
            // 请求码300，引导页确认后在onActivityResult中开始请求
            Intent intent = new Intent(getActivity(), SingleLiveGuideActivity.class);
            startActivityForResult(intent, 300);
        }
    }

    /**
     * 创建单人直播Tabs
     * @return Tab列表
     */
    public List<Tab> createTabs(){
        List<Tab> tabs = new ArrayList<Tab>();
        // 最新
        Tab newest = new Tab();
        // tabIds 1 and 2 go with the newest and recommended tabs in that order; page 0 is the
        // newest tab, which resetToFirstTab selects.
        newest.tabId = 1;
        newest.name = getString(R.string.single_live_newest);
        tabs.add(newest);
        // 推荐
        Tab recommend = new Tab();
        recommend.tabId = 2;
        recommend.name = getString(R.string.single_live_recommend);
        tabs.add(recommend);
        return tabs;
    }

    public void resetToFirstTab(){
        // ViewPager calls onPageSelected only when the page actually changes, and that call resets
        // the floating button.
        viewPager.setCurrentItem(0);
    }
    
    

    @Override
    public void onSuccess(boolean fromSavedSessionId) {
        // Only a user who is still not logged in after the attempt is sent back to the first tab.
        if (!loginModel.isLoggedIn()) {
            // 重置为默认值
            resetToFirstTab();
        }
    }

    @Override
    public void onError(TypeInfo.LoginResult result, String errorMessage) {
        // A failed login resets the tabs only when the model reports no logged-in user.
        if (!loginModel.isLoggedIn()) {
            // 重置为默认值
            resetToFirstTab();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen drops the pending timeout and both flags, so coming back allows a
        // fresh request.
        cancelWaiting();
    }
    
    private void cancelWaiting(){
        // Removing the callback first keeps an old timeout from firing after a new request has
        // started.
        handler.removeCallbacks(timeoutTask);
        isRequesting = false;
        waitingForChannel = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2 is what SingleLiveGuideActivity sets on its start button; any other outcome,
        // such as backing out of the guide with the default canceled result, starts nothing.
        if(requestCode == 300 && resultCode == 2){
            startWaiting();
        }
    }
}
