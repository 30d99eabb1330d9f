/*
 * Loads a typed ConfigComponent for a component name, key and app version code into a callback,
 * and saves a key under a component alias.
 */
package com.yy.a.velrilor.basesdk.config;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.config.component.ConfigComponent;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;

public interface ComponentConfigService extends Component {
    <T extends ConfigComponent> void loadComponentConfig(String component, String key, Class<T> cls, int appVersionCode, SimpleCallback<T> callback);
    void saveComponentConfig(String componentAlias,String key);
}
