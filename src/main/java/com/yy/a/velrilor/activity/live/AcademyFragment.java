/*
 * Shows one tab of the adopt screen: a header with a booking button outside tonight's live window,
 * and a list of live anchors with an ad banner inside it. A refresh asks the adopt model for the
 * show time. The show-time callback then picks a mode: inside the window it builds the list and
 * queries the page data, and the page callback fills the banner and list. headerView and listView
 * take turns owning the loading animator's content, and each init method clears the other's
 * references. On the first non-empty load, a two-anchor recommendation dialog may appear, gated by
 * a stored preference flag.
 */
package com.yy.a.velrilor.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.velrilor.adopt.bean.AcademyDataUtil;
import com.velrilor.adopt.bean.AdoptBean;
import com.velrilor.adopt.bean.AdoptPageLiveData;
import com.velrilor.adopt.callback.AdoptRoomCallbacks;
import com.velrilor.adopt.httpApi.HttpCallback;
import com.velrilor.adopt.httpApi.response.AdoptShowTimeResponse;
import com.velrilor.adopt.httpApi.response.AdoptTopicResponse;
import com.velrilor.adopt.core.AdoptManager;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.a.velrilor.basesdk.commbean.AdBannerData;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.adopt.fragment.AdoptLiveFragment;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.util.SpUtil;
import com.yy.a.velrilor.util.image.BitmapCache;
import com.yy.a.velrilor.widget.AdBannerView;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.a.velrilor.widget.dialog.AdoptDialog;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshListView;
import com.yy.sdk.SelfInfoModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for live-state, logout, retry and pull-to-refresh events; each handler ends up in the
 * show-time request or in the booking button's state.
 */
