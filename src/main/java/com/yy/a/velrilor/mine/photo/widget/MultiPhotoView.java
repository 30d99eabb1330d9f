/*
 * Shows a swipeable set of image URLs, one zoomable page per URL, with a "current / total"
 * counter. setImages stores the list and installs a fresh pager adapter. The adapter reads the
 * shared urls field for its page count and for each page's URL, passes that URL through the
 * optional formatter, and loads it asynchronously behind a spinner. Swiping or calling
 * setCurrentItem refreshes the counter. setImages must first succeed with a non-empty list, since
 * setCurrentItem, getCurrentPhotoUrl and the counter all read urls.
 */
package com.yy.a.velrilor.mine.photo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ResourceUtil;

import java.util.List;

/**
 * @Description 图片展示的view
 *
 */

public class MultiPhotoView extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private TextView countView;

    /**
     * Set only by setImages with a non-empty list; the adapter reads it live, so it stays null
     * until then.
     */
    private List<String> urls;

    private OnPhotoLoadingFailedListener loadingFailedListener;

    private OnPhotoListEmptyListener emptyListListener;

    private OnPhotoClickListener photoClickListener;

    /**
     * Optional; when set, each page URL is rewritten through it just before loading.
     */
    private UrlFormatter urlFormatter;

    public MultiPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public MultiPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {

        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and the returned parent is this view itself.
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.view_multi_photo, this, true);

        viewPager = parent.findViewById(R.id.vp_multi_photo);
        // This view listens for page selection so the counter follows swipes.
        viewPager.addOnPageChangeListener(this);

        countView = parent.findViewById(R.id.tv_multi_photo_count);
    }

    public void setUrlFormatter(UrlFormatter urlFormatter) {
        this.urlFormatter = urlFormatter;
    }

    /**
     * 设置图片地址列表，必须设置
     */
    public void setImages(List<String> urls) {
        // Null or empty lists are logged and ignored, leaving any earlier list and adapter in
        // place.
        if (urls == null || urls.size() <= 0) {
            Logger.error(this, "Urls can not be empty.");
            return;
        }

        this.urls = urls;

        // A new adapter on each call rebuilds every page from the new list.
        PhotoPagerAdapter adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);

        updateCount();
    }

    /**
     * 设置当前显示的图片，默认显示第一张
     */
    public void setCurrentItem(int currentItem) {
        // Only the upper bound is checked; a call before setImages is logged and ignored.
        if (urls == null || currentItem >= urls.size()) {
            Logger.error(this, "Set current item fail.");
            return;
        }

        viewPager.setCurrentItem(currentItem);

        // The counter is updated directly here as well as through onPageSelected.
        updateCount();
    }

    /**
     * 获取当前显示图片地址
     */
    public String getCurrentPhotoUrl() {
        // Returns null when the pager index is past the end of the list; urls must already be set.
        if (viewPager.getCurrentItem() >= urls.size()) {
            return null;
        }

        return urls.get(viewPager.getCurrentItem());
    }

    /**
     * 设置图片加载失败处理监听器，可以为空
     */
    public void setOnPhotoLoadingFailedListener(OnPhotoLoadingFailedListener listener) {
        this.loadingFailedListener = listener;
    }

    public void setOnPhotoListEmptyListener(OnPhotoListEmptyListener listener) {
        this.emptyListListener = listener;
    }

    /**
     * Shows a 1-based position against the total; for example, the third of five pages passes 3
     * and 5 to the multi_photo_count format.
     */
    private void updateCount() {
        countView.setText(ResourceUtil.getFormattedString(R.string.multi_photo_count,
                viewPager.getCurrentItem() + 1, urls.size()));
    }


    @Override
    public void onPageSelected(int position) {
        // Fires on every page change, keeping the counter in step with the shown page.
        updateCount();
    }

    public void setOnPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Inner (non-static) class, so it reads the enclosing view's urls, listeners and formatter
     * each time a page is created.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        public View createItemView(ViewGroup container, final int position) {
            // Inflated without a parent; it is added to the container below with match-parent
            // size.
            View parent = LayoutInflater.from(getContext()).inflate(R.layout.item_multi_photo_view, null);
            final ZoomImageView imageView = parent.findViewById(R.id.ivt_item_multi_photo);
            // A tap anywhere on the zoomable image goes to whichever click listener is set at tap
            // time.
            imageView.setOnViewTapListener(new ZoomImageView.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float mx, float my) {
                    if (photoClickListener != null) {
                        photoClickListener.onPhotoClick();
                    }
                }
            });

            final ProgressBar loading = parent.findViewById(R.id.pb_item_multi_photo_loading);

            // Only the loaded URL is formatted; the stored list keeps the original string.
            String url = urls.get(position);
            if (urlFormatter != null) {
                url = urlFormatter.format(url);
            }

            // The spinner stays visible until one of the load callbacks hides it.
            loading.setVisibility(VISIBLE);

            ImageLoader2.loadImageWithListener(getContext(), url, new ImageLoader2.BitmapLoadListener() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    // Either outcome hides the spinner; on failure only the listener is told and
                    // the image stays empty.
                    loading.setVisibility(GONE);
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(String url, String error) {
                    loading.setVisibility(GONE);
                    if (loadingFailedListener != null) {
                        loadingFailedListener.onLoadingFailed();
                    }
                }
            });

            container.addView(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // The page view itself is the key object: isViewFromObject matches it by identity and
            // destroyItem removes it.
            return parent;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createItemView(container, position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as stale on notifyDataSetChanged, so
            // all pages are recreated.
            return POSITION_NONE;
        }

    }

    public interface OnPhotoLoadingFailedListener {
        public void onLoadingFailed();
    }

    /**
     * Declares no methods and is only stored by its setter.
     */
    public interface OnPhotoListEmptyListener {

    }

    public interface UrlFormatter {
        public String format(String src);
    }

    public interface OnPhotoClickListener {
        public void onPhotoClick();
    }


}
