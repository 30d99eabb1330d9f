/*
 * A component that is called back once it is ready, through onReady.
 */
package com.yy.a.velrilor.basesdk.component;

public interface LifecycleComponent extends Component {

    void onReady();

}
