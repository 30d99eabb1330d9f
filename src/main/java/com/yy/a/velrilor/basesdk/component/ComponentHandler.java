/*
 * A component that is told which host it has joined and under what numeric id.
 */
package com.yy.a.velrilor.basesdk.component;

public interface ComponentHandler extends Component {
    void onHostAttached(ComponentHost host, int id);
}
