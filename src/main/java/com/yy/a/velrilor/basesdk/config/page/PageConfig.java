/*
 * Page-level parameters that add nothing to BaseParam.
 */
package com.yy.a.velrilor.basesdk.config.page;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PageConfig extends BaseParam {
}
