package com.yy.a.velrilor.basesdk.pay;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;

public interface PayService extends Component {
    /** Balance of the given currency. */
    void queryBalance(int currency, ErrorAwareCallback<Double> callback);
}
