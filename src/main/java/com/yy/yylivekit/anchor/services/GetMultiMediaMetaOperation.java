/*
 * Fetches multimedia metadata: encode sends two strings, onResponse pops a string pair and hands
 * the second one to parseResponse, which turns the JSON into a MultiMediaMeta and passes it, with
 * the top-level code and uri, to the MetaListener. The request carries no channel and uses the
 * Jsonp pack type, while the stream operations beside it use Normal.
 */
package com.yy.yylivekit.anchor.services;

import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.model.MultiMediaMeta;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.services.core.ResponsePacket;
import com.yy.yylivekit.services.core.ServiceRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class GetMultiMediaMetaOperation implements Service.Operation {

    private String authKey;
    private String authToken;

    /**
     * Called at most once per response, and only when parsing succeeds.
     */
    private MetaListener listener;

    @Override
    public ChannelInfo getModelInfo() {
        return null;
    }

    @Override
    public Service.Operation.PackType getPackType() {
        return Service.Operation.PackType.Jsonp;
    }

    @Override
    public int getType() {
        // Read from the LiveSession singleton on every call rather than fixed at construction.
        return LiveSession.getInstance().getAppIdentity().appId;
    }

    @Override
    public int getMax() {
        return 3460;
    }

    @Override
    public int getMin() {
        return 1;
    }

    @Override
    public void encode(ServiceRequest req) {
        // The push order is the order on the wire: key first, then token.
        req.pushString(authKey);
        req.pushString(authToken);
    }

    @Override
    public void onResponse(int seq, ResponsePacket resp) {
        // the first string of the response is not used
        resp.popString();
        // The JSON payload is the second string, so the first pop must happen before it.
        String json = resp.popString();
        parseResponse(json);
    }

    /**
     * Builds one MediaInfo per key whose value is an object. The key must parse as an integer and
     * becomes the first constructor argument; missing numeric fields default to 0 through optInt.
     * A null input, such as an absent section, yields an empty list. E.g.
     * {"2":{"bitrate":800,"width":640},"x":5} gives one entry with id 2, bitrate 800, width 640
     * and all other fields 0, and "x" is skipped because its value is not an object.
     */
    private List<MultiMediaMeta.MediaInfo> parseMediaList(JSONObject jsonObject) {
        List<MultiMediaMeta.MediaInfo> mediaList = new ArrayList<>();
        if (jsonObject != null) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject mediaObject = jsonObject.optJSONObject(key);
                if (mediaObject != null) {
                    int bitrate = mediaObject.optInt("bitrate");
                    int broadcastNum = mediaObject.optInt("broadnum");
                    int cid = mediaObject.optInt("cid");
                    int framerate = mediaObject.optInt("framerate");
                    int height = mediaObject.optInt("height");
                    int width = mediaObject.optInt("width");
                    int minBitrate = mediaObject.optInt("minBitrate");
                    int model = mediaObject.optInt("model");

                    // A non-numeric key makes Integer.valueOf throw, which reaches parseResponse's
                    // catch and drops the whole response.
                    MultiMediaMeta.MediaInfo mediaMeta = new MultiMediaMeta.MediaInfo(Integer.valueOf(key), bitrate, broadcastNum, cid, framerate, height, width, minBitrate, model);
                    mediaList.add(mediaMeta);
                }
            }
        }
        return mediaList;
    }

    /**
     * Any exception is caught and only logged, so the listener is not called for that response.
     * This covers malformed JSON and a missing "data" object, where optJSONObject returns null and
     * the next dereference throws.
     */
    private void parseResponse(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int code = jsonObject.optInt("code");
            String uri = jsonObject.optString("uri");

            JSONObject data = jsonObject.optJSONObject("data");

            JSONObject micObject = data.optJSONObject("mic");
            JSONObject encodeObject = data.optJSONObject("encode");
            // This "code" is an object inside data, separate from the top-level int read above;
            // its list becomes the constructor's second-to-last argument, and "mic" supplies the
            // last.
            JSONObject codeObject = data.optJSONObject("code");
            JSONObject playCodeObject = data.optJSONObject("playcode");

            List<MultiMediaMeta.MediaInfo> mediaMetaList = parseMediaList(micObject);
            List<MultiMediaMeta.MediaInfo> videoMetaList = parseMediaList(codeObject);
            // An absent playcode or encode section leaves these defaults: empty strings and id 0.
            String hCode = "";
            String vCode = "";
            if (playCodeObject != null) {
                hCode = playCodeObject.optString("hcode");
                vCode = playCodeObject.optString("vcode");
            }

            int encodeId = 0;
            String encodeParam = "";
            if (encodeObject != null) {
                encodeId = encodeObject.optInt("encode_id");
                encodeParam = encodeObject.optString("param");
            }

            MultiMediaMeta meta = new MultiMediaMeta(hCode, vCode, encodeId, encodeParam, videoMetaList, mediaMetaList);
            listener.onMetaReceived(code, uri, meta);
        } catch (Exception e) {
            YLKLog.error3("YLK", "OpGetMultiMediaMeta | parseMsg failed!");
        }

    }

    public interface MetaListener {
        void onMetaReceived(int code, String uri, MultiMediaMeta meta);
    }
}
