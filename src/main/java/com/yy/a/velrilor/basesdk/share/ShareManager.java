package com.yy.a.velrilor.basesdk.share;

import android.graphics.Bitmap;
import androidx.fragment.app.FragmentActivity;
import com.yy.a.velrilor.basesdk.component.Component;

/**
 * Sharing a mobile live room.
 */
public interface ShareManager extends Component {
    void setShareInfo(long sid, long uid, String coverUrl, String title, boolean isAnchor, String anchorNick);
    void setRoomInfo(long sid, long uid, String coverUrl, String title, boolean isAnchor, String anchorNick);
    boolean isShareAvailable(int shareType);
    boolean isPlatformAvailable(int shareType);
    String getErrorMessage(int shareType);
    String getPlatformUnavailableTip(int shareType);
    ShareContent getShareContent();
    void share(FragmentActivity activity, int shareType, String title, String content, String imageUrl, String url, Bitmap image, ShareResultListener callback);
}
