package com.yy.a.velrilor.basesdk.pk;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;

public interface PkInfoService extends Component {
    PkInfo getPkInfo();
}
