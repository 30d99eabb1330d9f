/*
 * Sends blocking HTTP requests for the push service and packs status, message and body into a
 * PushHttpResp. post sends the string as a form-urlencoded body, postModle sends it as
 * application/json and adds exception text to reason, and getTemplateJson issues a GET and returns
 * the whole body. All three hold the PushHttpUtil class lock, so only one request runs at a time
 * across them. Exceptions inside a request are logged through PushLog rather than thrown, and the
 * response fields keep their defaults.
 */
package com.yy.pushsvc.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class PushHttpUtil {

    private static final String TAG = "PushHttpUtil";
    /**
     * Milliseconds, as HttpURLConnection.setConnectTimeout and setReadTimeout expect.
     */
    private static final int CONNECT_TIMEOUT_LONG = 10000;
    private static final int READ_TIMEOUT_LONG = 30000;

    /**
     * Result holder whose defaults (false, -1 and null text) mean no HTTP status was received; a
     * caller sees them after any caught failure.
     */
    public static class PushHttpResp {
        public boolean isSucceed = false;
        public int statusCode = -1;
        public String reason = null;
        public String result = null;
    }

    /**
     * Only status 200 sets isSucceed and reads the body; for example, a 204 reply gives isSucceed
     * false, statusCode 204 and a null result. A null jsonStr, a malformed URL, or an http URL
     * passed with isHttpsURL true (ClassCastException on the cast) is caught, and the default
     * response is returned. The declared IOException can escape only from the stream close in the
     * finally block.
     */
    public static synchronized PushHttpResp post(String reqURL, String jsonStr,
                                                 boolean isHttpsURL) throws IOException {

        PushLog.inst().log(TAG + ".post start post data");

        HttpURLConnection urlConnection = null;
        InputStream hurlBufIn = null;

        PushHttpResp httpResp = new PushHttpResp();

        try {
            // Http通信
            urlConnection = (HttpURLConnection) (new URL(reqURL)
                    .openConnection());

            if (isHttpsURL) {
                trustAllHosts((HttpsURLConnection) urlConnection);
            }

            // リクエストタイプを指定
            urlConnection.setRequestMethod("POST");
            // タイムアウトを指定
            urlConnection.setConnectTimeout(CONNECT_TIMEOUT_LONG); // 10秒
            urlConnection.setReadTimeout(READ_TIMEOUT_LONG); // 30秒
            // 通信で入出力するのを許可
            urlConnection.setDoOutput(true);
            // キャッシュの有効期限チェックを無効化
            urlConnection.setUseCaches(false);
            // RequestHeaderを追加
            urlConnection.setRequestProperty("Content-type",
                    "application/x-www-form-urlencoded");

            // User-Agent必須
            urlConnection.setRequestProperty("User-Agent",
                    "HttpUrlConnection/Android");
            // HttpURLConnectionと接続

            urlConnection.connect();

            // 接続したHttpURLConnectionの出力ストリームを取得
            OutputStream hurlBufOut = urlConnection.getOutputStream();

            // postデータを出力
            hurlBufOut.write(jsonStr.getBytes("UTF-8"));
            hurlBufOut.flush();

            // ストリームを閉じる
            hurlBufOut.close();

            // http返信ステータス
            httpResp.isSucceed = urlConnection.getResponseCode() == 200 ? true
                    : false;
            // http返信ステータスコード
            httpResp.statusCode = urlConnection.getResponseCode();
            // http返信内容
            httpResp.reason = urlConnection.getResponseMessage();

            // getResponseCode reads the status on its first call and returns the stored value
            // afterwards, so these repeated calls do not touch the network again.
            if (urlConnection.getResponseCode() == 200) {
                PushLog.inst().log(
                        TAG + ".post data succeed statusCode:"
                                + urlConnection.getResponseCode());
                // アプリウエブサーバーから返信データを取得
                hurlBufIn = urlConnection.getInputStream();

                // json結果をhttpResp.resultにセット
                httpResp.result = StringUtil.inStream2String(hurlBufIn);

                // The finally block also closes hurlBufIn, which covers a failure while the body
                // is being read.
                hurlBufIn.close();
            } else {
                PushLog.inst().log(
                        TAG + ".post data failed statusCode:"
                                + urlConnection.getResponseCode());
            }

        } catch (Exception e) {
            PushLog.inst().log(TAG + ".post data exception:" + e.toString());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (hurlBufIn != null) {
                hurlBufIn.close();
            }
        }

        return httpResp;
    }

    /**
     * Replaces the connection's socket factory with one from a fresh TLS SSLContext, whose null
     * key and trust manager arguments make JSSE fall back to its defaults. setSSLSocketFactory is
     * reached only after init succeeds. If any step throws, the trace is printed and the
     * connection keeps the factory it already had.
     */
    private static void trustAllHosts(HttpsURLConnection httpsConnection) {

        try {

            PushLog.inst().log(TAG + ".trustAllHosts");

            // Platform default certificate and host name checks stay in force
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());

            httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as post except for the application/json Content-type and the reason handling
     * in the catch block.
     */
    public static synchronized PushHttpResp postModle(String reqURL, String jsonStr,
                                                 boolean isHttpsURL) throws IOException {

        PushLog.inst().log(TAG + ".post start post data");

        HttpURLConnection urlConnection = null;
        InputStream hurlBufIn = null;

        PushHttpResp httpResp = new PushHttpResp();

        try {
            // Http通信
            urlConnection = (HttpURLConnection) (new URL(reqURL)
                    .openConnection());

            if (isHttpsURL) {
                trustAllHosts((HttpsURLConnection) urlConnection);
            }

            // リクエストタイプを指定
            urlConnection.setRequestMethod("POST");
            // タイムアウトを指定
            urlConnection.setConnectTimeout(CONNECT_TIMEOUT_LONG); // 10秒
            urlConnection.setReadTimeout(READ_TIMEOUT_LONG); // 30秒
            // 通信で入出力するのを許可
            urlConnection.setDoOutput(true);
            // キャッシュの有効期限チェックを無効化
            urlConnection.setUseCaches(false);
            // RequestHeaderを追加
            urlConnection.setRequestProperty("Content-type",
                    "application/json");

            // User-Agent必須
            urlConnection.setRequestProperty("User-Agent",
                    "HttpUrlConnection/Android");
            // HttpURLConnectionと接続

            urlConnection.connect();

            // 接続したHttpURLConnectionの出力ストリームを取得
            OutputStream hurlBufOut = urlConnection.getOutputStream();

            // postデータを出力
            hurlBufOut.write(jsonStr.getBytes("UTF-8"));
            hurlBufOut.flush();

            // ストリームを閉じる
            hurlBufOut.close();

            // http返信ステータス
            httpResp.isSucceed = urlConnection.getResponseCode() == 200 ? true
                    : false;
            // http返信ステータスコード
            httpResp.statusCode = urlConnection.getResponseCode();
            // http返信内容
            httpResp.reason = urlConnection.getResponseMessage();

            if (urlConnection.getResponseCode() == 200) {
                PushLog.inst().log(
                        TAG + ".post data succeed statusCode:"
                                + urlConnection.getResponseCode());
                // アプリウエブサーバーから返信データを取得
                hurlBufIn = urlConnection.getInputStream();

                // json結果をhttpResp.resultにセット
                httpResp.result = StringUtil.inStream2String(hurlBufIn);

                hurlBufIn.close();
            } else {
                PushLog.inst().log(
                        TAG + ".post data failed statusCode:"
                                + urlConnection.getResponseCode());
            }

        } catch (Exception e) {
            PushLog.inst().log(TAG + ".post data exception:" + e.toString());
            // Appends the exception to any status message already read. For example, a 200 reply
            // with message OK whose body read then fails gives "OK " followed by the exception
            // text. A failure before any reply leaves just the exception text.
            httpResp.reason = (httpResp.reason == null ? "" : httpResp.reason + " ") + e.toString();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (hurlBufIn != null) {
                hurlBufIn.close();
            }
        }

        return httpResp;
    }

    /**
     * Uses a synchronized block on PushHttpUtil.class, the same lock the static synchronized
     * methods take. No status is checked: statusCode stays -1 and isSucceed false even after a
     * good reply, so callers can only tell success from a non-null result. For statuses of 400 and
     * above getInputStream throws, so result stays null and reason carries the exception.
     */
    public static PushHttpResp getTemplateJson(String reqURL,
                                               boolean isHttpsURL) throws IOException {
        synchronized (PushHttpUtil.class) {
            PushLog.inst().log(TAG + ".post start post data");
            HttpURLConnection urlConnection = null;
            PushHttpResp httpResp = new PushHttpResp();
            try {
                // Http通信
                urlConnection = (HttpURLConnection) (new URL(reqURL)
                        .openConnection());
                if (isHttpsURL) {
                    trustAllHosts((HttpsURLConnection) urlConnection);
                }
                // リクエストタイプを指定
                urlConnection.setRequestMethod("GET");
                // タイムアウトを指定
                urlConnection.setConnectTimeout(CONNECT_TIMEOUT_LONG); // 10秒
                urlConnection.setReadTimeout(READ_TIMEOUT_LONG); // 30秒
                // キャッシュの有効期限チェックを無効化
                urlConnection.setUseCaches(false);
                // RequestHeaderを追加
                urlConnection.setRequestProperty("Charset", "UTF-8");

                // User-Agent必須
                urlConnection.setRequestProperty("User-Agent",
                        "HttpUrlConnection/Android");
                // HttpURLConnectionと接続

                urlConnection.connect();

                BufferedInputStream bis = new BufferedInputStream(urlConnection.getInputStream());
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                // Bytes are collected in 1024-byte chunks and decoded as UTF-8 only once at the
                // end, so a multi-byte character split across two reads still decodes correctly.
                byte[] buf = new byte[1024];
                int c = 0;
                while ((c = bis.read(buf)) != -1) {
                    bao.write(buf, 0, c);
                }
                httpResp.result = new String(bao.toByteArray(), "UTF-8");
                bis.close();
                bao.close();

            } catch (Exception e) {
                PushLog.inst().log(TAG + ".post data exception:" + e.toString());
                httpResp.reason = (httpResp.reason == null ? "" : httpResp.reason + " ") + e.toString();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return httpResp;
        }
    }
}
