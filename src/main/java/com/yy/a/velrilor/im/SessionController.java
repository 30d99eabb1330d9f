/*
 * Component that IMServiceImpl starts on IM login and stops on logout.
 */
package com.yy.a.velrilor.im;

import com.yy.a.velrilor.basesdk.component.Component;

public interface SessionController extends Component {

    void start();

    void stop();
}
