/*
 * Wraps Glide in static helpers that load an image from a URL, a numeric id or a drawable resource
 * into an ImageView, a custom target or a callback. Every loader except loadResourceImageSized
 * first checks isActivityDestroyed and stops for a destroyed Activity; loadBitmap returns null in
 * that case. Most loaders then build RequestOptions with a disk cache strategy, HIGH priority and
 * their own placeholder, error drawable or transformation. Portrait loaders pass the url through
 * getPortraitResId or getPortraitResIdSafe, and a value that parses as a long is mapped by
 * resolvePortraitResId to a bundled drawable id, which replaces the string as the Glide model.
 * Results reach callers through the nested BitmapCallback, BitmapLoadListener and DrawableCallback
 * interfaces.
 */
package com.yy.app.velrilor.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.a.velrilor.image.drawable.RoundedBitmapDrawable;
import com.yy.a.velrilor.image.transform.BlurTransformation;
import com.yy.a.velrilor.image.transform.CircleTransformation;
import com.yy.a.velrilor.image.transform.FlipTransformation;
import com.yy.a.velrilor.image.transform.GlideRoundTransform;
import com.yy.a.velrilor.image.transform.YYGifMessageTransformation;
import com.yy.a.velrilor.image.transform.YYMessageTransformation;

import java.util.concurrent.ExecutionException;

public class ImageLoader2 {

    /**
     * Returns true only for an Activity that reports isDestroyed on API 17 or newer, because
     * isDestroyed exists from JELLY_BEAN_MR1. Any other Context, and any Activity on older
     * devices, counts as alive. Glide.with rejects a destroyed Activity, which is why the loaders
     * call this first.
     */
    private static boolean isActivityDestroyed(Context context) {
        if (context != null && context instanceof Activity
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && ((Activity) context).isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * Center-crops a snapshot, using pk_live_default as both placeholder and error image. The url
     * is first rewritten by StringUtils2.resizeSnapshotUrl; only this method and the three icon
     * loaders below do that rewriting.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        // ALL caches both the downloaded source and the center-cropped result, so a repeat load at
        // the same size skips decoding and cropping.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.pk_live_default)
                .error(R.drawable.pk_live_default)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(StringUtils2.resizeSnapshotUrl(url))
                .apply(options)
                .into(imageView);
    }

    /**
     * Same pipeline as loadImage; only the fallback drawable differs, here live_icon_default.
     */
    public static void loadLiveIcon(Context context, String url, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.live_icon_default)
                .error(R.drawable.live_icon_default)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(StringUtils2.resizeSnapshotUrl(url))
                .apply(options)
                .into(imageView);
    }

