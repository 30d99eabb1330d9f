package com.yy.a.velrilor.frameworks.http;

import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.a.velrilor.pk.battle.api.PkApi;
import com.yy.velrilor.AppEnvConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.http.StandInServer;

import static org.junit.Assert.assertEquals;

/** A Retrofit service of the app, built by HttpManager on component 0's base URL, reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void appServerAnswerParsesIntoTheAppsBeans() {
        PkApi api = HttpManager.createService(new AppEnvConfig().getAppKey()).create(PkApi.class);

        HttpResponse<List<WebGameItemBean>> response = api.fetchConfigs(34, 0).blockingFirst();

        assertEquals(0, response.getCode());
        assertEquals("Guess", response.getData().get(0).gameName);
    }
}
