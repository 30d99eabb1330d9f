package com.yy.a.velrilor.basesdk.config;

import com.yy.a.velrilor.basesdk.component.Component;

public interface ConfigModule extends Component {
    boolean isNotificationEnabled();
}
