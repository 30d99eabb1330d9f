/*
 * Handler tied to a VipRecharge that reacts to message 2. It passes the QueryResult, together with
 * itself, to a VipQueryResultRunnable run by TaskExecutor rather than handling it inline.
 */
package com.duowan.mobile.yypay;

import android.os.Looper;

import com.duowan.mobile.data.result.QueryResult;
import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.ServiceHandler;
import com.duowan.mobile.service.TaskExecutor;

class VipRecharge$1 extends ServiceHandler {
    
    /**
     * The field is package-visible, so code that receives this handler can reach the VipRecharge.
     */
    final VipRecharge owner;

    VipRecharge$1(VipRecharge recharge, Looper looper) {
        
        super(looper);
        owner = recharge;
    }

    /**
     * The annotation routes message code 2 to this method.
     */
    @MessageDispatcher.OnMessage(message = 2)
    public void onQueryResult(final QueryResult result) {
        
        TaskExecutor.execute(new VipQueryResultRunnable(this, result));
    }
}
