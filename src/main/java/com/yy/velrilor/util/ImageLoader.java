/*
 * Wraps the shared Universal Image Loader instance from BitmapCache with preset
 * DisplayImageOptions, each pairing a placeholder drawable with caching and an optional
 * post-processor or displayer. Options that need a Context (the circular head masks, resizing and
 * the GIF badge) are built only in init, so init must run before any method that uses them. Most
 * entry points normalise the uri before loading. ensureScheme turns bare paths into file URIs,
 * resolveUserHead turns a numeric uid into a bundled portrait, and guild ids map to bundled guild
 * drawables.
 */
package com.yy.velrilor.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.duowan.mobile.utils.LogUtil;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.util.image.BitmapCache;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.RoundedBitmapProcessor;
import com.yy.a.widget.bitmap.CircleBitmapProcessor;
import com.yy.a.widget.bitmap.GifBadgeProcessor;
import com.yy.a.widget.bitmap.GrayscaleDisplayer;
import com.yy.a.widget.bitmap.ResizeBitmapProcessor;
import com.bratevik.utils.StringUtils2;

public class ImageLoader {
	/**
	 * Plain displayer used by the picture and guild option sets.
	 */
	private static com.nostra13.universalimageloader.core.display.BitmapDisplayer displayer = new SimpleBitmapDisplayer();

