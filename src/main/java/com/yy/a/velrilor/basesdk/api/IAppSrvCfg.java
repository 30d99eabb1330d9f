package com.yy.a.velrilor.basesdk.api;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * The server configuration of component 0: the base URL of the app's HTTP server.
 */
public interface IAppSrvCfg extends Component {

    String getBaseUrl();
}