public class AcademyFragment extends AdoptLiveFragment implements AdoptRoomCallbacks.LiveStateListener,
        LoginCallback.Logout, ServerLoadingViewAnimator.RetryClickListener,
        PullToRefreshBase.OnRefreshListener
{
    /**
     * Non-null only while header mode is shown; updateLiveState rebuilds the header only when this
     * is null.
     */
    private ViewGroup headerView;
    /**
     * Non-null only while list mode is shown; initListView builds the list, adapter and banner
     * only when this is null.
     */
    private PullToRefreshListView listView;
    private AcademyListAdapter adapter;
    private AdBannerView bannerView;
    private ServerLoadingViewAnimator loadingAnimator;
    private TextView showTimeText;
    private Button adoptButton;
    private TextView hintText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_adopt, container, false);
        loadingAnimator = (ServerLoadingViewAnimator) view.findViewById(R.id.loading_animator);
        loadingAnimator.setRetryClickListener(this);
        // The fragment starts in header mode until a show-time answer says the live window is
        // open.
        initHeaderView();
        return view;
    }

    private void initHeaderView() {
        // The loading animator inflates the header layout and returns its root, from which the
        // button and texts below are looked up.
        headerView = (ViewGroup) loadingAnimator.showLoading(R.layout.view_adopt_header_pager, getString(R.string.loading_classes));
        adoptButton = (Button) headerView.findViewById(R.id.adopt_btn);
        hintText = (TextView) headerView.findViewById(R.id.adopt_hint_text_view);
        showTimeText = (TextView) headerView.findViewById(R.id.show_time_text_view);
        SpannableString ss = new SpannableString(getString(R.string.adopt_tips));
        // Colours characters 5 to 10 of the tip text; the indices are fixed, so they must still
        // fit if the tip string changes.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.home_chinter_activity_enter_text_color)), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(ss);

        adoptButton.setText(getResources().getString(R.string.adopt_action));
        adoptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is only sent to login; the button stays enabled so they can
                // book after returning.
                if(!AppModel.INSTANCE.getLoginModel().isLoggedIn()) {
                    ActivityNavigator.openLogin((Context) getActivity());
                } else {
                    // After booking, the button is disabled locally at once instead of waiting for
                    // a server answer.
                    AppModel.INSTANCE.getAdoptModel().bookAnchor(1);
                    adoptButton.setText(getResources().getString(R.string.adopt_gone));
                    adoptButton.setEnabled(false);
                    AppModel.INSTANCE.getStatistics().report("60003", "0020");
                }
            }
        });
        // Asks the adopt model for activity info; onActivityInfo below sets the button from that
        // kind of data.
        AppModel.INSTANCE.getAdoptModel().checkoutActInfo();
        loadingAnimator.showContentPage();
        // Switching to header mode drops the list and banner, so a later entry into the live
        // window rebuilds them from scratch.
        if(listView != null) {
            listView.removeAllViews();
            listView = null;
        }
        if(bannerView != null) {
            // The banner is stopped before its reference is dropped, as in onDestroyView.
            bannerView.stopFlipping();
            bannerView = null;
        }
    }

    @Override
    public void refresh() {
        // Starts the chain refresh → showTimeCallback → showShowTime → updateLiveState; pull-down
        // and retry use the same request.
        AppModel.INSTANCE.getAdoptModel().checkoutAdoptLiveShowTime(showTimeCallback);
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        if(visible) {
            com.yy.hiidostatis.defs.e.l args = new com.yy.hiidostatis.defs.e.l();
            // key1 is "1" only when an adapter exists and holds at least one item, otherwise "0".
            args.a("key1", adapter == null ? "0" : adapter.getCount() > 0 ? "1" : "0");
            AppModel.INSTANCE.getStatistics().report("60003", "0018", args);
        }
    }

    private void loadPageData() {
        // Clears the empty state before the query, so an old empty marker does not stay shown
        // while new data loads.
        adapter.setEmpty(false);
        AppModel.INSTANCE.getAdoptModel().getAttendList();
        // The result comes back through pageCallback, which needs the adapter and list created by
        // initListView first.
        AppModel.INSTANCE.getAdoptModel().queryAcademyPageData(SelfInfoModel.uid(), pageCallback);
    }

    private void initListView() {
        // Clearing headerView tells updateLiveState to rebuild the header when the live window
        // closes.
        headerView = null;
        if(listView == null) {
            adapter = new AcademyListAdapter(getActivity());
            listView =
                    (PullToRefreshListView) loadingAnimator.showLoading(R.layout.view_adopt_list,
                            getString(R.string.loading_classes));
            listView.getRefreshableView().setSelector(R.color.transparent);
            // Pauses image loading only while the list flings, not during a normal scroll.
            listView.setOnScrollListener(
                    new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(BitmapCache.getImageLoader(), false, true));
            // The banner is added as a list header before setAdapter, because older ListView
            // versions reject header views added after an adapter is set.
            initBannerView();
            listView.setAdapter(adapter);
            listView.setOnRefreshListener(this);
        }
    }

    private void initBannerView() {
        bannerView = new AdBannerView(getActivity());
        AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        DisplayUtils.getScreenWidth((Context) getActivity()) / 3);
        bannerView.setLayoutParams(layoutParams);
        bannerView.setType("AcademyFragment");
        listView.addHeaderView(bannerView);
    }

    public void showShowTime(final String beginTime, final String endTime) {
        if (showTimeText != null) {
            // For example, begin "20:00" and end "22:00" show the label followed by 20:00～22:00.
            showTimeText.setText("今晚: " + beginTime + "～" + endTime);
        }
        updateLiveState(beginTime, endTime);
    }

    // Shows the live list only while the current time of day lies within [beginTime, endTime)
    private void updateLiveState(final String beginTime, final String endTime) {
        // Both times must be non-empty "H:M" strings. If either is empty, the fail view with its
        // retry is shown.
        if(!CollectionUtils.isEmpty(beginTime) && !CollectionUtils.isEmpty(endTime)) {
            String[] begins = beginTime.split(":");
            String[] ends = endTime.split(":");
            int beginHour = Integer.valueOf(begins[0]);
            int endHour = Integer.valueOf(ends[0]);
            int beginMin = Integer.valueOf(begins[1]);
            int endMin = Integer.valueOf(ends[1]);
            // Times are turned into minutes since midnight; for example, "20:30" gives 20*60+30 =
            // 1230.
            int begin = beginHour * 60 + beginMin;
            int end = endHour * 60 + endMin;

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            int current = hour * 60 + min;

            // The window is half-open. If end is at or before begin, no time of day matches, so
            // header mode is shown.
            if(begin <= current && current < end) {
                this.initListView();
                loadPageData();
            } else {
                // The header is rebuilt only if list mode replaced it; otherwise the existing
                // header is shown again.
                if(headerView == null) {
                    initHeaderView();
                }
                loadingAnimator.showContentPage();
            }
        } else {
            showLoadingError();
        }
    }

    /**
     * Needs adapter and listView, which exist only after initListView ran in list mode.
     */
    public void showLiveData(List<AdoptBean> onLiveData) {
        adapter.clear();
        if(CollectionUtils.isEmpty(onLiveData)) {
            // With no live anchors the adapter shows its empty state; the banner set just before
            // can still be visible.
            adapter.setEmpty(true);
        } else {
            loadingAnimator.showContentPage();
            // Shuffles the caller's list in place, so anchor order changes on each load, and the
            // dialog below sees the shuffled list.
            Collections.shuffle(onLiveData);
            adapter.setItems(AcademyDataUtil.getAdoptListData(onLiveData));
            showRecommendDialog(onLiveData);
        }
        loadingAnimator.showContentPage();
        // Ends the pull-to-refresh spinner in both the empty and the filled case.
        listView.onRefreshComplete();
    }

    public void setBannerData(List<AdBannerData> bannerDatas) {
        updateBanner(bannerDatas);
    }

    public void showLoadingError() {
        loadingAnimator.showFail();
    }

    private void updateBanner(List<AdBannerData> adList) {
        // In header mode there is no banner, so banner data is ignored.
        if (bannerView == null) {
            return;
        }
        if (adList != null && adList.size() > 0) {
            bannerView.setAdData(adList);
            if (bannerView.getVisibility() == View.GONE) {
                // The height is restored to width/3 when the banner comes back, because hiding it
                // set the height to 0.
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenWidth((Context) getActivity()) / 3);
                bannerView.setLayoutParams(layoutParams);
            }
            bannerView.setVisibility(View.VISIBLE);
        } else {
            if (bannerView.getVisibility() == View.VISIBLE) {
                // The height is set to 0 as well as GONE, so the list header takes no space.
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
                bannerView.setLayoutParams(layoutParams);
            }
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Page-data callback: a failure shows the fail view, and success hands the data to
     * handlePageData.
     */
    private HttpCallback<AdoptPageLiveData> pageCallback = new HttpCallback() {
        @Override
        public void onSuccess(Object result)
        {
            handlePageData((AdoptPageLiveData) result);
        }

        @Override
        public void onFail(int errCode, String errMsg)
        {
            com.nostra13.universalimageloader.utils.L.d("AutoRefreshFragment", "query adopt live data false err_msg:%s", errMsg);
            showLoadingError();
        }

        public void handlePageData(AdoptPageLiveData data) {
            List<AdoptBean> onLiveData = data.getAdoptLiveData();
            List<AdBannerData> banner = data.getAdoptAdData();
            // Content is drawn if either the live list or the banner has items; only when both are
            // empty does the no-content view show.
            if(! CollectionUtils.isEmpty(onLiveData) || ! CollectionUtils.isEmpty(banner)) {
                setBannerData(banner);
                showLiveData(onLiveData);
            } else {
                loadingAnimator.showNoContent();
            }
        }
    };

    /**
     * Show-time callback: success passes the start and end strings to showShowTime, failure shows
     * the fail view.
     */
    private HttpCallback<AdoptShowTimeResponse> showTimeCallback = new HttpCallback() {
        @Override
        public void onSuccess(Object result)
        {
            handleShowTime((AdoptShowTimeResponse) result);
        }

        @Override
        public void onFail(int errCode, String errMsg)
        {
            com.nostra13.universalimageloader.utils.L.d("AutoRefreshFragment", "query adopt show time fail err_msg:%s", errMsg);
            showLoadingError();
        }

        public void handleShowTime(final AdoptShowTimeResponse data) {
            showShowTime(data.getStartTime(), data.getEndTime());
        }
    };

    @Override
    public void onPullDownToRefresh()
    {
        // Pull-down repeats the whole show-time check, so the list can switch back to the header
        // if the window has closed.
        refresh();
    }

    @Override
    public void onLastItemVisible()
    {
    }

    @Override
    public void onRetry() {
        // Retry sends the same request as refresh.
        AppModel.INSTANCE.getAdoptModel().checkoutAdoptLiveShowTime(showTimeCallback);
    }

    @Override
    public void onDestroyView()
    {
        if (bannerView != null) {
            // Stops the banner's flipping before the views are torn down.
            bannerView.stopFlipping();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityInfo(Map<Integer, String> map) {
        if(! CollectionUtils.isEmpty(map)) {
            // Only the entry under key 1 is read, and it must be a JSON object.
            String curr = map.get(Integer.valueOf(1));
            if (!CollectionUtils.isEmpty(curr)) {
                try {
                    JSONObject e = new JSONObject(curr);
                    // optInt gives 0 when "bOK" is missing, so the button is enabled. A string
                    // that is not valid JSON leaves the button unchanged.
                    int bOK = e.optInt("bOK");
                    if(bOK == 1) {
                        adoptButton.setText(getResources().getString(R.string.adopt_gone));
                        adoptButton.setEnabled(false);
                    } else {
                        adoptButton.setText(ResourceUtil.getString3(R.string.adopt_action));
                        adoptButton.setEnabled(true);
                    }
                } catch (JSONException localJSONException) {
                }
            }
        }
    }

    @Override
    public void onLogout() {
        // Logout re-enables booking, because the booked state belonged to the previous user.
        adoptButton.setText(getResources().getString(R.string.adopt_action));
        adoptButton.setEnabled(true);
    }

    private void showRecommendDialog(List<AdoptBean> list) {
        // The stored flag makes the dialog appear at most once for as long as the preference is
        // kept.
        boolean isDialogShow = SpUtil.getBoolean(getActivity(), "should_adopt_dialog_show", false);
        if(isDialogShow) return;

        int min = 0;
        int max = 0;
        AdoptTopicResponse.HeadPageRank range =
                AdoptManager.INSTANCE.getHeadPageRank();
        // With no rank range, min and max stay 0, so only anchors with 0 online users pass the
        // filter.
        if(range != null) {
            min = range.getRankPriorityBeg();
            max = range.getRankPriorityEnd();
        }

        List<AdoptBean> datas = filterByOnlineNum(min, max, list);
        // If no anchor falls in the range, the whole live list is used instead.
        if(! CollectionUtils.isEmpty(datas)) {
            list = datas;
        }
        // Two distinct anchors are needed for the dialog
        if (list.size() < 2) {
            return;
        }
        Random random = new Random();
        // Draws a second index until it differs from the first. For example, with 3 anchors and
        // first = 1, redraws continue until 0 or 2 comes up.
        int first = random.nextInt(list.size());
        int second = first;
        while (second == first) {
            second = random.nextInt(list.size());
        }
        AppModel.INSTANCE.getDialogModel().showAdoptDialog(getActivity(),
                list.get(first), list.get(second), new AdoptDialog.OnAnchorHeadClickListener() {
                    @Override
                    public void onAnchorHeadViewClick(AdoptBean adoptBean) {
                        // Following an anchor needs a login, but the channel lookup below runs
                        // either way.
                        if(AppModel.INSTANCE.getLoginModel().isLoggedIn()) {
                            AppModel.INSTANCE.getAdoptModel().attend(1, adoptBean.getAnchor());
                        }
                        AppModel.INSTANCE.getAdoptModel().queryAnchorChannelId(adoptBean.getAnchor());
                    }
                });
        // The flag is written only after the dialog was requested, so returns for a small list
        // leave it unset and a later load can try again.
        SpUtil.putBoolean(getActivity(), "should_adopt_dialog_show", true);
    }

    /**
     * Keeps anchors whose online count lies in [start, end], both ends included, in their input
     * order. For example, with 10..50, 50 is kept and 51 dropped.
     */
    private List<AdoptBean> filterByOnlineNum(int start, int end, List<AdoptBean> original) {
        List<AdoptBean> list = new ArrayList<AdoptBean>();
        for(AdoptBean item : original) {
            int onlineNum = item.getOnline_num();
            if(start <= onlineNum && onlineNum <= end) {
                list.add(item);
            }
        }
        return list;
    }
}
