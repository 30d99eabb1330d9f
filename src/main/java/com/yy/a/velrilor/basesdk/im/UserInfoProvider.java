package com.yy.a.velrilor.basesdk.im;

import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.component.Component;

public interface UserInfoProvider extends Component {
    UserInfo getUserInfo(long uid);
}
