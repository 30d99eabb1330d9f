package com.yy.a.velrilor.basesdk.login;

import com.yy.a.velrilor.basesdk.component.Component;

public interface ILoginService extends Component {
    long getUid();
}
