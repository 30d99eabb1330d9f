package com.yy.a.velrilor.basesdk.pay;

import com.yy.a.velrilor.basesdk.component.Component;

public interface PayService extends Component {
}
