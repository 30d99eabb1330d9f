package com.yy.a.velrilor.basesdk.config;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;

public interface ConfigService extends Component {
    /**
     * Loads the config under app/key as the given class and reloads it every refreshMs; each load
     * answers the callback until unregister.
     */
    <T> void register(String app, String key, Class<T> cls, long refreshMs, ErrorAwareCallback<T> callback);

    void unregister(String app, String key);
}
