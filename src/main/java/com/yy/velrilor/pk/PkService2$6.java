package com.yy.velrilor.pk;

import com.yy.app.velrilor.basesdk.pk.bean.ARPConfig;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.functions.Function;

import java.util.List;

class PkService2$6 implements Function {
    @Override
    public Object apply(Object o) throws Exception {

        return extractConfig((HttpResponse<List<ARPConfig>>) o);
    }

    /**
     * Takes the first entry only. An empty list throws IndexOutOfBoundsException, so the input
     * must already be known to be non-empty.
     */
    public ARPConfig extractConfig(HttpResponse<List<ARPConfig>> data) throws Exception {
        return data.getData().get(0);
    }
}
