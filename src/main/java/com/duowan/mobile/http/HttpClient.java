package com.duowan.mobile.http;

import android.os.Handler;

import com.duowan.mobile.http.result.Status;
import com.yy.a.velrilor.frameworks.http.HttpManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The older SDK's HTTP client, over the app's OkHttp client: a form (text fields and one file) is
 * posted as multipart, and its result reaches the caller's handler as message FORM_SUBMIT_RESULT with
 * a FormSubmitResult.
 */
public class HttpClient {
    public static final int FORM_SUBMIT_RESULT = 3;

    /** A submitted form's end: the caller's tag, the status and the answer's body ("" without one). */
    public static class FormSubmitResult {
        public Object tag;
        public Status status;
        public String body = "";

        @Override
        public String toString() {
            return "FormSubmitResult{" + status + ", " + body + "}";
        }
    }

    public static void submitForm(String url, Map<String, String> fields, String fileField, File file,
                                  final Object tag, final Handler handler) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            form.addFormDataPart(field.getKey(), field.getValue());
        }
        form.addFormDataPart(fileField, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        final FormSubmitResult result = new FormSubmitResult();
        result.tag = tag;
        HttpManager.getClient().newCall(new Request.Builder().url(url).post(form.build()).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        result.status = Status.NetworkError;
                        handler.obtainMessage(FORM_SUBMIT_RESULT, result).sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        result.status = response.isSuccessful() ? Status.Success : Status.ServerError;
                        result.body = response.body() != null ? response.body().string() : "";
                        response.close();
                        handler.obtainMessage(FORM_SUBMIT_RESULT, result).sendToTarget();
                    }
                });
    }
}
