package com.yy.velrilor.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.yy.appmodel.util.LogUtil;
import com.yy.appmodel.util.ServerUrls;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.RoundedBitmapProcessor;
import com.yy.a.widget.bitmap.CircleBitmapProcessor;
import com.yy.a.widget.bitmap.DefaultDisplayer;
import com.yy.a.widget.bitmap.GifBadgeProcessor;
import com.yy.a.widget.bitmap.GrayscaleDisplayer;
import com.yy.a.widget.bitmap.ResizeBitmapProcessor;
import com.yy.androidlib.util.apache.StringUtils;

/**
 * Static helpers that each pair a prebuilt option set with a URI form. The fields assigned in
 * init() stay null until init runs, so the head, overlay, alt-head, resize and badge methods must
 * be called after it.
 */
public class ImageLoader {
	private static com.c.a.b.g.a_2 displayer = new DefaultDisplayer();

	private static c_2 plainOptions = new c_2.a_2()
			.b(R.drawable.ic_default_image)
			.c(R.drawable.ic_default_image)
			.d(R.drawable.ic_default_image).b(true)
			.d(true).a(Bitmap.Config.RGB_565).d();

	/**
	 * These are assigned only in init(Context), because their processors need a Context.
	 */
	private static c_2 headOptions;
	private static c_2 overlayHeadOptions;
	private static c_2 altHeadOptions;
	private static c_2 headFallbackOptions;
	private static c_2 resizeOptions;
	private static c_2 gifBadgeOptions;

	private static c_2 fitWidthOptions = new c_2.a_2()
			.b(R.drawable.ic_default_image_g)
			.c(R.drawable.ic_default_image_g)
			.d(R.drawable.ic_default_image_g).b(true)
			.d(true).a(Bitmap.Config.RGB_565).d();

	private static c_2 roundedOptions = new c_2.a_2()
			.b(R.drawable.ic_default_image_white)
			.c(R.drawable.ic_default_image_white)
			.d(R.drawable.ic_default_image_white)
			.b(true).d(true)
			.a(Bitmap.Config.RGB_565)
			.a(new RoundedBitmapProcessor(10)).d();

	private static c_2 placeholderOptions = new c_2.a_2()
			.b(R.drawable.ic_default_share)
			.c(R.drawable.ic_default_share)
			.d(R.drawable.ic_default_share).b(true)
			.d(true).a(Bitmap.Config.RGB_565).d();

	private static c_2 basicOptions = new c_2.a_2()
			.b(true).d(true).d();

	private static c_2 pictureOptions = new c_2.a_2()
			.b(R.drawable.ic_default_board)
			.c(R.drawable.ic_default_board)
			.d(R.drawable.ic_default_board).b(true)
			.d(true).a(displayer).d();

	private static c_2 guildOptions = new c_2.a_2()
			.b(R.drawable.ic_default_portrait)
			.c(R.drawable.ic_default_portrait)
			.d(R.drawable.ic_default_board).b(true)
			.d(true).a(displayer).d();

	private static c_2 grayscaleOptions = new c_2.a_2()
			.b(R.drawable.ic_default_board)
			.c(R.drawable.ic_default_board)
			.d(R.drawable.ic_default_board).b(true)
			.d(true).a(displayer)
			.a(new GrayscaleDisplayer()).d();

	private static c_2 genericOptions = new c_2.a_2()
			.b(R.drawable.ic_launcher)
			.c(R.drawable.ic_launcher)
			.d(R.drawable.ic_launcher).b(true)
			.d(true).a(Bitmap.Config.RGB_565).d();

