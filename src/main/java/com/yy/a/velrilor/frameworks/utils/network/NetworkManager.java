/*
 * Lazily created singleton that builds an ApiService from a Retrofit instance and wraps both of
 * its calls. A download is enqueued through Retrofit. On a successful HTTP status, the body is
 * copied to disk on the ScheduledTaskRunner thread, and the DownloadCallback is told the outcome.
 * A screenshot upload builds multipart parts from a local file and a uid. It runs on a
 * SchedulerProvider scheduler and passes the body text or the error message to the Callback on the
 * Android main thread.
 */
package com.yy.a.velrilor.frameworks.utils.network;

import android.util.Log;

import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.utils.thread.ScheduledTaskRunner;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NetworkManager {
    /**
     * Assigned once, inside getInstance's synchronized block; volatile so the unlocked first check
     * in getInstance sees a fully built object.
     */
    public static volatile NetworkManager     instance;
    /**
     * Static, but assigned only in the constructor, so it stays null until getInstance has run
     * once.
     */
    public static ApiService apiService;

    private NetworkManager() {
        // Both ApiService methods take an @Url argument on each call, and Retrofit resolves it
        // against this base URL.
        Retrofit dwyzRetrofit = HttpManager.createService("https://upload.example");
        apiService = dwyzRetrofit.create(ApiService.class);
    }

    /**
     * Saves url to the file at path. The callback gets onFailure for a transport error, a non-2xx
     * status or a failed write, and onSuccess otherwise.
     */
    public void downloadFile(String url, final String path, final DownloadCallback callback) {
        apiService.downloadFile(url).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The copy runs on the ScheduledTaskRunner thread with zero delay, and both
                    // callbacks fire there. Each response gets a new Runnable, so the runner's
                    // removal of an identical pending task never drops another download.
                    ScheduledTaskRunner.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (writeResponseToFile(response.body(), path)) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure();
                            }
                        }
                    }, 0);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    /**
     * 保存文件到指定位置
     *
     * @param body     文件正文
     * @param filePath 文件地址
     * @return 是否保存成功
     */
    private boolean writeResponseToFile(ResponseBody body, String filePath) {
        // The outer try catches an IOException thrown while closing the streams in the finally
        // block, so the method returns false instead of throwing.
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                File r = new File(filePath);
                // Copies in 4096-byte chunks. read returns -1 at end of stream, and a short read
                // is written exactly with write(buf, 0, read).
                byte[] fileReader = new byte[4096];
                // contentLength is -1 when the size is unknown; it is used only in the progress
                // log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                // FileOutputStream creates or truncates the file. A missing parent directory
                // raises FileNotFoundException, an IOException, so the method returns false.
                outputStream = new FileOutputStream(r);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    // Logs after every chunk; for example, after three full reads it logs 12288
                    // bytes so far.
                    Log.d("HTTP_UTIL", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }
                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // The nested finally makes sure the output stream is still closed if closing the
                // input stream throws.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
        } catch (IOException e) {
            // closing the streams failed
            return false;
        }
    }

    /**
     * fileKey is used as a local file path. The file goes in the form part "screenshot" under
     * fileName, next to the text parts "uid" and "cookie". On success, the callback gets the
     * response body as a string.
     */
    public void uploadScreenshot(final long uid, String fileKey, String fileName, String url,
                                 final Callback<String> callback) {
        File file = new File(fileKey);
        // The media type is always image/jpg, whatever the file's format; the file is read when
        // OkHttp writes the request body.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("screenshot", fileName,
                             RequestBody.create(MediaType.parse("image/jpg"), file)
        );

        // A null media type sends the text part without a Content-Type. The uid goes as its
        // decimal string, so 42 becomes "42".
        RequestBody uidValue = RequestBody.create(null, String.valueOf(uid));
        RequestBody cookieValue = RequestBody.create(null, "");

        apiService
                .uploadScreenshot(url, uidValue, cookieValue, filePart)
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        handleResponse(body);
                    }

                    // string() reads the whole body into memory. If that read throws, the
                    // exception is only logged and the callback gets neither onSuccess nor
                    // onFailure.
                    public void handleResponse(ResponseBody response) {
                        try {
                            callback.onSuccess(response.string());
                        } catch (IOException e) {
                            Logger.info(this, e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message is passed on, and Throwable.getMessage may be null.
                        callback.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Double-checked locking. The unlocked check skips the lock once the instance exists. The
     * second check, inside the lock, keeps two racing threads from both building it.
     */
    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

}
