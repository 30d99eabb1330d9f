package com.yy.a.velrilor.basesdk.push;

import android.content.Context;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * 推送显示
 */
public interface PushNotifier extends Component {
    /**
     * 显示notification
     *
     * @param context 上下文
     */
    void showNotification(Context context, String title, String content, boolean sound);
}
