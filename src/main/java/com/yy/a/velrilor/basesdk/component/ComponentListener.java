/*
 * A component that is notified when another component attaches under a given id.
 */
package com.yy.a.velrilor.basesdk.component;

public interface ComponentListener extends Component {
    void onComponentAttached(int id, Component component);
}
