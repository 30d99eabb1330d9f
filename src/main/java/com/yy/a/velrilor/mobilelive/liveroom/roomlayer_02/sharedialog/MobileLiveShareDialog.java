/*
 * A caller opens the sheet through show2, which stores the room values as fragment arguments.
 * onCreateView reads them back, passes them to the ShareManager and keeps the application context.
 * A click sets shareType: the copy-link and fjp buttons set -1 so no platform share follows, and
 * the others are checked with isShareAvailable and then go through loadShareImage. loadShareImage
 * loads a bitmap on an I/O thread and delivers it on the main thread to shareWithImage, which
 * fills blank content and title, calls share with this dialog as listener and dismisses.
 * shareDisposable lets onDestroyView cancel a load that is still running.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.sharedialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.basesdk.share.ShareResultListener;
import com.yy.a.velrilor.basesdk.share.ShareContent;
import com.yy.a.velrilor.basesdk.share.ShareManager;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.app.velrilor.image.ImageLoader2;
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
 * Bottom share sheet for a live room. Platform buttons share through ShareManager after an image
 * loads, and the copy-link button puts a room link on the clipboard. Share results come back
 * through ShareResultListener.
 */
public class MobileLiveShareDialog extends DialogFragment implements ShareResultListener {

    /**
     * Looked up in onCreateView. Every click handler and share step uses it, so none of them can
     * run before onCreateView.
     */
    private ShareManager shareManager;

    /**
     * Set by each click; -1 means no platform share. The other values are passed to ShareManager
     * as they stand.
     */
    private int shareType;
    /**
     * Application context, so toasts in share callbacks that arrive after dismiss still have a
     * context to use.
     */
    private Context context;
    /**
     * Holds only the most recent image load; a second click replaces it.
     */
    private Disposable shareDisposable;
    long sid;
    long uid;
    String coverUrl;
    String channelTitle;
    boolean isAnchor;
    String anchorNick;


    /**
     * The values travel in the arguments Bundle, so they are restored with the fragment if it is
     * recreated. The keys must match those read in onCreateView.
     */
    public static void show2(AppCompatActivity activity,
                             long sid, long uid, String coverUrl, String channelTitle, boolean isAnchor, String anchorNick) {
        MobileLiveShareDialog dialog = new MobileLiveShareDialog();
        Bundle argument = new Bundle();
        argument.putLong("key_sid", sid);
        argument.putLong("key_uid", uid);
        argument.putString("key_cover_url", coverUrl);
        argument.putString("key_channel_title", channelTitle);
        argument.putBoolean("key_is_anchor", isAnchor);
        argument.putString("key_anchor_nick", anchorNick);
        dialog.setArguments(argument);
        dialog.show(activity.getSupportFragmentManager(), "MobileLiveShareDialog");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window settings are applied on each start, once the dialog exists. A null window keeps
        // the default size and position.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Full width and content height, pinned to the bottom edge, with the area behind the sheet
        // not dimmed.
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mobile_live_share, container);
        ButterKnife.bind(this, view);

        //隐藏标题栏
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Fetched before the arguments are read because setShareInfo below needs it.
        shareManager = ComMgrImpl.getInstance().getComponentById(6, ShareManager.class);

