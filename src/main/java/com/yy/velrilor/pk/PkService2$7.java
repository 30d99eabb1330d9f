package com.yy.velrilor.pk;

import com.yy.app.velrilor.basesdk.pk.bean.ARPConfig;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import io.reactivex.functions.Predicate;

import java.util.List;

class PkService2$7 implements Predicate {
    @Override
    public boolean test(Object o) throws Exception {
        return hasData((HttpResponse<List<ARPConfig>>) o);
    }

    /**
     * Passes only responses whose data list is non-empty according to CollectionUtils.isEmpty; a
     * null response throws.
     */
    public boolean hasData(HttpResponse<List<ARPConfig>> data) throws Exception {
        return !CollectionUtils.isEmpty(data.getData());
    }
}
