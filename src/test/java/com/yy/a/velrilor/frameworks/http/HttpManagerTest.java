package com.yy.a.velrilor.frameworks.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duowan.mobile.http.HttpClient;
import com.duowan.mobile.http.result.Status;
import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.a.velrilor.pk.battle.api.PkApi;
import com.yy.velrilor.AppEnvConfig;
import com.yy.velrilor.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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

    @Test
    public void multipartFormWithANullFieldIsAnswered() throws Exception {
        File shot = File.createTempFile("shot", ".jpg");
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        Map<String, String> fields = new HashMap<>();
        fields.put("uid", "1");
        fields.put("cookie", null);
        final List<Object> answers = new CopyOnWriteArrayList<>();
        Handler replyTo = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HttpClient.MSG_FORM_SUBMIT_RESULT) {
                    answers.add(msg.obj);
                }
            }
        };

        HttpClient.submitForm("https://uphdlogos.example/hdlogo", fields, "screenshot", shot, null, replyTo);
        AppStart.waitFor(() -> !answers.isEmpty());

        assertEquals(1, answers.size());
        assertEquals(Status.Success, ((HttpClient.FormSubmitResult) answers.get(0)).status);
    }
}
