package com.yy.a.appmodel;

import com.duowan.mobile.data.result.QueryResult;
import com.duowan.mobile.service.MessageHandlers.OnMessage;
import com.duowan.mobile.service.MessageReceiver;
import com.duowan.mobile.service.TaskRunner;

class EntModel$4 extends MessageReceiver {
    final /* synthetic */ EntModel this$0;

    EntModel$4(EntModel entModel) {
        this.this$0 = entModel;
    }

    @OnMessage(message = 2)
    public void onQueryResult(QueryResult result) {
        // The query result is posted through TaskRunner rather than handled inline;
        // QueryResultTask receives this receiver and the result.
        TaskRunner.post(new QueryResultTask(this, result));
    }
}
