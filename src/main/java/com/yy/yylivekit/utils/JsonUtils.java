/*
 * Parses live-stream description JSON into a LiveInfo and builds the integer-keyed parameter maps
 * attached to its audio and video parts. parseLiveInfo reads a shared app id and a width:height
 * ratio, and gathers mic-to-uid pairs from extend.layout into a MixVideoLayout. It then turns each
 * stream entry into an AudioInfo and VideoInfo pair wrapped in a StreamInfo. Small helpers also
 * read a fixed list of quality levels and check Gson elements for the presence of keys.
 */
package com.yy.yylivekit.utils;

import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norletix.video.MediaTypes.LiveFormatCodes;
import com.norletix.video.MediaTypes.LiveStateCodes;
import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.AudioInfo;
import com.yy.yylivekit.model.BuzInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.MixVideoLayout;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoGearInfo;
import com.yy.yylivekit.model.VideoInfo;
import com.yy.yylivekit.model.VideoQuality;
import com.bratevik.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Parameter map keyed by LiveStateCodes constants, filled once in the constructor with the
     * stream fields plus a flag fixed at 1.
     */
    private static class StreamParamsMap extends HashMap<Integer, Integer> {

        public StreamParamsMap(int streamType, long uid, int pair, int rate, int encodeType, int with, int height) {
            super();

            put(LiveStateCodes.streamType, streamType);
            // The uid is narrowed to int, keeping only its low 32 bits; parseLiveInfo always
            // passes 0.
            put(LiveStateCodes.uid, (int) uid);
            put(LiveStateCodes.pair, pair);
            put(LiveStateCodes.flag, 1);
            put(LiveStateCodes.rate, rate);
            put(LiveStateCodes.encodeType, encodeType);

            // only video streams carry the resolution
            if (streamType == 2) {
                put(LiveStateCodes.width, with);
                put(LiveStateCodes.height, height);
            }
        }
    }

    /**
     * Pairs each mic with its uid in ascending mic order, since SparseArray keeps its keys sorted,
     * and gives every entry zero position and size with style NA.
     */
    public static MixVideoLayout toMixVideoLayout(SparseArray<Long> micUidMap) {
        final List<MixVideoLayout.Params> params = new ArrayList<>();
        for (int i = 0; i < micUidMap.size(); i++) {
            int mic = micUidMap.keyAt(i);
            long uid = micUidMap.get(mic);
            params.add(new MixVideoLayout.Params(0, 0, 0, 0, mic, uid));
        }
        return new MixVideoLayout(MixVideoLayout.Style.NA, params);
    }

    /**
     * Returns null when appid is -1, wh_ratio is empty or stream is missing; otherwise it returns
     * a LiveInfo whose stream list may be empty. JSON errors surface as JSONException, while a
     * non-numeric source or a ratio without two numbers throws a runtime exception.
     */
    public static LiveInfo parseLiveInfo(String streamInfoJson) throws JSONException {
        long s = System.currentTimeMillis();
        YLKLog.info2("JsonUtils", "makeLiveInfo, json: %s", streamInfoJson);

        JSONObject liveInfoObj = new JSONObject(streamInfoJson);
        // A missing appid falls back to a fixed default rather than -1, so only an explicit -1
        // rejects the input.
        int appId = liveInfoObj.optInt("appid", 15013);
        String ratioStr = liveInfoObj.optString("wh_ratio");

        JSONArray streamsArray = liveInfoObj.optJSONArray("stream");
        if (appId == -1 || CommonUtils.isEmpty(ratioStr) || streamsArray == null) {
            return null;
        }

        // #1 parse micUidMap
        SparseArray<Long> micUidMap = new SparseArray<>(2);
        JSONObject extendObj = liveInfoObj.optJSONObject("extend");
        if (extendObj != null) {
            Object layoutObj = extendObj.opt("layout");
            if (layoutObj != null) {
                // Re-parsing from toString() accepts layout either as a JSON array or as a string
                // holding one. A repeated mic keeps the last uid seen.
                JSONArray layoutArray = new JSONArray(layoutObj.toString());
                for (int i = 0; i < layoutArray.length(); i++) {
                    JSONObject infoObj = layoutArray.optJSONObject(i);
                    if (infoObj != null) {
                        int mic = infoObj.optInt("mic", 0);
                        long uid = infoObj.optLong("uid", 0);
                        micUidMap.put(mic, uid);
                    }
                }
            }
        }

        // #2 parse stream info
        ArrayList<StreamInfo> streamInfos = new ArrayList<>();
        for (int i = 0; i < streamsArray.length(); i ++) {
            // A non-object entry makes streamObj null, and the next line then throws
            // NullPointerException.
            JSONObject streamObj = streamsArray.optJSONObject(i);
            int aEncoderType = streamObj.optInt("a_encoderType");
            int aRate = streamObj.optInt("a_rate");
            String aStreamName = streamObj.optString("a_stream_name");

            int vEncoderType = streamObj.optInt("v_encoderType");
            int vRate = streamObj.optInt("v_rate");
            String vStreamName = streamObj.optString("v_stream_name");

            int pair = streamObj.optInt("pair");

            boolean supportSource = false;
            int source = 0;
            VideoGearInfo videoGearInfo = null;
            JSONObject sourceExtendObj = streamObj.optJSONObject("extend");
            if (sourceExtendObj != null) {
                // get video gear
                String sourceStr = sourceExtendObj.optString("source");
                if (!CommonUtils.isEmpty(sourceStr)) {
                    // Integer.valueOf throws NumberFormatException for non-numeric text;
                    // supportSource is true only when a source string is present.
                    source = Integer.valueOf(sourceStr);
                    supportSource = true;
                }
                String gearInfoStr = sourceExtendObj.optString("gearInfo");
                // gearInfo arrives as a JSON string; an empty one becomes "{}", so every field
                // below takes its default.
                JSONObject gearInfoObj = new JSONObject(CommonUtils.isEmpty(gearInfoStr) ? "{}" : gearInfoStr);
                int gear = gearInfoObj.optInt("gear", -1);
                String gearName = gearInfoObj.optString("name", "");
                int seq = gearInfoObj.optInt("seq", -1);
                // Gear info is kept if any of gear, name or seq is present; only when all three
                // are missing is it left null for the fallback.
                if (!(gear == -1 && CommonUtils.isEmpty(gearName) && seq == -1)) {
                    videoGearInfo = new VideoGearInfo(gear, gearName, seq, vRate);
                }
            }

            if (videoGearInfo == null) { // 没有拿到档位信息则重新造一个
                // Without gear info, one is derived from the video rate, using encode id 200 when
                // v_encoderType is 100 and 220 otherwise. The gear is the quality ordinal plus one
                // and seq is that value times 100; for example, ordinal 1 gives gear 2 and seq
                // 200.
                VideoQuality quality = MediaConfigDefaults.toVideoQuality(vRate, vEncoderType == 100 ? 200 : 220);
                videoGearInfo = new VideoGearInfo(quality.ordinal() + 1,
                        VideoQuality.description(quality), (quality.ordinal() + 1) * 100,
                        vRate);
                YLKLog.info3("JsonUtils", "makeLiveInfo fake video gear=" + videoGearInfo);
            }

            AudioInfo audioInfo = new AudioInfo(
                    appId,
                    aStreamName, source, supportSource,
                    pair, true,
                    buildAudioStreamParams(pair, 0, aRate, aEncoderType));

            // The ratio must be "W:H" with integers, e.g. "16:9" gives width 16 and height 9; a
            // string without a colon throws ArrayIndexOutOfBoundsException.
            String[] wh = ratioStr.split(":");
            int width = Integer.valueOf(wh[0]), height = Integer.valueOf(wh[1]);
            VideoInfo videoInfo = new VideoInfo(
                    appId,
                    vStreamName, source, supportSource, width, height,
                    vRate,
                    vEncoderType,
                    0,
                    pair,
                    new BuzInfo(-1, -1),
                    toMixVideoLayout(micUidMap),
                    true,
                    videoGearInfo,
                    buildVideoStreamParams(pair, 0, vRate, vEncoderType, width, height),
                new HashSet<String>() {
                    {
                        add("mob");
                    }
                });

            // streams encoded with id 101 are only kept when the media config allows them
            if (LiveSession.getInstance().getMediaConfig().isH265DecodeEnabled() || videoInfo.encode != 101) {
                StreamInfo streamInfo = new StreamInfo(videoInfo, audioInfo, 2);
                streamInfos.add(streamInfo);
            }
        }

        YLKLog.info3("JsonUtils", "[makeLiveInfo][cost time]" + (System.currentTimeMillis() - s));
        return new LiveInfo(0, -1, 0, streamInfos, true);
    }

    /**
     * Audio params use the audio format with zero size, so the width and height keys are left out
     * of the map.
     */
    public static Map<Integer, Integer> buildAudioStreamParams(int pair, long uid, int rate, int encodeType) {
        return buildStreamParams(pair, uid, LiveFormatCodes.audio, rate, encodeType, 0, 0);
    }

    /**
     * Video params use the video format and pass the size through. StreamParamsMap stores the size
     * only when the stream type is 2, the video format.
     */
    public static Map<Integer, Integer> buildVideoStreamParams(int pair, long uid, int rate, int encodeType,
                                                                int with, int height){
        return buildStreamParams(pair, uid, LiveFormatCodes.video, rate, encodeType, with, height);
    }

    /**
     * Both public builders funnel through here, and streamType decides whether width and height
     * reach the map.
     */
    private static Map<Integer, Integer> buildStreamParams(int pair, long uid, int streamType, int rate, int encodeType,
                                                           int with, int height){
        return new StreamParamsMap(streamType, uid, pair, rate, encodeType, with, height);
    }

    /**
     * Returns the standard, high and super values in that order, with 0 for a missing key; for
     * example, {"high":2} gives [0, 2, 0].
     */
    public static List<Integer> parseQualityLevels(JSONObject jsonObject) {
        String[] macroQuality = {"standard", "high", "super"};
        List<Integer> res = new ArrayList<>();
        for (String key: macroQuality) {
            res.add(jsonObject.optInt(key));
        }
        return res;
    }

    /**
     * Returns false for any non-object element, or as soon as a key is missing; an empty key array
     * gives true for any object.
     */
    public static boolean hasAllKeys(JsonElement jsonElement, String[] macroQuality) {
        if (!jsonElement.isJsonObject()){
            return false;
        }

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        for (String key: macroQuality) {
            if (!jsonObject.has(key)) {
                return false;
            }
        }

        return true;
    }
}
