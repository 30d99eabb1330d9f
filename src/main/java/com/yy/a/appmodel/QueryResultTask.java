package com.yy.a.appmodel;

import com.duowan.mobile.data.result.QueryResult;

/** An answer of EntModel's props config query, handed to the model on the task runner. */
class QueryResultTask implements Runnable {
    private final EntModel model;
    private final QueryResult result;

    QueryResultTask(EntModel.PropsConfigReceiver handler, QueryResult result) {
        this.model = handler.model;
        this.result = result;
    }

    @Override
    public void run() {
        model.onPropsConfig(result);
    }
}