	public static void init(Context context) {
		// One processor instance is shared by headOptions and headFallbackOptions. Only their
		// placeholder drawables differ.
		CircleBitmapProcessor headProcessor = new CircleBitmapProcessor(
				R.drawable.ic_mask, R.drawable.ic_mask_border, context);
		headOptions = new c_2.a_2()
				.b(R.drawable.ic_default_head)
				.c(R.drawable.ic_default_head)
				.d(R.drawable.ic_default_head)
				.b(true).d(true)
				.a(headProcessor).d();
		headFallbackOptions = new c_2.a_2()
				.b(R.drawable.ic_default_person)
				.c(R.drawable.ic_default_person)
				.d(R.drawable.ic_default_person)
				.b(true).d(true)
				.a(headProcessor).d();
		overlayHeadOptions = new c_2.a_2()
				.b(R.drawable.ic_default_entrygame)
				.c(R.drawable.ic_default_entrygame)
				.d(R.drawable.ic_default_entrygame)
				.b(true).d(true)
				.a(new CircleBitmapProcessor(R.drawable.ic_mask,
						R.drawable.ic_active, context)).d();
		altHeadOptions = new c_2.a_2()
				.b(R.drawable.ic_default_entergeneral)
				.c(R.drawable.ic_default_entergeneral)
				.d(R.drawable.ic_default_entergeneral)
				.b(true).d(true)
				.a(new CircleBitmapProcessor(R.drawable.ic_mask,
						R.drawable.ic_common, context)).d();

		resizeOptions = new c_2.a_2()
				.b(R.drawable.ic_image_error).b(true)
				.d(true)
				.a(new ResizeBitmapProcessor(context)).d();

		gifBadgeOptions = new c_2.a_2()
				.b(R.drawable.ic_image_error).b(true)
				.d(true)
				.a(new GifBadgeProcessor(context)).d();
	}

	/**
	 * parameterize for url
	 * @return filled string
	 */
	public static String resizeUrl(ImageView imageView,String url) {
		// Only snapshot URLs that already have a query get a size: "...?a=1" becomes
		// "...?a=1&size=240". A literal "size=%d" is filled with 240, and any other size= value is
		// kept.
		if (url != null && url.startsWith("http://snapshot") && url.contains("?")){
			if (url.contains("size=")){
				url = url.replaceAll("size=%d", "size=" + 240);
			}else{	
				url += "&size="+240;
       }
			
		} else if (url != null && url.startsWith("http://vipweb.bs2")){
			url+="?ips_thumbnail/0/w/500/h/200";
		}
		// A null url is returned as null.
		return url;
	}

	public static void displayBasic(ImageView target, String uri) {
		d_2.a().a(ensureScheme(uri), target,
				basicOptions);
	}

	public static void displayPersonHead(ImageView target, String uri) {
		d_2.a().a(resolveUserHead(target, uri),
				target, headOptions);
	}

	public static void displayPersonHeadAlt(ImageView target, String uri) {
		d_2.a().a(resolveUserHead(target, uri),
				target, headFallbackOptions);
	}

	public static void displayPersonHeadOverlay(ImageView target, String uri) {
		d_2.a().a(resolveUserHead(target, uri),
				target, overlayHeadOptions);
	}

	public static void displayAltHead(ImageView target, String uri) {
		d_2.a().a(ensureScheme(uri), target,
				altHeadOptions);
	}

	public static void displayWithListener(ImageView target, String uri,
			com.c.a.b.f.a_2 listener) {
		d_2.a().a(ensureScheme(uri), target,
				basicOptions, listener);
	}

	public static void displayPicture(ImageView target, String uri) {
		displayHead(target, uri, true);
	}
	
	/*
	 * 直接显示网络图片
	 */
	public static void displayNoDiskCache(ImageView target,String uri){
		// BASE_URL is always prefixed, so uri must be a relative path. A null uri is appended as
		// the text "null".
		uri = ServerUrls.BASE_URL + uri;
			d_2.a().a(uri, target,
					defaultDisplayOptions);
	}

	public static void displayPlaceholder(ImageView target, String uri) {
		d_2.a().a(ensureScheme(uri), target,
				placeholderOptions);
	}

	public static void displayThumbnail(ImageView target, String uri) {
		// Passes uri as given, so a bare file path is not turned into a file URI. The same holds
		// for displayRounded and displayFitWidth.
		d_2.a().a(uri, target, plainOptions);
	}

