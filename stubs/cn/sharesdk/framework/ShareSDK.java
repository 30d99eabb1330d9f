// Stand-in for the share SDK's entry (cn.sharesdk.framework.ShareSDK): hands out one platform object
// per name; the platforms answer every share and sign-in cancelled.
package cn.sharesdk.framework;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static volatile int readTimeout;
    private static volatile int connTimeout;
    private static volatile WeakReference<Activity> activity;

    static {
        for (Platform p : new Platform[]{new Wechat(), new WechatMoments(), new QQ(), new QZone(), new SinaWeibo()}) {
            PLATFORMS.put(p.getName(), p);
        }
    }

    private ShareSDK() {
    }

    /** The platform of that name, or null for an unknown name. */
    public static Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }

    public static void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    public static void setConnTimeout(int millis) {
        connTimeout = millis;
    }

    /** The activity a sign-in or share starts from. */
    public static void setActivity(Activity a) {
        activity = new WeakReference<>(a);
    }
}
