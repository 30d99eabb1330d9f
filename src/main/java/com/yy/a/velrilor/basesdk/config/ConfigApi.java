package com.yy.a.velrilor.basesdk.config;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.config.bean.LoginInfoCfg;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;

public interface ConfigApi extends Component {
    void fetchLoginInfo(ErrorAwareCallback<LoginInfoCfg> callback);
}
