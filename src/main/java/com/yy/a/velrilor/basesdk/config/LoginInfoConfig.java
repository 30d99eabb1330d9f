package com.yy.a.velrilor.basesdk.config;

import com.yy.a.velrilor.basesdk.component.Component;
import io.reactivex.Observable;

public interface LoginInfoConfig extends Component {
    Observable<Object> fetchAutoDialog();
}