	/**
	 * Uses the same default image for the loading, empty-uri and failure states. RGB_565 stores
	 * two bytes per pixel instead of four for ARGB_8888, and drops alpha.
	 */
	private static DisplayImageOptions plainOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_default_image)
			.showImageForEmptyUri(R.drawable.ic_default_image)
			.showImageOnFail(R.drawable.ic_default_image).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * These stay null until init builds them with a Context.
	 */
	private static DisplayImageOptions headOptions;
	private static DisplayImageOptions overlayHeadOptions;
	private static DisplayImageOptions altHeadOptions;
	private static DisplayImageOptions headFallbackOptions;
	private static DisplayImageOptions resizeOptions;
	private static DisplayImageOptions gifBadgeOptions;

	private static DisplayImageOptions fitWidthOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_default_image_g)
			.showImageForEmptyUri(R.drawable.ic_default_image_g)
			.showImageOnFail(R.drawable.ic_default_image_g).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	private static DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_default_image_white)
			.showImageForEmptyUri(R.drawable.ic_default_image_white)
			.showImageOnFail(R.drawable.ic_default_image_white)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.postProcessor(new RoundedBitmapProcessor(10)).build();

	private static DisplayImageOptions placeholderOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_default_share)
			.showImageForEmptyUri(R.drawable.ic_default_share)
			.showImageOnFail(R.drawable.ic_default_share).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Sets no placeholders, so the view keeps whatever it showed until the new image arrives.
	 */
	private static DisplayImageOptions basicOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	private static DisplayImageOptions pictureOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_default_board)
			.showImageForEmptyUri(R.drawable.ic_default_board)
			.showImageOnFail(R.drawable.ic_default_board).cacheInMemory(true)
			.cacheOnDisk(true).displayer(displayer).build();

	/**
	 * Loading and empty-uri states show the portrait placeholder, but a failed load shows the
	 * board image instead.
	 */
	private static DisplayImageOptions guildOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_default_portrait)
			.showImageForEmptyUri(R.drawable.ic_default_portrait)
			.showImageOnFail(R.drawable.ic_default_board).cacheInMemory(true)
			.cacheOnDisk(true).displayer(displayer).build();

	private static DisplayImageOptions grayscaleOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_default_board)
			.showImageForEmptyUri(R.drawable.ic_default_board)
			.showImageOnFail(R.drawable.ic_default_board).cacheInMemory(true)
			.cacheOnDisk(true).displayer(displayer)
			.displayer(new GrayscaleDisplayer()).build();

	private static DisplayImageOptions genericOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_launcher)
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Builds the Context-dependent option sets. Call it before any of the person-head,
	 * alternate-head, resize or badge methods.
	 */
	public static void init(Context context) {
		// One mask processor is shared by the head and fallback options; only their placeholder
		// drawables differ.
		CircleBitmapProcessor headProcessor = new CircleBitmapProcessor(
				R.drawable.ic_mask, R.drawable.ic_mask_border, context);
		headOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default_head)
				.showImageForEmptyUri(R.drawable.ic_default_head)
				.showImageOnFail(R.drawable.ic_default_head)
				.cacheInMemory(true).cacheOnDisk(true)
				.postProcessor(headProcessor).build();
		headFallbackOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default_person)
				.showImageForEmptyUri(R.drawable.ic_default_person)
				.showImageOnFail(R.drawable.ic_default_person)
				.cacheInMemory(true).cacheOnDisk(true)
				.postProcessor(headProcessor).build();
		// The overlay and alternate heads use the same mask with different border drawables, each
		// in its own processor.
		overlayHeadOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default_entrygame)
				.showImageForEmptyUri(R.drawable.ic_default_entrygame)
				.showImageOnFail(R.drawable.ic_default_entrygame)
				.cacheInMemory(true).cacheOnDisk(true)
				.postProcessor(new CircleBitmapProcessor(R.drawable.ic_mask,
						R.drawable.ic_active, context)).build();
		altHeadOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default_entergeneral)
				.showImageForEmptyUri(R.drawable.ic_default_entergeneral)
				.showImageOnFail(R.drawable.ic_default_entergeneral)
				.cacheInMemory(true).cacheOnDisk(true)
				.postProcessor(new CircleBitmapProcessor(R.drawable.ic_mask,
						R.drawable.ic_common, context)).build();

		// The resize and GIF-badge sets define only a loading image, with no empty-uri or failure
		// placeholder.
		resizeOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_image_error).cacheInMemory(true)
				.cacheOnDisk(true)
				.postProcessor(new ResizeBitmapProcessor(context)).build();

		gifBadgeOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_image_error).cacheInMemory(true)
				.cacheOnDisk(true)
				.postProcessor(new GifBadgeProcessor(context)).build();
	}

	/**
	 * parameterize for url
	 * @return filled string
	 */
	public static String resizeUrl(ImageView imageView,String url) {
		// Snapshot URLs that already carry a query get size 240. A literal "size=%d" is replaced,
		// so "...?id=7&size=%d" becomes "...?id=7&size=240". A query without "size=" gets
		// "&size=240" appended. A "size=" with any other value is left as it is.
		if (url != null && url.startsWith("http://snapshot") && url.contains("?")){
			if (url.contains("size=")){
				url = url.replaceAll("size=%d", "size=" + 240);
			}else{	
				url += "&size="+240;
       }
			
		} else if (url != null && url.startsWith("http://vipweb.bs2")){
			url+="?ips_thumbnail/0/w/500/h/200";
		}
		return url;
	}

	public static void displayBasic(ImageView target, String uri) {
		BitmapCache.getImageLoader().displayImage(ensureScheme(uri), target,
				basicOptions);
	}

	/**
	 * A numeric uri is treated as a uid and replaced by a bundled portrait before the circular
	 * mask is applied.
	 */
	public static void displayPersonHead(ImageView target, String uri) {
		BitmapCache.getImageLoader().displayImage(resolveUserHead(target, uri),
				target, headOptions);
	}

	public static void displayPersonHeadAlt(ImageView target, String uri) {
		BitmapCache.getImageLoader().displayImage(resolveUserHead(target, uri),
				target, headFallbackOptions);
	}

	public static void displayPersonHeadOverlay(ImageView target, String uri) {
		BitmapCache.getImageLoader().displayImage(resolveUserHead(target, uri),
				target, overlayHeadOptions);
	}

	public static void displayAltHead(ImageView target, String uri) {
		BitmapCache.getImageLoader().displayImage(ensureScheme(uri), target,
				altHeadOptions);
	}

	public static void displayWithListener(ImageView target, String uri,
			com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
		BitmapCache.getImageLoader().displayImage(ensureScheme(uri), target,
				basicOptions, listener);
	}

	/**
	 * Routes through displayHead with needMask true, which selects pictureOptions.
	 */
	public static void displayPicture(ImageView target, String uri) {
		displayHead(target, uri, true);
	}
	
	/*
	 * 直接显示网络图片
	 */
	public static void displayNoDiskCache(ImageView target,String uri){
		// The app config's base URL is always prefixed, so uri must be a relative path. A null uri is appended as
		// the text "null".
		uri = ComMgrImpl.getInstance().getComponentById(0, AppConfig.class).getBaseUrl() + uri;
			// defaultDisplayOptions caches in memory but not on disk, so the image is downloaded
			// again once the memory cache no longer holds it.
			BitmapCache.getImageLoader().displayImage(uri, target,
					defaultDisplayOptions);
	}

	public static void displayPlaceholder(ImageView target, String uri) {
		BitmapCache.getImageLoader().displayImage(ensureScheme(uri), target,
				placeholderOptions);
	}

	/**
	 * Unlike most entry points, the uri is passed as given without ensureScheme, so a bare file
	 * path is not turned into a file URI.
	 */
	public static void displayThumbnail(ImageView target, String uri) {
		BitmapCache.getImageLoader().displayImage(uri, target, plainOptions);
	}

	public static void displayFitWidth(ImageView target, String uri) {
    // Snapshot and vipweb URLs are first rewritten to thumbnail sizes by resizeUrl.
    uri = resizeUrl(target, uri);
    LogUtil.verbose(ImageLoader.class,"getFitWidth %s",uri) ;
		BitmapCache.getImageLoader().displayImage(uri, target, fitWidthOptions);
	}

	/**
	 * The uri is used as given; RoundedBitmapProcessor post-processes the decoded bitmap.
	 */
	public static void displayRounded(ImageView target, String uri) {
		BitmapCache.getImageLoader().displayImage(uri, target, roundedOptions);
	}

	/**
	 * Loads without a view, and the processed bitmap arrives through the listener. This relies on
	 * init having built resizeOptions.
	 */
	public static void loadResized(String uri, com.nostra13.universalimageloader.core.assist.ImageSize size,
			com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
		BitmapCache.getImageLoader().loadImage(ensureScheme(uri), size,
				resizeOptions, listener);
	}

	/**
	 * Works like loadResized, but the bitmap is post-processed by GifBadgeProcessor.
	 */
	public static void loadWithBadge(String uri, com.nostra13.universalimageloader.core.assist.ImageSize size,
			com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
		BitmapCache.getImageLoader().loadImage(ensureScheme(uri), size,
				gifBadgeOptions, listener);
	}

	public static void displayAware(String uri, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware) {
		BitmapCache.getImageLoader().displayImage(ensureScheme(uri), imageAware,
				genericOptions);
	}

	public static void display(String uri, ImageView target) {
		BitmapCache.getImageLoader().displayImage(ensureScheme(uri), target,
				genericOptions);
	}

	/**
	 * needMask true selects pictureOptions and false selects grayscaleOptions; in both cases a
	 * numeric uid is resolved first.
	 */
	public static void displayHead(ImageView target, String uri,
			boolean needMask) {
		String schemedUri = resolveUserHead(target, uri);
		if (needMask) {
			BitmapCache.getImageLoader().displayImage(schemedUri, target,
					pictureOptions);
		} else {
			BitmapCache.getImageLoader().displayImage(schemedUri, target,
					grayscaleOptions);
		}
	}

	/**
	 * Returns a drawable uri for a numeric string and the input unchanged otherwise. Non-numeric
	 * input is not passed through ensureScheme here.
	 */
	private static String resolveUserHead(ImageView target, String uri) {
		if (uri != null) {
			Context context = target.getContext();
			try {
				// Long.valueOf throws NumberFormatException for anything that is not a whole
				// number, and the empty catch turns that into keeping the original uri.
				long uid = Long.valueOf(uri);
				int drawableId = personDrawableId(uid, context);
				// A drawable uri already has a scheme the loader recognises, so ensureScheme
				// returns it unchanged.
				uri = ensureScheme(drawableUri(drawableId));
			} catch (Exception e) {
			}
		}
		return uri;
	}

	public static int personDrawableId(long uid, Context context) {
		String fileName = "default_head";
		// Only uids 10100 to 10163 map to a bundled portrait, named by dropping the first two
		// digits: 10105 becomes "person_105". Every other uid uses default_head.
		if (uid >= 10100 && uid <= 10163) {
			fileName = "person_" + String.valueOf(uid).substring(2);
		}
		Resources resource = context.getResources();
		// getIdentifier returns 0 when no drawable has that name.
		return resource.getIdentifier(fileName, "drawable",
				context.getPackageName());
	}

	public static int guildDrawableId(long guildId, Context context) {
		String fileName = "";
		// Ids 1 to 24 map to "guild_<id>", so 7 gives "guild_7". Any other id returns 0, which
		// displayGuild treats as having no bundled icon.
		if (guildId < 1 || guildId > 24) {
			return 0;
		} else {
			fileName = "guild_" + String.valueOf(guildId);
		}
		Resources resource = context.getResources();
		return resource.getIdentifier(fileName, "drawable",
				context.getPackageName());
	}

	public static void displayGuild(ImageView target, String uri, long guildId) {
		int drawableId = guildDrawableId(guildId, target.getContext());
		// Without a bundled icon, the caller's uri is shown instead.
		if (drawableId != 0) {
			uri = drawableUri(drawableId);
		}
		BitmapCache.getImageLoader().displayImage(ensureScheme(uri), target,
				guildOptions);
	}

	public static void displayResource(ImageView target, int resourceId) {
		// Cancelling first stops an earlier pending load for this view from replacing the resource
		// image when that load completes.
		BitmapCache.getImageLoader().cancelDisplayTask(target);
		BitmapCache.getImageLoader().displayImage(drawableUri(resourceId), target);
	}

	public static String drawableUri(int drawableId) {
		return "drawable://" + drawableId;
	}

	// plain paths without a known scheme are treated as local files
	private static String ensureScheme(String uri) {
		if (!StringUtils2.isEmpty(uri)
				&& com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.ofUri(uri) == com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.UNKNOWN) {
			uri = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(uri);
		}
		return uri;
	}
  /**
   * Only displayNoDiskCache uses these options; the error image also serves as the loading and
   * empty-uri placeholder.
   */
  public static DisplayImageOptions defaultDisplayOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.ic_img_load_error)
    .showImageForEmptyUri(R.drawable.ic_img_load_error)
    .showImageOnFail(R.drawable.ic_img_load_error)
    .cacheInMemory(true) //内存缓存
    .cacheOnDisk(false).build();//硬盘缓存
}
