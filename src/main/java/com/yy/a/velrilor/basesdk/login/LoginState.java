package com.yy.a.velrilor.basesdk.login;

import com.yy.a.velrilor.basesdk.component.Component;

public interface LoginState extends Component {
    boolean isLoggedIn();
    long getUid();
}
