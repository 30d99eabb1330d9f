package com.yy.a.velrilor.basesdk.mobilelive.live;

import com.yy.a.velrilor.basesdk.component.Component;

public interface MobileLiveChannel extends Component {
}
