package com.yy.a.velrilor.basesdk.pk;

import com.yy.a.velrilor.basesdk.component.Component;

public interface PkManager extends Component {
    void onResume();
}
