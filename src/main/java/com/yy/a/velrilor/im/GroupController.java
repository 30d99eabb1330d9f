/*
 * Started on IM login and refreshed after all controllers start; stopped on logout.
 */
package com.yy.a.velrilor.im;

import com.yy.a.velrilor.basesdk.component.Component;

public interface GroupController extends Component{

    void start();

    void stop();

    void refresh();
}
