/*
 * Shows a full-width bottom dialog with three share buttons for a live room and shares an image to
 * the chosen platform. show() packs the room details into the fragment arguments, and onCreateView
 * reads them back and passes them to ShareManager. A click maps the button to a platform code and
 * checks that the platform is available. loadShareImage then fetches the share bitmap on an IO
 * thread and hands it to shareImage on the main thread, which calls ShareManager.share with this
 * dialog as the result listener. The pending load is disposed in onDestroyView, so a late result
 * cannot act on a dismissed dialog.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.sharedialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.basesdk.share.ShareResultListener;
import com.yy.a.velrilor.basesdk.share.ShareContent;
import com.yy.a.velrilor.basesdk.share.ShareManager;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.dialog.share.ShareImage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Bottom sheet with three share targets. It loads the share image off the main thread, hands it to
 * ShareManager, and receives the result through ShareResultListener.
 */
public class MobileLiveShareImgDialog extends DialogFragment implements ShareResultListener {
    /**
     * Application context, taken once the fragment is attached, so the share-result toasts still
     * have a context after the dialog has been dismissed.
     */
    private Context context;
    private ShareManager shareManager;
    long sid, uid;
    String coverUrl, channelTitle,anchorNick;
    boolean isAnchor;
    /**
     * Written by onViewClicked and read later by shareImage once the image has loaded; it is 0
     * until a button is clicked.
     */
    private int shareType;
    /**
     * Set in the observer's onSubscribe and disposed in onDestroyView to cancel an image load
     * still in flight.
     */
    private Disposable shareImageDisposable;

    public MobileLiveShareImgDialog() {
    }

    /**
     * Reports the click event, then shows a new instance; the argument keys written here must
     * match the ones onCreateView reads.
     */
    public static void show(AppCompatActivity activity, long sid, long uid, String coverUrl, String channelTitle, boolean isAnchor, String anchorNick) {
        HiidoReporter.reportEvent("mobilecasting_clickendpage_sharebutton");
        MobileLiveShareImgDialog newFragment = new MobileLiveShareImgDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("key_sid", sid);
        bundle.putLong("key_uid", uid);
        bundle.putString("key_cover_url", coverUrl);
        bundle.putString("key_channel_title", channelTitle);
        bundle.putBoolean("key_is_anchor", isAnchor);
        bundle.putString("key_anchor_nick", anchorNick);
        newFragment.setArguments(bundle);
        newFragment.show(activity.getSupportFragmentManager(), "MobileLiveShareDialog");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window attributes are applied in onStart, when the dialog window exists: full width,
        // content height, pinned to the bottom, and no background dimming.
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.dimAmount = 0F;
            window.setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_mobile_live_share_img, container);
        ButterKnife.bind(this, rootView);
        // The no-title feature is requested here, before the dialog's content view is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Looks up the shared ShareManager component by its id; every later step uses this
        // instance.
        shareManager = ComMgrImpl.getInstance().getComponentById(6, ShareManager.class);
        Bundle bundle = getArguments();
        // Missing arguments fall back to 0, empty strings and false.
        sid = bundle != null ? bundle.getLong("key_sid", 0) : 0;
        uid = bundle != null ? bundle.getLong("key_uid", 0) : 0;
        coverUrl = bundle != null ? bundle.getString("key_cover_url", "") : "";
        channelTitle = bundle != null ? bundle.getString("key_channel_title", "") : "";
        isAnchor = bundle != null && bundle.getBoolean("key_is_anchor");
        anchorNick = bundle != null ? bundle.getString("key_anchor_nick", "") : "";
        // The room info goes to ShareManager here, before any click can ask it for share content.
        shareManager.setRoomInfo(sid, uid, coverUrl, channelTitle, isAnchor, anchorNick);
        context = getActivity().getApplicationContext();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the pending onNext or onError from calling dismiss or share after the
        // view is gone.
        if (shareImageDisposable != null) {
            shareImageDisposable.dispose();
        }
        super.onDestroyView();
    }

    @OnClick({R.id.live_share_weibo, R.id.live_share_weixin, R.id.live_share_pyq})
    public void onViewClicked(View view) {
        // Platform codes understood by the share manager.
        switch (view.getId()) {
            case R.id.live_share_weibo:
                shareType = 7;
                break;
            case R.id.live_share_weixin:
                shareType = 5;
                break;
            case R.id.live_share_pyq:
                shareType = 200;
                break;
        }
        // An unavailable platform only shows the manager's tip and loads nothing; otherwise the
        // image load starts the share flow.
        if (shareType != -1) {
            if (!shareManager.isPlatformAvailable(shareType)) {
                String tipMessage = shareManager.getPlatformUnavailableTip(shareType);
                ToastUtil.showShortToast(getActivity(), tipMessage);
            } else {
                loadShareImage();
            }
        }
    }

    @Override
    public void onShareSuccess(int platform) {
        ToastUtil.showShortToast(context, context.getResources().getString(R.string.toast_share_success));
    }

    @Override
    public void onShareResult(int platform, String error) {
        ToastUtil.showShortToast(context, error);
    }

    /**
     * Runs on the main thread with the loaded bitmap. A share content with an empty link aborts
     * with the error text followed by "-1" and dismisses the dialog.
     */
    private void shareImage(String imgUrl, Bitmap source) {
        ShareContent content = shareManager.getShareContent();
        String url = content.description;
        String recommendLink = content.link;
        String title = content.title;
        if (TextUtils.isEmpty(recommendLink)) {
            ToastUtil.showShortToast(context, ResourceUtil.getString3(R.string.share_error) + "-1");
            dismiss();
            return;
        }


        String body = CollectionUtils.isEmpty(url) ? context.getResources().getString(R.string.share_content) : url;

        String myTitle = TextUtils.isEmpty(title) ? ResourceUtil.getString3(R.string.share_title) : title;

        if (shareType == 200) {
        }
        // Only the image is shared; text fields are sent blank.
        shareManager.share(getActivity(), shareType, " ", " ", imgUrl, recommendLink, source, this);
        // The dialog closes right after the share is handed off; the outcome arrives later through
        // onShareSuccess or onShareResult.
        dismiss();
    }

    private void loadShareImage() {
        Observable.<ShareImage>create(new ObservableOnSubscribe<ShareImage>() {
            @Override
            public void subscribe(ObservableEmitter<ShareImage> emitter) throws Exception {
                // Runs on an IO thread because of subscribeOn, so the blocking bitmap load stays
                // off the main thread.
                String imageUrl = shareManager.getShareContent().imageUrl;
                if (CollectionUtils.isEmpty(imageUrl)) {
                    // With no image URL in the share content, a fixed default image is used
                    // instead.
                    imageUrl = "http://images.example/share/default.png";
                }
                Bitmap bitmap;
                try {
                    bitmap = ImageLoader2.loadBitmap(context, imageUrl);
                } catch (Exception e) {
                    // tryOnError: after onDestroyView disposed the load, the error is dropped.
                    emitter.tryOnError(e);
                    return;
                }
                // Emits one item and never completes; the observer acts only on onNext or onError.
                emitter.onNext(new ShareImage(bitmap, imageUrl));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShareImage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        shareImageDisposable = d;

                    }

                    @Override
                    public void onNext(ShareImage shareImage) {
                        showShareImage(shareImage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed image load shows a generic share error and closes the dialog.
                        ToastUtil.showShortToast(context, ResourceUtil.getString3(R.string.share_error));
                        dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void showShareImage(ShareImage shareImage) {
                        shareImage(shareImage.url, shareImage.bitmap);
                    }
                });

    }
}
