package com.yy.a.velrilor.pk.battle.api;

import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.t;

public interface PkApi {
    /**
     * Loads the config list from yypk/loadAppConfig; the two ints go out as m_type and s_type.
     */
    @f(a = "yypk/loadAppConfig")
    Observable<HttpResponse<List<WebGameItemBean>>> fetchConfigs(@t(a = "m_type") int mType, @t(a = "s_type") int sType);
}
