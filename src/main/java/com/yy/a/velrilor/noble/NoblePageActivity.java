/*
 * Hosts a paged screen that starts in a loading state, asks the pay service for a status, and
 * builds a ViewPager with one NoblePageFragment per tab only when that call succeeds with true.
 * The launch extras sid, ssid and targetList are copied into the NoblePageManager singleton before
 * the request, and fragments and presenters read their data from that singleton. The bottom bar
 * presenter is rebound to each newly selected page index and released in onDestroy. A menu item
 * opens a web page, and the Home item finishes the activity.
 */
package com.yy.a.velrilor.noble;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.noble.bottombar.NobleBottomBarPresenter;
import com.yy.a.velrilor.pk.pay.PkPayService;
import com.yy.a.velrilor.pk.pay.httpApi.response.UserNobleInfo;
import com.yy.a.velrilor.pk.pay.manager.NoblePageManager;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.PagerSlidingTabStrip;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;

/**
 * The activity registers itself as the loading animator's retry listener, so a failed load can be
 * restarted through onRetry.
 */
public class NoblePageActivity extends BaseFragmentActivity implements
        ServerLoadingViewAnimator.RetryClickListener {
    @BindView(R.id.indicator_noble)
    PagerSlidingTabStrip indicatorView;
    @BindView(R.id.view_pager_noble)
    ViewPager viewPager;
    @BindView(R.id.bottom_view_container)
    RelativeLayout bottomViewContainer;

    /**
     * Wraps the whole screen and switches between the loading, fail and content states; the real
     * page layout is inflated inside it.
     */
    private ServerLoadingViewAnimator loadingAnimator;
    /**
     * Stays null until setupViewPager first runs. loadNobleInfo treats null as "pager not built
     * yet", and onDestroy releases it only when it is set.
     */
    private NobleBottomBarPresenter presenter2;

    /**
     * 支付
     */
    private PkPayService payService;
    private View contentView;

    /**
     * One callback is shared by every getPayStatus request. A true result builds the page, false
     * leaves the animator unchanged, and any error shows the fail state from which onRetry can
     * restart.
     */
    private ErrorAwareCallback<Boolean> loadCallback = new ErrorAwareCallback<Boolean>() {
        @Override
        public void onSuccess(Boolean data) {
            if (data) {
                loadNobleInfo();
            }
        }

        @Override
        public void onError(int errCode, String errMsg) {
            loadingAnimator.showFail();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity root is the loading animator layout; the noble page layout is added into it
        // in setupViews.
        setContentView(R.layout.layout_loading_animator);
        setupViews();
        initData();
    }

    private void setupViews() {
        loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);
        loadingAnimator.setRetryClickListener(this);
        // The content view must exist before ButterKnife.bind runs, otherwise fields such as
        // viewPager stay null.
        contentView = loadingAnimator.showLoading(R.layout.activity_noble_page, getString(R.string.loading_empty_content));
        ButterKnife.bind(this, contentView);
        setStatusBarColor(ResourceUtil.getColor2(R.color.noble_default_dialog_btn_color));
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.noble_page_actionbar_bg));

        // When the base class reports a tinted status bar, the animator is padded at the top by
        // the toolbar's total height.
        if (statusBarTinted) {
            loadingAnimator.setPadding(0, getToolbarTotalHeight(), 0, 0);
        }
    }

    private void initData() {
        // Missing sid and ssid extras fall back to 0, and a missing targetList becomes null.
        // Because these values live on a singleton, each launch overwrites whatever the previous
        // one stored.
        NoblePageManager.INSTANCE.sid = getIntent().getLongExtra("sid", 0L);
        NoblePageManager.INSTANCE.ssid = getIntent().getLongExtra("ssid", 0L);
        NoblePageManager.INSTANCE.targetList = getIntent().getParcelableArrayListExtra("targetList");

        // component id of the pay service
        payService = ComMgrImpl.getInstance().getComponentById(100, PkPayService.class);
        // With no pay component, no request is made and loadCallback is never invoked.
        if (payService != null) {
            payService.getPayStatus(loadCallback);
        }
    }

    @Override
    public void onRetry() {
        // Retry reruns all of initData, so it re-reads the intent extras and requests the pay
        // status again with the same callback.
        initData();
    }


    private void loadNobleInfo() {
        // The content page is shown before the null checks, so it appears even when the noble info
        // is missing and only the toast is shown.
        loadingAnimator.showContentPage();

        // This stops the pager from being built twice when a later retry succeeds and calls this
        // method again.
        if (presenter2 == null) {
            UserNobleInfo nobleInfo = NoblePageManager.INSTANCE.getUserNobleInfo();
            if (nobleInfo != null) {
                // Both init calls must run before setupViewPager, because the adapter reads
                // getTabs and each fragment reads its page state from the manager.
                NoblePageManager.INSTANCE.initNoblePageData();
                NoblePageManager.INSTANCE.initNoblePageStates();
                int index = 0;
                // The tab index defaults to 0. Otherwise it is the title id minus 100, so a title
                // id of 102 selects tab 2. A status of 3 keeps index 0 even when noble info is
                // present.
                if (nobleInfo.getNobleInfo() != null && nobleInfo.getNobleStatus().intValue() != 3) {
                    index = nobleInfo.getNobleInfo().getTitleId().intValue() - 100;
                }
                setupViewPager(index);
            } else {
                ToastUtil.showLongToast(this, "服务器错误");
            }
        }

    }

    /**
     * The bottom bar is bound to defaultIndex explicitly because ViewPager fires onPageSelected
     * only when the current item changes. With a default of 0, setCurrentItem would otherwise
     * never bind it.
     */
    private void setupViewPager(int defaultIndex) {
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
                NoblePageManager.INSTANCE.getTabs()));
        // The tab strip is given the pager after setAdapter so it can read page titles from
        // TabPagerAdapter.
        indicatorView.setViewPager(viewPager);
        indicatorView.setTextColorResource(R.drawable.noble_tab_text_selector);
        indicatorView.setTextSize(13);
        //bottom部分的view
        presenter2 = new NobleBottomBarPresenter(bottomViewContainer, this);
        presenter2.bind(defaultIndex);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                          int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                presenter2.bind(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is already attached, so a nonzero default also fires onPageSelected and
        // binds that same index a second time.
        viewPager.setCurrentItem(defaultIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the value matched in onOptionsItemSelected.
        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, R.string.action_noble_page_menu);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case 1:
                ActivityNavigator.openWebView(NoblePageActivity.this, "https://vip.example/mpages/1711noble/");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter2 != null)
            presenter2.release();
        super.onDestroy();
    }

    @Override
    public boolean shouldUseStatusBarTint() {
        return true;
    }

    /**
     * Creates a new NoblePageFragment for each tab and passes only its position as the "index"
     * argument; the fragment looks up everything else in NoblePageManager.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private String[] tabs;

        TabPagerAdapter(FragmentManager fm, String[] tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            NoblePageFragment fragment = new NoblePageFragment();
            Bundle args = new Bundle();
            args.putInt("index", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // The fragment uses this position to index its seven-entry icon array, so the tab
            // array must not have more than seven entries.
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }
    }

}
