package com.yy.a.velrilor.personal.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.share.ShareContent;
import com.yy.a.velrilor.basesdk.share.ShareInfo;
import com.yy.a.velrilor.basesdk.share.ShareManager;
import com.yy.a.velrilor.basesdk.share.ShareResultListener;
import com.yy.a.velrilor.share.ShareService;

/**
 * The mobile-live share sheets' share manager, over the app's ShareService. The sheets number the
 * platforms 5 WeChat, 200 WeChat moments, 8 QZone, 6 QQ, 7 Weibo; ShareService numbers them 1 to 5.
 */
public class ShareCoService extends ComponentManager implements ShareManager {
    private final ShareService service = ShareService.getInstance();
    private String roomTitle;
    private String coverUrl;

    public ShareCoService(Component parent) {
        super(parent);
        registerComponentClass(Component.class);
        registerComponentClass(ShareManager.class);
    }

    /** ShareService's number of a sheet's platform code; 0 for a code it has no platform for. */
    static int toPlatform(int shareType) {
        switch (shareType) {
            case 5: return 1;
            case 200: return 2;
            case 8: return 3;
            case 6: return 4;
            case 7: return 5;
            default: return 0;
        }
    }

    /** Keeps the room's cover and title and fetches the live share text and link of the anchor uid. */
    @Override
    public void setShareInfo(long sid, long uid, String coverUrl, String title, boolean isAnchor, String anchorNick) {
        this.coverUrl = coverUrl;
        this.roomTitle = TextUtils.isEmpty(title) ? anchorNick : title;
        service.recordShare(uid, 0);
    }

    @Override
    public void setRoomInfo(long sid, long uid, String coverUrl, String title, boolean isAnchor, String anchorNick) {
        setShareInfo(sid, uid, coverUrl, title, isAnchor, anchorNick);
    }

    @Override
    public boolean isShareAvailable(int shareType) {
        return isPlatformAvailable(shareType);
    }

    @Override
    public boolean isPlatformAvailable(int shareType) {
        int platform = toPlatform(shareType);
        return platform != 0 && service.isPlatformEnabled(platform);
    }

    @Override
    public String getErrorMessage(int shareType) {
        return getPlatformUnavailableTip(shareType);
    }

    @Override
    public String getPlatformUnavailableTip(int shareType) {
        return service.getShareTitle(toPlatform(shareType));
    }

    @Override
    public ShareContent getShareContent() {
        ShareInfo info = service.getShareInfo();
        ShareContent content = new ShareContent();
        content.title = TextUtils.isEmpty(info.title) ? roomTitle : info.title;
        content.content = info.content;
        content.description = info.content;
        content.imageUrl = coverUrl;
        content.url = info.linkUrl;
        content.contentUrl = info.linkUrl;
        content.link = info.linkUrl;
        return content;
    }

    @Override
    public void share(FragmentActivity activity, int shareType, String title, String content, String imageUrl, String url,
                      Bitmap image, ShareResultListener callback) {
        service.shareToPlatform(activity, toPlatform(shareType), title, content, imageUrl, url, image, callback);
    }
}
