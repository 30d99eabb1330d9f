/*
 * Shows one live tab's page as a pull-to-refresh expandable list of categories, with an optional
 * auto-scrolling ad banner as its header. onCreateView builds the list inside a loading wrapper
 * and reads the Tab from the arguments. If the contact manager has a cached MainLive for that tab,
 * it is drawn at once. Later results and failures arrive through the LiveListOnMainPage callbacks
 * and are acted on only when their tab id matches this fragment's tab. Pull-down refresh and the
 * retry view both go through reloadTab, whose answer comes back asynchronously as onResult or
 * onFail.
 */
package com.yy.velrilor.activity.live;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.yy.velrilor.util.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.yy.appmodel.AppManager;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.appmodel.live.Ad;
import com.yy.a.appmodel.live.MainLive;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.yy.androidlib.widget.viewpagerindicator.CirclePageIndicator;
import com.yy.velrilor.util.ImageUtil;

import java.util.List;

/**
 * 直播tab的主页面，包括广告和栏目
 */
public class LiveMainPageFragment extends BaseFragment implements LiveCallback.LiveListOnMainPage, ServerLoadingViewAnimator.OnRetryClickListener, PullToRefreshBase.OnRefreshListener {

    /**
     * Argument key under which the Tab must be passed as a Serializable; onCreateView reads it
     * with no null check, so a fragment created without it fails there.
     */
    public static final String TAB_ARG = "tab";

    public static final String AD_HEIGHT_ARG = "ad_height";

    private static final int REFRESH_DELAY_MS = 5000;

    /**
     * Set in onCreateView; every callback compares its tabId against this tab before doing
     * anything.
     */
    private Tab tab;

    private PullToRefreshExpandableListView listView;

    private MainCategoryAdapter adapter;

    private ServerLoadingViewAnimator loadingAnimator;

    /**
     * Inflated on the first result that carries ads and then reused, so later results neither
     * rebuild the banner nor post a second scroller.
     */
    private View adsHeader;

    int bannerPage;

    /**
     * The BannerAutoScroller posted to the banner's Handler; it gets the fragment, pager, adapter
     * and handler.
     */
    Runnable bannerRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.f_simple_loading_wrapper, container, false);
        adapter = new MainCategoryAdapter(getActivity());
        loadingAnimator = (ServerLoadingViewAnimator) contentView.findViewById(R.id.loading_animator);
        // The animator inflates the refreshable list layout with the given adapter and empty-state
        // text and returns it; the cast depends on that layout's root being a
        // PullToRefreshExpandableListView.
        listView = (PullToRefreshExpandableListView) loadingAnimator.bindExpandableAdapter(R.layout.l_refreshable_list_expendable, adapter, getString(R.string.tips_empty_live_channel));
        listView.setOnRefreshListener(this);
        listView.setNoGroupExpand();
        // With pauseOnScroll false and pauseOnFling true, images keep loading during a normal drag
        // and pause only while the list flings.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        // 初始化tab信息
        tab = (Tab) getArguments().getSerializable(TAB_ARG);
        // A cached answer is rendered before any request, so a revisited tab shows content at
        // once; when it is null, the loading view stays until a callback arrives.
        MainLive live = AppManager.INSTANCE.getContactManager().getCachedMainLive(tab.tabId);
        if (live != null) {
            onResult(tab.tabId, live);
        }
        return contentView;
    }

    @Override
    public void onFail(int tabId) {
        // Failures for other tabs reach every page fragment, so only a matching id shows the retry
        // view; passing this routes the retry click to onRetryClick.
        if (tab.tabId == tabId) {
            loadingAnimator.showRetryView(this);
        }
    }

    @Override
    public void onResult(int tabId, MainLive live) {
        // Results are delivered for every tab, so a fragment ignores answers for tabs other than
        // its own.
        if (tab.tabId == tabId) {
            // 如果有广告且广告之前没有显示，则显示广告栏
            if (!CollectionUtils.isEmpty(live.ads)) {
                // The banner is built only once; a later result with a different ad list keeps the
                // first adapter and its ads.
                if (adsHeader == null) {
                    adsHeader = getActivity().getLayoutInflater().inflate(R.layout.l_banner, null);
                    ViewPager ads = (ViewPager) adsHeader.findViewById(R.id.ads);
                    BannerAdapter adapter = new BannerAdapter(live.ads);
                    ads.setAdapter(adapter);
                    final Handler handler = new Handler();
                    bannerRunnable = new BannerAutoScroller(this, ads, adapter, handler);

                    // One post starts the cycle; any repeating is left to the scroller itself.
                    handler.post(bannerRunnable);

                    // 高度为屏幕宽度除以2.64
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) (ScreenUtils.getScreenWidth(getActivity()) / 2.64)
                    );
                    // Example: on a 1080 px wide screen the header is (int)(1080 / 2.64) = 409 px
                    // tall, with the fraction truncated by the cast.
                    adsHeader.setLayoutParams(params);
                    ((CirclePageIndicator)adsHeader.findViewById(R.id.indicator)).setViewPager(ads);
                }
                // Guards against stacking a second copy of the banner when several results arrive.
                if (!listView.hasHeadView()) {
                    listView.addHeadView(adsHeader);
                }
            }
            // 显示数据
            if (listView.getAdapter() == null) {
                // The adapter is attached only on the first result, after the banner header has
                // had its chance to be added.
                listView.setAdapter(adapter);
            }
            // A null category list leaves the adapter's previous categories in place.
            if (live.categories != null) {
                adapter.setCategories(live.categories);
            }
            // Groups are expanded on every result, and onRefreshComplete ends the pull spinner
            // whether or not a pull started this update.
            listView.expandAll();
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // Logs the event name before the request so the pull is counted even if the load then
        // fails.
        AppManager.INSTANCE.getMessageManager().trackEvent("live_tab_pullDownToRefresh");
        reloadTab();
    }

    @Override
    public void onLastItemVisible() {
        // nothing
    }

    @Override
    public void onRetryClick() {
        AppManager.INSTANCE.getMessageManager().trackEvent("live_tab_retry_load_click");
        reloadTab();
    }

    private void reloadTab() {
        // Only sends the request; the answer returns through onResult or onFail, which filter on
        // this same tab id.
        AppManager.INSTANCE.getContactManager().requestMainLive(tab.tabId);
    }

    /**
     * 广告Banner适配器
     */
    static class BannerAdapter extends PagerAdapter {

        /**
         * Held as given, not copied, so getCount follows the size of the caller's list.
         */
        List<Ad> ads;

        public BannerAdapter(List<Ad> ads) {
            this.ads = ads;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh full-size ImageView is created for each page; destroyItem removes it again,
            // so pages are not recycled.
            ImageView view = new ImageView(container.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // PagerAdapter expects instantiateItem to add the page to the container itself before
            // returning it.
            container.addView(view);

            Ad ad = ads.get(position);
            // 设置监听器
            view.setOnClickListener(new BannerAdClickListener(this, ad, container));
            // 设置图片
            ImageUtil.loadImage(view, ad.imgUrl);
            // The view doubles as the page key object, which is why isViewFromObject compares the
            // view with the key directly.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Because the key is the page view itself, a page matches only its own ImageView.
            return view != null && view.equals(o);
        }
    }
}
