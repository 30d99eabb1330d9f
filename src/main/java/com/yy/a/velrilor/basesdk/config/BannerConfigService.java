package com.yy.a.velrilor.basesdk.config;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;

/**
 * Remote configs by app and key, cached for a period.
 */
public interface BannerConfigService extends Component {
    <T> void requestConfig(String app, String key, Class<T> type, long cacheMillis, SimpleCallback<T> callback);
    void cancelRequest(String app, String key);
    void removeConfig(String app, String key);
}
