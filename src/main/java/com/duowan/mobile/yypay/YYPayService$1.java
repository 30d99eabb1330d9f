/*
 * Handler tied to a YYPayService that reacts to message 2. It passes the QueryResult, together
 * with itself, to a PayQueryResultRunnable run by TaskExecutor rather than handling it inline.
 */
package com.duowan.mobile.yypay;

import android.os.Looper;

import com.duowan.mobile.data.result.QueryResult;
import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.ServiceHandler;
import com.duowan.mobile.service.TaskExecutor;

class YYPayService$1 extends ServiceHandler {
    
    /**
     * The field is package-visible, so code that receives this handler can reach the YYPayService.
     */
    final YYPayService owner;

    YYPayService$1(YYPayService payService, Looper looper) {
        
        super(looper);
        owner = payService;
    }

    /**
     * The annotation routes message code 2 to this method.
     */
    @MessageDispatcher.OnMessage(message = 2)
    public void onQueryResult(final QueryResult result) {
        
        TaskExecutor.execute(new PayQueryResultRunnable(this, result));
    }
}
