/*
 * Adds nothing to BaseParam; its class and the inherited type field carry all its meaning.
 */
package com.yy.app.velrilor.basesdk.data.params;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class FlagParam extends BaseParam {
}
