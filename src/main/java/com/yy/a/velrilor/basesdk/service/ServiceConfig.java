/*
 * Component interface that sets a single int mode or several modes from an array.
 */
package com.yy.a.velrilor.basesdk.service;

import com.yy.a.velrilor.basesdk.component.Component;

public interface ServiceConfig extends Component {

    void setMode(int mode);

    void setModes(int[] modes);
}
