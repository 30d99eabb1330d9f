/*
 * Component contract exposing a channel's title and integer type.
 */
package com.yy.velrilor.mimi;

import com.yy.a.velrilor.basesdk.component.Component;

public interface MimiChannelInfo extends Component {

    String getTitle();

    int getType();

}
