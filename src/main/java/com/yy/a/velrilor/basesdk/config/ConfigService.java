package com.yy.a.velrilor.basesdk.config;

import com.yy.a.velrilor.basesdk.component.Component;

public interface ConfigService extends Component {
    void unregister(String app, String key);
}
