package com.yy.yylivekit.utils;

import com.yy.yylivekit.services.core.ServiceRequest;
import com.yy.yylivekit.services.core.Uint32;
import com.yy.yylivekit.services.core.Uint64;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * The envelope of live-service messages. A request or response is, little-endian: max type (32
 * bits), min type (32), channel sid (64), the job key as a string with a 16-bit length (empty for a
 * broadcast) and the body with a 32-bit length. Messages of the uri service are a 32-bit uri
 * followed by the body.
 */
public final class ResponseDecoder {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private ResponseDecoder() {
    }

    public interface DecodeCallback {
        /**
         * jobKey is null for a broadcast that answers no request.
         */
        void onDecodeSuccess(int max, int min, String jobKey, byte[] responseData);

        void onDecodeFailed();
    }

    public interface UriDecodeCallback {
        void onDecodeSuccess(int responseUri, byte[] data);

        void onDecodeFailed();
    }

    public static byte[] encode(int max, int min, long sid, String jobKey, byte[] body) {
        ServiceRequest envelope = new ServiceRequest();
        envelope.push(new Uint32(max));
        envelope.push(new Uint32(min));
        envelope.push(new Uint64(sid));
        envelope.pushString(jobKey);
        envelope.pushBytes(body);
        return envelope.toBytes();
    }

    public static void decodeLaunch(byte[] data, DecodeCallback callback) {
        int max;
        int min;
        String jobKey;
        byte[] body;
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            max = buffer.getInt();
            min = buffer.getInt();
            buffer.getLong();
            byte[] key = new byte[buffer.getShort() & 0xFFFF];
            buffer.get(key);
            body = new byte[buffer.getInt()];
            buffer.get(body);
            jobKey = key.length == 0 ? null : new String(key, UTF8);
        } catch (BufferUnderflowException | NegativeArraySizeException | NullPointerException e) {
            callback.onDecodeFailed();
            return;
        }
        callback.onDecodeSuccess(max, min, jobKey, body);
    }

    public static void decodeUri(byte[] data, UriDecodeCallback callback) {
        int uri;
        byte[] body;
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            uri = buffer.getInt();
            body = new byte[buffer.remaining()];
            buffer.get(body);
        } catch (BufferUnderflowException | NullPointerException e) {
            callback.onDecodeFailed();
            return;
        }
        callback.onDecodeSuccess(uri, body);
    }
}
