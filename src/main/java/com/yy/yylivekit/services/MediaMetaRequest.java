package com.yy.yylivekit.services;

import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.services.core.ResponsePacket;
import com.yy.yylivekit.services.core.ServiceRequest;

/**
 * Asks the live service for one kind of media metadata (encoder settings, system parameters,
 * viewer config, a live's stream names). The request carries the kind and its parameters as two
 * strings; the response echoes the kind and carries the metadata as a JSON string, which the
 * fetcher reads. A response the fetcher cannot read is reported as a failure.
 */
public class MediaMetaRequest implements Service.Operation {

    /**
     * One kind of metadata: what to ask for and how to read the answer.
     */
    public interface Fetcher {
        String metaType();

        String params();

        void onMeta(String json) throws Exception;
    }

    /**
     * Told when the metadata has been read.
     */
    public interface Callback {
        void onComplete();
    }

    public interface MediaMetaCallback extends Callback {
        void onFailure();

        @Override
        default void onComplete() {
        }
    }

    private final ChannelInfo channel;
    private final Fetcher fetcher;
    private final MediaMetaCallback callback;

    public MediaMetaRequest(ChannelInfo channel, Fetcher fetcher, MediaMetaCallback callback) {
        this.channel = channel;
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public ChannelInfo getModelInfo() {
        return channel;
    }

    @Override
    public void encode(ServiceRequest request) {
        request.pushString(fetcher.metaType());
        request.pushString(fetcher.params());
    }

    @Override
    public void onResponse(int minorType, ResponsePacket response) {
        try {
            response.popString();
            fetcher.onMeta(response.popString());
            callback.onComplete();
        } catch (Exception e) {
            YLKLog.error3("MediaMetaRequest", "read " + fetcher.metaType() + " failed: " + e);
            callback.onFailure();
        }
    }

    @Override
    public PackType getPackType() {
        return PackType.Normal;
    }

    @Override
    public int getType() {
        return 10588;
    }

    @Override
    public int getMax() {
        return 9700;
    }

    @Override
    public int getMin() {
        return 51;
    }
}
