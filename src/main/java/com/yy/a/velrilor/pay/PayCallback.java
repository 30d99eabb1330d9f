/*
 * Callback that receives each event the pay protocol handler builds.
 */
package com.yy.a.velrilor.pay;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public interface PayCallback {

    public void onResult(BaseParam baseParam);

}