    /**
     * Same pipeline as loadImage, with search_live_default as placeholder and error image.
     */
    public static void loadSearchIcon(Context context, String url, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.search_live_default)
                .error(R.drawable.search_live_default)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(StringUtils2.resizeSnapshotUrl(url))
                .apply(options)
                .into(imageView);
    }

    /**
     * Same pipeline as loadImage, with channel_icon_default as placeholder and error image.
     */
    public static void loadChannelIcon(Context context, String url, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.channel_icon_default)
                .error(R.drawable.channel_icon_default)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(StringUtils2.resizeSnapshotUrl(url))
                .apply(options)
                .into(imageView);
    }

    /**
     * Receives the decoded Bitmap on success. The loaders that take this callback never call it
     * when a load fails.
     */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * Loads synchronously. submit with Integer.MIN_VALUE for both sides uses Glide's original-size
     * marker, and get() blocks until decoding finishes, so this must run off the main thread. A
     * load failure surfaces as ExecutionException. No RequestOptions are applied here, so there is
     * no placeholder, no transformation and Glide's default caching.
     */
    public static Bitmap loadBitmap(Context context, String url) throws ExecutionException, InterruptedException {
        if (isActivityDestroyed(context)) {
            return null;
        }
        android.graphics.drawable.Drawable resource = Glide.with(context)
                .load(url)
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .get();
        Bitmap bitmap = null;
        // Any drawable that is neither a BitmapDrawable nor a GifDrawable leaves bitmap null. For
        // a GIF, only its first frame is returned.
        if (resource instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) resource).getBitmap();
        } else if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
            bitmap = ((com.bumptech.glide.load.resource.gif.GifDrawable) resource).getFirstFrame();
        }
        return bitmap;
    }

    /**
     * Portrait load that falls back to default_head.
     */
    public static void loadDefaultHead(Context context, String url, ImageView view) {
        loadPortrait(context, url, view, R.drawable.default_head);
    }

    /**
     * Circle-crops a portrait. If url is a number, the model becomes the drawable id from
     * getPortraitResId, so "10105" loads person_105 and "12345" loads default_head, both from
     * resources rather than the network. A non-numeric url is loaded as given. defaultResId serves
     * as both placeholder and error drawable.
     */
    public static void loadPortrait(Context context, String url, ImageView view, @DrawableRes int defaultResId) {
        if (isActivityDestroyed(context)) {
            return;
        }
        Object model = url;
        int resId = getPortraitResId(view, url);
        if (resId != -1) {
            model = Integer.valueOf(resId);
        }
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(defaultResId)
                .error(defaultResId)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(model)
                .apply(options)
                .into(view);
    }

    /**
     * Same model mapping as loadPortrait, but CircleTransformation with the given border color and
     * width is used in place of circleCrop.
     */
    public static void loadRoundedPortrait(Context context, String url, ImageView view, int borderColor, int borderWidth, int defaultResId) {
        if (isActivityDestroyed(context)) {
            return;
        }
        Object model = url;
        int resId = getPortraitResId(view, url);
        if (resId != -1) {
            model = Integer.valueOf(resId);
        }
        RequestOptions options = new RequestOptions()
                .transform(new CircleTransformation(borderColor, borderWidth))
                .placeholder(defaultResId)
                .error(defaultResId)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(model)
                .apply(options)
                .into(view);
    }

    /**
     * Hands the decoded bitmap to callback. With a null callback the load still runs, and its
     * result is simply dropped. Failure reaches no callback because the target overrides only
     * onResourceReady.
     */
    public static void loadBitmapCallback(Context context, String url, final BitmapCallback callback) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.pk_default_gift)
                .error(R.drawable.pk_default_gift)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        if (callback != null) {
                            callback.onBitmap(resource);
                        }
                    }
                });
    }

    /**
     * Center-crops a gift image with pk_default_gift as fallback; the url is loaded unchanged,
     * without the snapshot rewriting.
     */
    public static void loadGiftImage(Context context, String url, ImageView view) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.pk_default_gift)
                .error(R.drawable.pk_default_gift)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * Same as loadBitmapCallback, but with no placeholder or error drawable.
     */
    public static void loadBitmapWithCallback(Context context, String url, final BitmapCallback callback) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        if (callback != null) {
                            callback.onBitmap(resource);
                        }
                    }
                });
    }

    /**
     * Reports both outcomes of a load. url is the requested string, and error carries Glide's
     * exception text.
     */
    public interface BitmapLoadListener {
        void onBitmapLoaded(String url, Bitmap bitmap);
        void onLoadFailed(String url, String error);
    }

    /**
     * Returns before any load starts when listener is null. Results reach the listener through the
     * RequestListener; the empty SimpleTarget only gives Glide a target to complete into.
     */
    public static void loadImageWithListener(Context context, String url, final BitmapLoadListener listener) {
        if (isActivityDestroyed(context)) {
            return;
        }
        if (listener == null) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                        // The model here is the url string passed to load, so the cast holds.
                        listener.onLoadFailed((String) model, e.getMessage());
                        // Returning false lets Glide go on to notify the target as usual; true
                        // would mark the event as handled.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onBitmapLoaded((String) model, resource);
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                    }
                });

    }

    /**
     * Blurs the bitmap with BlurTransformation(blurValue), then wraps the result in a
     * RoundedBitmapDrawable instead of setting the bitmap directly.
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView, int blurValue) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.pk_live_default)
                .error(R.drawable.pk_live_default)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .transform(new BlurTransformation(blurValue))
                .priority(Priority.HIGH);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        // A null resource is ignored, so the view keeps whatever it last showed.
                        if (resource != null) {
                            RoundedBitmapDrawable rDrawable = new RoundedBitmapDrawable(resource, 5, Color.TRANSPARENT);
                            imageView.setImageDrawable(rDrawable);
                        }
                    }
                });
    }

    /**
     * Loads the url as is, with no crop, transformation, placeholder or error image.
     */
    public static void loadPlainImage(Context context, String url, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Lets the caller choose separate placeholder and error drawables; there is no crop or
     * transformation.
     */
    public static void loadImageWithPlaceholders(Context context, String url, ImageView imageView,
            int placeholderId, int errorId) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(placeholderId)
                .error(errorId)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Loads a bundled drawable by id, center-cropped. No url rewriting or portrait mapping
     * applies.
     */
    public static void loadResourceImage(Context context, int resourceId, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }

    /**
     * The only loader that does not call isActivityDestroyed. It applies GlideRoundTransform(4,
     * context) to the resource.
     */
    public static void loadResourceImageSized(Context context, int rawResId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(4, context))
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(rawResId)
                .apply(options)
                .into(imageView);
    }

    /**
     * The int named size is passed as both the placeholder and the error resource, so it has to be
     * a drawable id; nothing here changes the image's size.
     */
    public static void loadImageWithSize(Context context, String url, ImageView imageView, int size) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(size)
                .error(size)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Loads a drawable resource with centerCrop set and FlipTransformation applied, straight into
     * the view.
     */
    public static void loadResourceCircle( Context context, int rawResource, ImageView view ) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .transform(new FlipTransformation())
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(rawResource)
                .apply(options)
                .into(view);
    }

    /**
     * Same options as loadResourceCircle, but the result is delivered as a Bitmap to callback.
     */
    public static void loadResourceBitmap(Context context, int rawResource, final BitmapCallback callback) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .transform(new FlipTransformation())
                .priority(Priority.HIGH);
        Glide.with(context)
                .asBitmap()
                .load(rawResource)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        callback.onBitmap(resource);
                    }
                });
    }

    /**
     * Variant of loadImageWithListener with an icon_downloading placeholder, a pk_default_gift
     * error image and YYMessageTransformation. DATA caches only the original download, so the
     * transformation runs again on every cache hit instead of reading a stored transformed copy. A
     * null listener starts no load.
     */
    public static void loadImageWithListenerAndIcon(Context context, String url, final BitmapLoadListener listener) {
        if (isActivityDestroyed(context)) {
            return;
        }
        if (listener == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.icon_downloading)
                .error(R.drawable.pk_default_gift)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .transform(new YYMessageTransformation())
                .priority(Priority.HIGH);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                        listener.onLoadFailed((String) model, e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onBitmapLoaded((String) model, resource);
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                    }
                });
    }

    /**
     * Same as loadImageWithListenerAndIcon, but with YYGifMessageTransformation and ALL caching,
     * which also stores the transformed result.
     */
    public static void loadImageWithGiftListener(Context context, String url, final BitmapLoadListener listener) {
        if (isActivityDestroyed(context)) {
            return;
        }
        if (listener == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.icon_downloading)
                .error(R.drawable.pk_default_gift)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .transform(new YYGifMessageTransformation())
                .priority(Priority.HIGH);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                        listener.onLoadFailed((String) model, e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onBitmapLoaded((String) model, resource);
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                    }
                });
    }

    /**
     * Uses the same portrait mapping as loadPortrait, then its own target. Unless original is
     * true, the center-cropped bitmap goes through ImageCircleUtil.cropToCircle, giving a
     * grayscale circle the size of its shorter side.
     */
    public static void loadCroppedImage(Context context, final ImageView view, String url, final boolean original) {
        Object model = url;
        if (isActivityDestroyed(context)) {
            return;
        }
        int resId = getPortraitResId(view, url);
        if (resId != -1) {
            model = Integer.valueOf(resId);
        }
        RequestOptions options = RequestOptions.centerCropTransform()
                .priority(Priority.HIGH)
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        Glide.with(context)
                .asBitmap()
                .load(model)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    // The target shows the error drawable on failure and the placeholder when the
                    // load is cleared. onLoadStarted is not overridden, so default_head is not
                    // shown while the load is in progress.
                    @Override
                    public void onLoadFailed(@Nullable android.graphics.drawable.Drawable errorDrawable) {
                        view.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
                        view.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        Bitmap bitmap;
                        if (!original) {
                            bitmap = ImageCircleUtil.cropToCircle(resource);
                        } else {
                            bitmap = resource;
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * Uses the portrait mapping of loadPortrait and loads center-cropped straight into the view,
     * with default_head as fallback and no circle crop.
     */
    public static void loadPortraitImage(Context context, final ImageView view, String url) {
        Object model = url;
        if (isActivityDestroyed(context)) {
            return;
        }
        int resId = getPortraitResId(view, url);
        if (resId != -1) {
            model = Integer.valueOf(resId);
        }
        RequestOptions options = RequestOptions.centerCropTransform()
                .priority(Priority.HIGH)
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(model)
                .apply(options)
                .into(view);
    }

    /**
     * Uses getPortraitResIdSafe, which needs only a Context, because there is no view. Since the
     * model may become an Integer resource id, the hooks report the captured url instead of
     * casting the model the way loadImageWithListener does. The failure text comes from
     * e.toString().
     */
    public static void loadPortraitWithListener(Context context, String url, final BitmapLoadListener listener) {
        if (isActivityDestroyed(context)) {
            return;
        }
        Object model = url;
        final int resId = getPortraitResIdSafe(context, url);
        if (resId != -1) {
            model = Integer.valueOf(resId);
        }
        RequestOptions options = RequestOptions.centerCropTransform()
                .priority(Priority.HIGH)
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        Glide.with(context)
                .asBitmap()
                .load(model)
                .apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                        listener.onLoadFailed(url, e.toString());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onBitmapLoaded(url, resource);
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                    }
                });
    }

    /**
     * Loads a Drawable and hands it to drawableCallback, passing scale to sizeMultiplier; Glide
     * accepts only values from 0 to 1 there. On success, onDrawableLoaded receives the url with
     * the drawable. On failure, onDrawable receives the errorResId drawable. When the load is
     * cleared, onDrawable receives the placeholder, which is null because none is set.
     */
    public static void loadScaledImage(Context context, String url, float scale,
            final DrawableCallback drawableCallback, int errorResId) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .sizeMultiplier(scale)
                .error(errorResId);
        Glide.with(context)
                .asDrawable()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<android.graphics.drawable.Drawable>() {
                    @Override
                    public void onResourceReady(android.graphics.drawable.Drawable resource, com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> transition) {
                        if (drawableCallback != null) {
                            drawableCallback.onDrawableLoaded(url, resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable android.graphics.drawable.Drawable errorDrawable) {
                        if (drawableCallback != null) {
                            drawableCallback.onDrawable(errorDrawable);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
                        if (drawableCallback != null) {
                            drawableCallback.onDrawable(placeholder);
                        }
                    }
                });
    }

    /**
     * onDrawable carries error or placeholder drawables, which may be null. onDrawableLoaded
     * carries a successful result together with its url.
     */
    public interface DrawableCallback {
        void onDrawable(android.graphics.drawable.Drawable resource);

        void onDrawableLoaded(String url, android.graphics.drawable.Drawable resource);
    }

    /**
     * Returns the portrait drawable id for a url that holds a plain number, and -1 otherwise. A
     * null url gives -1 without touching view; a non-null url needs a non-null view for its
     * Context. "abc" or a web address fails Long.valueOf, is logged and gives -1, while "10120"
     * resolves through resolvePortraitResId.
     */
    private static int getPortraitResId(ImageView view, String url) {
        int resId = -1;
        if (url != null) {
            Context context = view.getContext();
            try {
                long uid = Long.valueOf(url).longValue();
                resId = resolvePortraitResId(uid, context);
            } catch (Exception e) {
                Logger.debug("ImageLoader", "processPortraitUrl error!");
            }
            return resId;
        }
        return -1;
    }

    /**
     * Same mapping as getPortraitResId, but it takes the Context directly, for callers without an
     * ImageView.
     */
    private static int getPortraitResIdSafe(Context context, String url) {
        int resId = -1;
        if (url != null) {
            try {
                long uid = Long.valueOf(url).longValue();
                resId = resolvePortraitResId(uid, context);
            } catch (Exception e) {
                Logger.debug("ImageLoader", "processPortraitUrl error.");
            }
            return resId;
        }
        return -1;
    }

    // Ids 10100..10163 map to bundled "person_XXX" drawables; anything else uses the default head.
    public static int resolvePortraitResId( long uid, Context context ) {
        String identify;
        // Ids just outside the range, such as 10099 or 10164, fall back to default_head.
        if (uid < 10100 || uid > 10163) {
            identify = "default_head";
        } else {
            String sUid = String.valueOf(uid);
            // substring(2) drops the leading "10", so 10100 becomes person_100 and 10163 becomes
            // person_163.
            identify = "person_" + sUid.substring(2);
        }
        // getIdentifier looks the name up at runtime among the drawables of the app's own package.
        // The person_ drawables must therefore exist under exactly these names.
        return context.getResources().getIdentifier(identify, "drawable", context.getPackageName());
    }
}
