/*
 * A swipeable gallery of image URLs that shows one zoomable page per list entry and a counter text
 * of the form current position and total. setImages installs the list and a fresh adapter, and
 * setCurrentItem, page swipes and removeCurrentPhoto all refresh the counter through updateCount.
 * Each page optionally rewrites its URL with the UrlFormatter, gives scheme-less paths a file
 * scheme, and hands it to the shared ImageLoader singleton, initializing it with defaults on first
 * use. Taps and load failures are forwarded to listener fields. getCurrentPhotoUrl and
 * removeCurrentPhoto read the list, so setImages must come first.
 */
package com.yy.androidlib.widget.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yy.androidlib.util.apache.StringUtils;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.widget.R;
import com.yy.androidlib.widget.SwipeControllableViewPager;

import java.util.List;

public class MultiPhotoView extends FrameLayout implements ViewPager.OnPageChangeListener {

	private SwipeControllableViewPager viewPager;

	private TextView tvCount;

	/**
	 * Applied to each URL when its page is built, not written back into the list; null leaves URLs
	 * as given, and setting it later only affects pages built afterwards.
	 */
	private UrlFormatter urlFormatter;
	private OnPhotoListEmptyListener onPhotoListEmptyListener;
	/**
	 * Package-private so the adapter's anonymous callbacks can read them at event time; a null
	 * listener means the event is ignored.
	 */
	OnPhotoLoadingFailedListener onPhotoLoadingFailedListener;
	OnPhotoClickListener onPhotoClickListener;

	/**
	 * Held by reference, so removeCurrentPhoto removes from the caller's own list, which therefore
	 * must be mutable.
	 */
	private List<String> list;

	/**
	 * Memory cache on, disk cache off; RGB_565 takes 2 bytes per pixel instead of 4, and EXACTLY
	 * downscales the decode to the target view size.
	 */
	public static final DisplayImageOptions DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(false).build();

	public MultiPhotoView(Context context) {
		super(context);
		initView();
	}

	public MultiPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MultiPhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// With attachToRoot true the returned view is this widget itself, so the lookups below
		// search the inflated children.
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_multi_photo, this, true);
		viewPager = (SwipeControllableViewPager) rootView.findViewById(R.id.vp_multi_photo);
		// Registering this widget means every swipe reaches onPageSelected, which keeps the
		// counter in step.
		viewPager.setOnPageChangeListener(this);

		tvCount = (TextView) rootView.findViewById(R.id.tv_multi_photo_count);
	}

	public void setUrlFormatter(UrlFormatter urlFormatter) {
		this.urlFormatter = urlFormatter;
	}

	public void setImages(List<String> list) {
		// A null or empty list is only logged; any earlier list and adapter stay in place.
		if (list == null || list.size() <= 0) {
			Logger.error(this, "Urls can not be empty.");
			return;
		}


		this.list = list;

    	// A new adapter each call makes the pager drop pages built for a previous list.
    	viewPager.setAdapter(new MultiPhotoAdapter());
		updateCount();
	}

	public void setCurrentItem(int position) {
		// An index past the end is rejected, e.g. with 3 URLs position 3 is logged and ignored.
		if (list == null || position >= list.size()) {
			Logger.error(this, "Set current item fail.");
			return;
		}

		viewPager.setCurrentItem(position);
		updateCount();
	}

	public String getCurrentPhotoUrl() {
		// Returns null when the pager's index is beyond the current list.
		if (viewPager.getCurrentItem() >= list.size()) {
			return null;
		}

		return list.get(viewPager.getCurrentItem());
	}

	public void setOnPhotoLoadingFailedListener(OnPhotoLoadingFailedListener onPhotoLoadingFailedListener) {
		this.onPhotoLoadingFailedListener = onPhotoLoadingFailedListener;
	}

	public void setOnPhotoListEmptyListener(OnPhotoListEmptyListener onPhotoListEmptyListener) {
		this.onPhotoListEmptyListener = onPhotoListEmptyListener;
	}

	public void removeCurrentPhoto() {
		// With POSITION_NONE from the adapter, notifyDataSetChanged rebuilds every live page so
		// the remaining URLs shift into the freed position.
		list.remove(viewPager.getCurrentItem());
		viewPager.getAdapter().notifyDataSetChanged();
		// The empty-list listener fires before the counter is refreshed.
		if (list.size() == 0 && onPhotoListEmptyListener != null) {
			onPhotoListEmptyListener.onPhotoListEmpty();
		}
		updateCount();
	}

	private void updateCount() {
		// Counter is 1-based: page index 2 of 5 URLs passes 3 and 5 to the multi_photo_count
		// format string.
		tvCount.setText(getContext().getString(R.string.multi_photo_count, viewPager.getCurrentItem() + 1, list.size()));
	}

	/**
	 * Reads the outer list live, so getCount follows removals once the pager is notified.
	 */
	class MultiPhotoAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page's root view as its key, so identity comparison
			// matches a page to its view.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Forces every page to be destroyed and recreated on notifyDataSetChanged; otherwise
			// pages would keep images of entries that moved after a removal.
			return POSITION_NONE;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Inflated with no parent; layout params are supplied when the view is added below.
			View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_multi_photo_view, null);

			ZoomImageView zoomImageView = (ZoomImageView) rootView.findViewById(R.id.ivt_item_multi_photo);
			// A tap anywhere on the image is forwarded to the click listener.
			zoomImageView.setOnViewTapListener(new ZoomImageView.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					if (onPhotoClickListener != null) {
						onPhotoClickListener.onClick();
					}
				}
			});
			final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.pb_item_multi_photo_loading);
			// The raw URL is formatted anew each time a page is built, so rebuilt pages never get
			// formatted twice.
			String url = list.get(position);
			if (urlFormatter != null) {
				url = urlFormatter.format(url);
			}

			ImageLoader imageLoader = ImageLoader.getInstance();
			// Initializes the singleton with a default configuration only if nothing has
			// initialized it yet.
			if (!imageLoader.isInited()) {
				imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
			}
			// The listener shows the spinner on start and hides it on completion or failure; a
			// cancelled load leaves it unchanged.
			imageLoader.a(fixScheme(url), zoomImageView, DISPLAY_IMAGE_OPTIONS, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
					progressBar.setVisibility(View.GONE);
					if (onPhotoLoadingFailedListener != null) {
						onPhotoLoadingFailedListener.onPhotoLoadingFailed();
					}
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});

			// Page root fills the pager.
			container.addView(rootView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

			return rootView;

		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the counter matched to the page the user swiped to.
		updateCount();
	}


	public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
		this.onPhotoClickListener = onPhotoClickListener;
	}

	/**
	 * for local image
	 */
	private static String fixScheme(String originUrl) {

		if (StringUtils.isNotEmpty(originUrl)) {
			if (ImageDownloader.Scheme.ofUri(originUrl) == ImageDownloader.Scheme.UNKNOWN) {
				return ImageDownloader.Scheme.FILE.wrap(originUrl);
			}
		}

		return originUrl;
	}

	/**
	 * Maps a stored entry to the URL actually loaded, e.g. to add size parameters.
	 */
	public interface UrlFormatter {
		public String format(String url);
	}

	public interface OnPhotoLoadingFailedListener {
		public void onPhotoLoadingFailed();
	}

	public interface OnPhotoListEmptyListener{
		public void onPhotoListEmpty();
	}

	public interface OnPhotoClickListener{
		public void onClick();
	}

}
