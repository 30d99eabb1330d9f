/*
 * Component-level parameters that add nothing to BaseParam.
 */
package com.yy.a.velrilor.basesdk.config.component;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ComponentConfig extends BaseParam {
}