        Bundle bundle = getArguments();
        // A missing arguments Bundle gives 0 ids, empty strings and isAnchor false. A missing key
        // gives the same defaults.
        sid = bundle != null ? bundle.getLong("key_sid", 0) : 0;
        uid = bundle != null ? bundle.getLong("key_uid", 0) : 0;
        coverUrl = bundle != null ? bundle.getString("key_cover_url", "") : "";
        channelTitle = bundle != null ? bundle.getString("key_channel_title", "") : "";
        isAnchor = bundle != null && bundle.getBoolean("key_is_anchor");
        anchorNick = bundle != null ? bundle.getString("key_anchor_nick", "") : "";
        shareManager.setShareInfo(sid, uid, coverUrl, channelTitle, isAnchor, anchorNick);
        // The fragment is attached during onCreateView, so getActivity() is available here.
        context = getActivity().getApplicationContext();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposed before super so that a load still running cannot reach shareWithImage or
        // dismiss once the view is gone.
        if (shareDisposable != null) {
            shareDisposable.dispose();
            shareDisposable = null;
        }
        super.onDestroyView();
    }


    @OnClick({R.id.live_share_weibo, R.id.live_share_weixin, R.id.live_share_pyq, R.id.live_share_qq, R.id.live_share_qqzone,
            R.id.live_share_fzlj, R.id.live_share_fjp})
    public void onViewClicked(View view) {
        // Every id bound for this method has a case, so each click sets shareType before the check
        // below.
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
            case R.id.live_share_qq:
                shareType = 6;
                break;
            case R.id.live_share_qqzone:
                shareType = 8;
                break;
            // Builds a room link whose query holds the uid once and the sid twice, as ssid and
            // channelId. For example, uid 42 and sid 1001 give uid=42&ssid=1001&channelId=1001.
            case R.id.live_share_fzlj:
                shareType = -1;
                //生成链接
                String shareUrl = "https://m.liveshare.example/mobile/pages/pkshare/?uid=" + uid + "&ssid=" + sid + "&channelId=" + sid;
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Without a clipboard service, nothing is copied and no toast appears.
                if (cm != null) {
                    ClipData mClipData = ClipData.newPlainText(null, shareUrl);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(getContext(), R.string.ctx_copy_success_from_list, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.live_share_fjp:
                // fjp only sets -1 here, so this method starts no share for it.
                shareType = -1;
                break;
        }

        // For a platform type, an unavailable share shows the manager's error text and stops
        // before any image is loaded.
        if (shareType != -1) {
            if (!this.shareManager.isShareAvailable(this.shareType)) {
                String errorInfo = this.shareManager.getErrorMessage(this.shareType);
                ToastUtil.showShortToast(getActivity(), errorInfo);
                return;
            }
            loadShareImage();
        }
    }

    @Override
    public void onShareSuccess(int type) {
        // Called through the listener passed to share. The dialog may already be dismissed by
        // then, hence the stored context.
        ToastUtil.showShortToast(context, context.getResources().getString(R.string.toast_share_success));
    }

    @Override
    public void onShareResult(int type, String msg) {
        ToastUtil.showShortToast(context, msg);
    }

    private void shareWithImage(String imgUrl, Bitmap imgBitmap) {
        // The URL, text and title all come from this one object.
        ShareContent shareContent = this.shareManager.getShareContent();
        String content = shareContent.content;
        String contentURL = shareContent.contentUrl;
        String title = shareContent.title;
        String wechatCircleTitle;
        // With no content URL, the share is dropped and the share_error text plus "-1" is shown.
        // dismiss() runs on this path just as it does after a share.
        if (TextUtils.isEmpty(contentURL)) {
            ToastUtil.showShortToast(context, ResourceUtil.getString3(R.string.share_error) + "-1");
            dismiss();
            return;
        }

        // The CharSequence cast selects that overload of isEmpty. Blank content falls back to the
        // share_content string.
        if (CollectionUtils.isEmpty((CharSequence) content)) {
            content = context.getResources().getString(R.string.share_content);
        }

        // For example, shareType 5 with an empty title shares with the share_title string.
        if (TextUtils.isEmpty(title)) {
            title = ResourceUtil.getString3(R.string.share_title);
        }
        // 200 shares the content text as its title
        boolean isloopWechat = this.shareType == 200;
        if (isloopWechat) {
            wechatCircleTitle = content;
        } else {
            wechatCircleTitle = title;
        }
        // this is passed as the listener, so onShareSuccess or onShareResult reports the outcome.
        this.shareManager.share(getActivity(), this.shareType, wechatCircleTitle, content, imgUrl, contentURL, imgBitmap, this);
        dismiss();
    }

    private void loadShareImage() {
        // The emitter body runs on an I/O thread, and both the result and any error arrive on the
        // main thread.
        Observable.create(new ObservableOnSubscribe<ShareImage>() {
            @Override
            public void subscribe(ObservableEmitter<ShareImage> emitter) throws Exception {
                // A blank image URL is replaced by a fixed default image address.
                String imageUrl = shareManager.getShareContent().imageUrl;
                if (CollectionUtils.isEmpty((CharSequence) imageUrl)) {
                    imageUrl = "http://dl.liveshare.example/vippicture/webvip/1.png";
                }
                Bitmap bitmap;
                try {
                    // Blocks this I/O thread until the bitmap is ready or loading fails.
                    bitmap = ImageLoader2.loadBitmap(context, imageUrl);
                } catch (Exception e) {
                    // tryOnError: after onDestroyView disposed the load, the error is dropped.
                    emitter.tryOnError(e);
                    return;
                }
                // Emits one item and no completion. The observer acts on onNext, and its
                // onComplete does nothing.
                emitter.onNext(new ShareImage(bitmap, imageUrl));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShareImage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDestroyView can stop delivery.
                        shareDisposable = d;
                    }

                    @Override
                    public void onNext(ShareImage shareImage) {
                        // Runs on the main thread, so the dismiss and toasts inside shareWithImage
                        // run there too.
                        shareWithImage(shareImage.url, shareImage.bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A load failure shows share_error without the "-1" suffix used for a
                        // missing content URL, then closes the sheet.
                        ToastUtil.showShortToast(context, ResourceUtil.getString3(R.string.share_error));
                        dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
