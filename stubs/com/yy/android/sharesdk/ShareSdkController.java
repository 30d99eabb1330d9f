// Stand-in for the share SDK's controller set (com.yy.android.sharesdk.ShareSdkController): one
// platform controller per channel (5 WeChat, 6 QQ, 7 Weibo) over the app's share stand-in
// (cn.sharesdk), the context, and the error texts the platforms gave.
package com.yy.android.sharesdk;

import android.content.Context;
import android.util.SparseArray;

import com.yy.android.sharesdk.qq.QQController;
import com.yy.android.sharesdk.weibo.WeiboController;
import com.yy.android.sharesdk.weixin.WeiXinController;

public class ShareSdkController {
    private final SparseArray<PlatformController> controllers = new SparseArray<>();
    private final SparseArray<String> errors = new SparseArray<>();
    private Context context;
    private String storeKey;

    ShareSdkController() {
        controllers.put(5, new WeiXinController(this));
        controllers.put(6, new QQController(this));
        controllers.put(7, new WeiboController(this));
    }

    void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    Context getContext() {
        return context;
    }

    void setStoreKey(String storeKey) {
        this.storeKey = storeKey;
    }

    PlatformController getController(int channel) {
        return controllers.get(channel);
    }

    void putErrorDesc(int errCode, String desc) {
        errors.put(errCode, desc);
    }

    String getErrorDesc(int errCode) {
        return errors.get(errCode);
    }
}
