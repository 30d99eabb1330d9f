/*
 * Component that IMServiceImpl loads and syncs on login and clears on logout.
 */
package com.yy.a.velrilor.im;

import com.yy.a.velrilor.basesdk.component.Component;

public interface BuddyController extends Component {

    void load();

    void clear();

    void sync();
}
