package com.duowan.mobile.http;

import android.os.Handler;

import com.duowan.mobile.data.common.ResultCode;
import com.duowan.mobile.http.result.Status;
import com.duowan.mobile.service.TaskExecutor;
import com.duowan.mobile.utils.Logger;
import com.yy.a.velrilor.frameworks.http.HttpManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The older version's HTTP client: queries (GET) and form posts run on the services' work pool, and
 * each answer, with the request's key, tag and extra, goes to the handler that asked, as message 2
 * (QueryResult) or 3 (FormSubmitResult). A form with a file is posted as multipart.
 */
public final class HttpClient {

    public static final int MSG_QUERY_RESULT = 2;
    public static final int MSG_FORM_SUBMIT_RESULT = 3;

    public static class QueryResult extends com.duowan.mobile.data.result.QueryResult {
        public Object tag;
        /** The HTTP status, 0 when no answer came. */
        public int code;
        public String extra;

        public boolean isSuccess() {
            return result == ResultCode.Success;
        }
    }

    public static class FormSubmitResult extends com.duowan.mobile.data.result.FormSubmitResult {
        public Object tag;
        public int code;
        public String extra;
        public Status status;

        @Override
        public String toString() {
            return "FormSubmitResult{" + status + ", " + content + "}";
        }
    }

    private HttpClient() {
    }

    public static void query(final Handler replyTo, final String url, final String key, final Object tag, final String extra) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                QueryResult r = new QueryResult();
                r.key = key;
                r.tag = tag;
                r.extra = extra;
                r.result = fetch(new Request.Builder().url(url).build(), r);
                replyTo.sendMessage(replyTo.obtainMessage(MSG_QUERY_RESULT, r));
            }
        });
    }

    public static void submitForm(final Handler replyTo, final String url, final Map<String, String> fields, final Object tag, final String extra) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : fields.entrySet()) {
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                FormSubmitResult r = new FormSubmitResult();
                r.tag = tag;
                r.extra = extra;
                post(replyTo, new Request.Builder().url(url).post(form.build()).build(), r);
            }
        });
    }

    public static void submitForm(final String url, final Map<String, String> fields, final String fileField, final File file,
                                  final Object tag, final Handler replyTo) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> e : fields.entrySet()) {
                    form.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                form.addFormDataPart(fileField, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
                FormSubmitResult r = new FormSubmitResult();
                r.tag = tag;
                post(replyTo, new Request.Builder().url(url).post(form.build()).build(), r);
            }
        });
    }

    private static void post(Handler replyTo, Request request, FormSubmitResult r) {
        QueryResult answer = new QueryResult();
        r.result = fetch(request, answer);
        r.code = answer.code;
        r.content = answer.content;
        r.status = r.result == ResultCode.Success ? Status.Success
                : r.result == ResultCode.NetworkError ? Status.NetworkError : Status.ServerError;
        replyTo.sendMessage(replyTo.obtainMessage(MSG_FORM_SUBMIT_RESULT, r));
    }

    /** Runs the request; the status and body go into answer. */
    private static ResultCode fetch(Request request, QueryResult answer) {
        try (Response response = HttpManager.getClient().newCall(request).execute()) {
            answer.code = response.code();
            answer.content = response.body() == null ? null : response.body().string();
            return response.isSuccessful() ? ResultCode.Success : ResultCode.Failed;
        } catch (IOException e) {
            Logger.warn("HttpClient", "%s failed: %s", request.url(), e);
            return ResultCode.NetworkError;
        }
    }
}