	public static void displayFitWidth(ImageView target, String uri) {
    uri = resizeUrl(target, uri);
    LogUtil.verboseFormat(ImageLoader.class,"getFitWidth %s",uri) ;
		d_2.a().a(uri, target, fitWidthOptions);
	}

	public static void displayRounded(ImageView target, String uri) {
		d_2.a().a(uri, target, roundedOptions);
	}

	public static void loadResized(String uri, com.c.a.b.a.e size,
			com.c.a.b.f.a_2 listener) {
		d_2.a().a(ensureScheme(uri), size,
				resizeOptions, listener);
	}

	public static void loadWithBadge(String uri, com.c.a.b.a.e size,
			com.c.a.b.f.a_2 listener) {
		d_2.a().a(ensureScheme(uri), size,
				gifBadgeOptions, listener);
	}

	public static void displayAware(String uri, com.c.a.b.e.a_2 imageAware) {
		d_2.a().a(ensureScheme(uri), imageAware,
				genericOptions);
	}

	public static void display(String uri, ImageView target) {
		d_2.a().a(ensureScheme(uri), target,
				genericOptions);
	}

	public static void displayHead(ImageView target, String uri,
			boolean needMask) {
		String schemedUri = resolveUserHead(target, uri);
		// needMask true selects pictureOptions, false selects grayscaleOptions. Either way a
		// numeric uri first becomes a bundled portrait.
		if (needMask) {
			d_2.a().a(schemedUri, target,
					pictureOptions);
		} else {
			d_2.a().a(schemedUri, target,
					grayscaleOptions);
		}
	}

	/**
	 * A uri that parses as a long is treated as a uid and mapped to a bundled drawable. Any other
	 * string is returned unchanged, with no scheme added.
	 */
	private static String resolveUserHead(ImageView target, String uri) {
		if (uri != null) {
			Context context = target.getContext();
			try {
				long uid = Long.valueOf(uri);
				int drawableId = personDrawableId(uid, context);
				uri = ensureScheme(drawableUri(drawableId));
			} catch (Exception e) {
			}
		}
		return uri;
	}

	/**
	 * Uids 10100..10163 drop their first two digits, so 10105 becomes "person_105". Every other
	 * uid uses default_head. getIdentifier returns 0 when the drawable is absent.
	 */
	public static int personDrawableId(long uid, Context context) {
		String fileName = "default_head";
		if (uid >= 10100 && uid <= 10163) {
			fileName = "person_" + String.valueOf(uid).substring(2);
		}
		Resources resource = context.getResources();
		return resource.getIdentifier(fileName, "drawable",
				context.getPackageName());
	}

	/**
	 * Ids 1..24 map to guild_1..guild_24. Outside that range 0 is returned without a lookup, and 0
	 * also means the drawable was not found.
	 */
	public static int guildDrawableId(long guildId, Context context) {
		String fileName = "";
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
		// Falls back to the given uri when there is no bundled guild image.
		if (drawableId != 0) {
			uri = drawableUri(drawableId);
		}
		d_2.a().a(ensureScheme(uri), target,
				guildOptions);
	}

	public static void displayResource(ImageView target, int resourceId) {
		d_2.a().b(target);
		d_2.a().a(drawableUri(resourceId), target);
	}

	public static String drawableUri(int drawableId) {
		return "drawable://" + drawableId;
	}

	// plain paths without a known scheme are treated as local files
	private static String ensureScheme(String uri) {
		// Null or empty uris pass through unchanged.
		if (StringUtils.isNotEmpty(uri)
				&& com.c.a.b.d.b_2.a_2.a(uri) == com.c.a.b.d.b_2.a_2.UNKNOWN) {
			uri = com.c.a.b.d.b_2.a_2.FILE.b(uri);
		}
		return uri;
	}
  /**
   * Declared last, but still initialized with the other statics before any method can run.
   */
  public static c_2 defaultDisplayOptions = new c_2.a_2()
    .b(R.drawable.ic_img_load_error)
    .c(R.drawable.ic_img_load_error)
    .d(R.drawable.ic_img_load_error)
    .b(true) //内存缓存
    .d(false).d();//硬盘缓存
}
