/*
 * Bottom-anchored share sheet. The static show methods pack IDs and a share type into the fragment
 * arguments. onCreateView wires six channel buttons and calls initShareData, which reads those
 * arguments, records the share with the share service and prepares the window. A button click maps
 * to a channel number in shareChannel, then either shares text parsed from shareParam at once or,
 * when shareParam is empty, loads a bitmap on a background scheduler and shares it on the main
 * thread. shareManager, appContext, shareType and shareChannel are set by earlier steps and read
 * by later ones, and results come back as toasts through the ShareResultListener callbacks.
 */
package com.yy.a.velrilor.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.share.ShareInfo;
import com.yy.a.velrilor.basesdk.share.ShareResultListener;
import com.yy.a.velrilor.basesdk.share.ShareService;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.share.ShareParser;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ShareDialog extends DialogFragment implements View.OnClickListener, ShareResultListener {

    /**
     * Set in initShareData from the share service singleton; every record, query and share call in
     * this class goes through it.
     */
    private ShareService shareManager;
    /**
     * Read from the arguments: 3 records a video result, 1 and 2 record and report stats, and in
     * shareWithImage it decides whether channel 2 keeps its title.
     */
    private int shareType;
    /**
     * Pre-built share payload read by ShareParser; neither show method here stores share_param, so
     * dialogs opened through them take the image path.
     */
    private String shareParam;
    /**
     * Application context kept so toasts in the share callbacks do not depend on the fragment
     * still being attached after dismiss().
     */
    private Context appContext;
    /**
     * Set in onClick from the button ID: wechat 1, wechat_pyq 2, qq_zone 3, qq 4, sina 5.
     */
    private int shareChannel;
    /**
     * Handle for the background image load, disposed in onDestroyView so its callbacks stop once
     * the view is gone.
     */
    private Disposable shareImageDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.share_dialog_view, container);
        layout.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        layout.findViewById(R.id.btn_share_qq).setOnClickListener(this);
        layout.findViewById(R.id.btn_share_qq_zone).setOnClickListener(this);
        layout.findViewById(R.id.btn_share_wechat).setOnClickListener(this);
        layout.findViewById(R.id.btn_share_wechat_pyq).setOnClickListener(this);
        layout.findViewById(R.id.btn_share_sina).setOnClickListener(this);
        // Runs on every view creation, so the share is recorded again whenever the view is
        // recreated.
        initShareData();
        return layout;
    }

    public void initShareData() {
        // Missing keys read as 0; the video show overload stores none of these three ID keys.
        long uid = this.getArguments().getLong("share_uid");
        long sid = this.getArguments().getLong("share_sid");
        long subSid = this.getArguments().getLong("share_sub_sid");
        shareManager = com.yy.a.velrilor.share.ShareService.getInstance();
        this.shareType = this.getArguments().getInt("shareType");
        this.shareParam = this.getArguments().getString("share_param");
        // Type 3 records only the video result, types 1 and 2 record and report stats, and any
        // other type records nothing.
        if (shareType == 3) {
            long videoId = this.getArguments().getLong("share_video_id");
            String title = getArguments().getString("shareTitle");
            String imageUrl = getArguments().getString("share_image_url");
            shareManager.recordShareResult(videoId, title, imageUrl);
        } else if (shareType == 1 || shareType == 2) {
            shareManager.recordShare(uid, shareType);
            shareManager.reportShareStats(sid, subSid, uid, shareType);
        }

        appContext = getActivity().getApplicationContext();

        // requestFeature takes effect only before the window's content is set, so it runs while
        // the view is still being created; ColorDrawable(0) is transparent and replaces the
        // default dialog background.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onDestroyView() {
        // Null when no image share was started.
        if (shareImageDisposable != null) {
            shareImageDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        // Stretch the dialog across the bottom of the screen
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
    }

    /**
     * uid, sid and subSid feed initShareData's record and stats calls; share_param is left unset.
     */
    public static void show(FragmentActivity activity, long uid, long sid, long subSid, int shareType) {
        ShareDialog shareDialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("share_uid", uid);
        bundle.putLong("share_sid", sid);
        bundle.putLong("share_sub_sid", subSid);
        bundle.putInt("shareType", shareType);
        shareDialog.setArguments(bundle);
        shareDialog.show(activity.getSupportFragmentManager(), "share_dialog");
    }

    /**
     * Text path: every field comes from shareParam and the bitmap argument is null.
     */
    private void shareToPlatform() {
        ShareParser.parseShareType(shareParam);
        String shareUrl = ShareParser.parseShareUrl(shareParam);
        String shareContent = ShareParser.parseShareContent(shareParam);
        String shareTitle = ShareParser.parseShareTitle(shareParam);
        String shareImage = ShareParser.parseShareImageUrl(shareParam);
        // For channel 2 the content also serves as the title, e.g. title "A" and content "B" share
        // "B" in both slots.
        if (shareChannel == 2) {
            shareTitle = shareContent;
        }
        // Passing this as listener sends the outcome to onShareSuccess or onShareResult.
        shareManager.shareToPlatform(getActivity(), shareChannel, shareTitle, shareContent, shareImage, shareUrl, null, this);
    }

    @Override
    public void onShareSuccess(int shareType) {
        Logger.debug(this, "分享成功");
        ToastUtil.showLongToast(appContext, appContext.getResources().getString(R.string.toast_share_success));
    }

    @Override
    public void onShareResult(int shareType, String error) {
        Logger.debug(this, "分享失敗");
        // The error text is shown exactly as the share service passed it.
        ToastUtil.showLongToast(appContext, error);
    }

    /**
     * Carries the loaded bitmap with the URL it came from, from the background thread to the main
     * thread.
     */
    public static class ShareImage {
        public Bitmap bitmap;
        public String imageUrl;

        public ShareImage(Bitmap bitmap, String imageUrl) {
            this.bitmap = bitmap;
            this.imageUrl = imageUrl;
        }
    }

    private void shareImageToPlatform() {
        // The blocking load runs on the provider's scheduled scheduler; its result arrives on the
        // main thread, where sharing and dismissing happen.
        Observable.create((ObservableOnSubscribe<ShareImage>) emitter ->
                loadShareImage(emitter)).subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ShareImage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroyView can cancel a load still in flight.
                        shareImageDisposable = d;
                    }

                    @Override
                    public void onNext(ShareImage image) {
                        Logger.info("share_dialog", "shareToThirdPlatform onNext: imgUrl:%s ", image.imageUrl);
                        shareWithImage(image.imageUrl, image.bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any load failure ends the share: toast, then close the dialog.
                        ToastUtil.showLongToast(appContext, ResourceUtil.getString3(R.string.share_error));
                        dismiss();
                    }

                    // loadShareImage emits one item or an error and never calls onComplete, so
                    // nothing is needed here.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadShareImage(ObservableEmitter emitter) throws Exception {
        // The share info's linkUrl serves as the image address; when it is empty a fixed default
        // image URL is used.
        String imgUrl = shareManager.getShareInfo().linkUrl;
        if (CollectionUtils.isEmpty(imgUrl)) {
            imgUrl = "http://images.example/share/1.png";
        }
        Bitmap bitmap;
        try {
            // A blocking call is acceptable here because this method runs on the background
            // scheduler.
            bitmap = ImageLoader2.loadBitmap(appContext, imgUrl);
        } catch (Exception e) {
            // tryOnError: after onDestroyView disposed the load, the error is dropped.
            emitter.tryOnError(e);
            return;
        }
        Logger.info("share_dialog", "shareToThirdPlatform subscribe: imgUrl:%s ", imgUrl);
        emitter.onNext(new ShareImage(bitmap, imgUrl));
    }

    private void shareWithImage(String imgUrl, Bitmap bitmap) {
        // The share info must carry an imageUrl; without one the share aborts with the error toast
        // suffixed "-1" and the dialog closes.
        ShareInfo info = shareManager.getShareInfo();
        String shareContent = info.content;
        String shareImage = info.imageUrl;
        String shareTitle = info.title;
        if (TextUtils.isEmpty(shareImage)) {
            ToastUtil.showLongToast(appContext, ResourceUtil.getString3(R.string.share_error) + "-1");
            this.dismiss();
            return;
        }
        // Empty content and title fall back to string resources.
        if (CollectionUtils.isEmpty(shareContent)) {
            shareContent = appContext.getResources().getString(R.string.share_content);
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = ResourceUtil.getString3(R.string.share_title);
        }

        String shareT = shareTitle;
        // Channel 2 uses the content as title, except for video shares (type 3), which keep their
        // own title.
        if (shareChannel == 2 && shareType != 3) {
            shareT = shareContent;
        }
        // imgUrl and bitmap come from the load and shareImage from the share info; the dialog
        // closes right away and the outcome arrives through the listener callbacks.
        shareManager.shareToPlatform(getActivity(), shareChannel, shareT, shareContent, imgUrl, shareImage, bitmap, this);
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses and skips the share block below; every other button first sets
        // shareChannel, so the checks that follow use the new channel.
        String log = "";
        switch (v.getId()) {
            case R.id.btn_share_cancel:
                this.dismiss();
                log = "分享取消";
                break;
            case R.id.btn_share_qq:
                log = "QQ";
                shareChannel = 4;
                break;
            case R.id.btn_share_qq_zone:
                log = "QQ空间";
                shareChannel = 3;
                break;
            case R.id.btn_share_wechat:
                log = "微信";
                shareChannel = 1;
                break;
            case R.id.btn_share_wechat_pyq:
                log = "微信朋友圈";
                shareChannel = 2;
                break;
            case R.id.btn_share_sina:
                log = "微博";
                shareChannel = 5;
                break;
        }

        Logger.info("share_dialog", "onShare channel = %s", log);

        if (v.getId() != R.id.btn_share_cancel) {
            // When isPlatformEnabled is false, the channel-specific text from getShareTitle is
            // toasted and the dialog stays open for another choice.
            if (!shareManager.isPlatformEnabled(shareChannel)) {
                Logger.info("share_dialog", "未安装 shareType:" + shareChannel);
                String title = shareManager.getShareTitle(shareChannel);
                ToastUtil.showLongToast(getActivity(), title);
                return;
            }
            // An empty shareParam takes the async image path, which dismisses later on its own; a
            // non-empty one shares text immediately and dismisses here.
            if (TextUtils.isEmpty(shareParam)) {
                Logger.info("share_dialog", "shareToThirdPlatform shareType:" + shareChannel);
                shareImageToPlatform();
            } else if (!shareParam.equals("")){
                shareToPlatform();
                this.dismiss();
            }
        }
    }

    /** Opens the dialog for a short video (share type 3, which records the video's share). */
    public static void show(FragmentActivity activity, long videoId, String title, String imageUrl) {
        ShareDialog shareDialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("shareType", 3);
        bundle.putLong("share_video_id", videoId);
        bundle.putString("shareTitle", title);
        bundle.putString("share_image_url", imageUrl);
        shareDialog.setArguments(bundle);
        shareDialog.show(activity.getSupportFragmentManager(), "share_dialog");
    }
}
