/*
 * Declares a component that takes profile data through update, returns it as a StarInfo and can
 * reset it.
 */
package com.yy.a.velrilor.basesdk.call.star;

import com.yy.a.velrilor.basesdk.call.bean.StarInfo;
import com.yy.a.velrilor.basesdk.component.Component;

public interface StarProvider extends Component {

    void reset();

    void update(String myImg, String birth, String nick, int gender);

    StarInfo getStarInfo();
}
