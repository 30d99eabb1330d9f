/*
 * Component that hands out a GiftTendencyDataBean through its single getter.
 */
package com.yy.a.velrilor.basesdk.giftsrv;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftTendencyDataBean;

public interface GiftTendencyProvider extends Component {
    GiftTendencyDataBean getTendencyData();
}
