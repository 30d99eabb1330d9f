/*
 * A component that can also look up other components by numeric id and type.
 */
package com.yy.a.velrilor.basesdk.component;

public interface ComponentHost extends Component {
    <T extends  Component> T getComponentById(int id, Class<T> cls);
}
