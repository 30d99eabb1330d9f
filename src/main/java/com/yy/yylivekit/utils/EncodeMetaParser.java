/*
 * Turns JSON encoder settings into the objects the streaming side uses. parseHardwareBlacklist
 * builds an EncodeBlacklist of codec and device-model names. parseEncodeMeta then uses that
 * blacklist while reading each resolution entry into a LiveMeta.EncodeMeta, keyed by its key field
 * and carrying its list of modify settings. When the blacklist contains the device model or either
 * encoder name, ids 200 and 220 become 201 and 221 before the entry is built. Both public parsers
 * substitute a built-in JSON document when given an empty string, and they log parse failures
 * instead of throwing them.
 */
package com.yy.yylivekit.utils;

import android.os.Build;
import android.util.Log;

import com.yy.mediaframework.YYVideoCodec;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.EncodeBlacklist;
import com.yy.yylivekit.model.LiveMeta;
import com.bratevik.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EncodeMetaParser {

    /**
     * JSON field names read from the anchor object and from each resolution and modify entry;
     * parseModifyConfigs reads the modify entries' rate fields by literal name instead.
     */
    private static final String TAG_ANCHOR = "anchor";
    private static final String TAG_BLACKCODEC = "blackCodec";
    private static final String TAG_BLACKMODEL = "blackModel";
    private static final String TAG_INTERVAL = "resolutionModifyInterval";
    private static final String TAG_INFOS = "resolution2";
    private static final String TAG_KEY = "key";
    private static final String TAG_ISDEFAULT = "isDefault";
    private static final String TAG_WIDTH = "width";
    private static final String TAG_HEIGHT = "height";
    private static final String TAG_CODERATE = "codeRate";
    private static final String TAG_CURRATE = "currate";
    private static final String TAG_MINCURRATE = "minrate";
    private static final String TAG_MAXCURRATE = "maxrate";
    private static final String TAG_FRAMERATE = "frameRate";
    private static final String TAG_ENCODE_TYPE = "encode_id";
    private static final String TAG_ENCODE_PARAM = "encode_param";

    private static final String TAG_PREVIEW_WIDTH = "previewWidth";
    private static final String TAG_PREVIEW_HEIGHT = "previewHeight";
    private static final String TAG_PREVIEW_FRAMERATE = "previewFrameRate";

    private static final String TAG_MODIFY_CONFIG = "modifyConfig";

    /**
     * Returns a map with "modifyInterval" (an Integer, 0 when absent) and "encodeMetaMap" (key to
     * EncodeMeta, or null when the resolution array fails to parse). If the anchor object is
     * missing, the resulting NullPointerException is caught and the map comes back empty, never
     * null.
     */
    public static Map<String, Object> parseEncodeMeta(String json, EncodeBlacklist blacklist) {
        if (CommonUtils.isEmpty(json)) {
            YLKLog.error3("JsonUtils", "HardwareEncodeBlacklist null params");
            // Empty input falls back to a built-in anchor config: an interval of 10 and two
            // resolution entries with keys 1 and 2. Key 2 has isDefault 1, and both entries use
            // encode id 200 unless the blacklist changes it.
            json = "{\"anchor\":{\n" +
                    "    \"entEncode\":1,\n" +
                    "    \"bframeswitch\": 0,\n" +
                    "    \"resolutionModifyInterval\":10,\n" +
                    "    \"resolution2\":[\n" +
                    "        {\n" +
                    "            \"key\":1,\n" +
                    "            \"width\":368,\n" +
                    "            \"height\":640,\n" +
                    "            \"codeRate\":800,\n" +
                    "            \"currate\":800,\n" +
                    "            \"frameRate\":24,\n" +
                    "            \"isDefault\":0,\n" +
                    "            \"meiyan\":\"\",\n" +
                    "            \"encode_id\":200,\n" +
                    "            \"param\":\"\",\n" +
                    "            \"modifyConfig\":[\n" +
                    "                {\n" +
                    "                    \"width\":368,\n" +
                    "                    \"height\":640,\n" +
                    "                    \"minCodeRate\":200,\n" +
                    "                    \"maxCodeRate\":800,\n" +
                    "                    \"minFrameRate\":15,\n" +
                    "                    \"maxFrameRate\":24\n" +
                    "                }\n" +
                    "            ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"key\":2,\n" +
                    "            \"width\":544,\n" +
                    "            \"height\":960,\n" +
                    "            \"codeRate\":1200,\n" +
                    "            \"currate\":1200,\n" +
                    "            \"frameRate\":24,\n" +
                    "            \"isDefault\":1,\n" +
                    "            \"meiyan\":\"\",\n" +
                    "            \"encode_id\":200,\n" +
                    "            \"param\":\"\",\n" +
                    "            \"modifyConfig\":[\n" +
                    "                {\n" +
                    "                    \"width\":368,\n" +
                    "                    \"height\":640,\n" +
                    "                    \"minCodeRate\":200,\n" +
                    "                    \"maxCodeRate\":1000,\n" +
                    "                    \"minFrameRate\":15,\n" +
                    "                    \"maxFrameRate\":24\n" +
                    "                },\n" +
                    "                {\n" +
                    "                    \"width\":544,\n" +
                    "                    \"height\":960,\n" +
                    "                    \"minCodeRate\":600,\n" +
                    "                    \"maxCodeRate\":1200,\n" +
                    "                    \"minFrameRate\":15,\n" +
                    "                    \"maxFrameRate\":24\n" +
                    "                }\n" +
                    "            ]\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}}";
        }

        Map<String, Object> encodeMetaMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject anchor = jsonObject.optJSONObject(TAG_ANCHOR);
            int modifyInterval = anchor.optInt(TAG_INTERVAL);
            Map<Integer, LiveMeta.EncodeMeta> encodeConfigMap = parseEncodeConfigs(
                    anchor.optJSONArray(TAG_INFOS), blacklist);
            // Both puts come after all reads, so an exception thrown while reading leaves the map
            // with neither key.
            encodeMetaMap.put("modifyInterval", modifyInterval);
            encodeMetaMap.put("encodeMetaMap", encodeConfigMap);
        } catch (Exception e) {
            YLKLog.error3("JsonUtils", "parseEncodeMeta failed!" + Log.getStackTraceString(e));
        }
        return encodeMetaMap;
    }

    /**
     * Builds a blacklist from the anchor.blackCodec and anchor.blackModel string arrays. Lookups
     * use the throwing get methods, so a missing key raises JSONException. That exception is
     * logged, and whatever was collected before it is kept; for example, a missing blackModel
     * still yields the codec names with an empty model set. The result is never null.
     */
    public static EncodeBlacklist parseHardwareBlacklist(String json) {
        if (CommonUtils.isEmpty(json)) {
            YLKLog.error3("JsonUtils", "HardwareEncodeBlacklist null params");
            // Empty input falls back to a built-in list with one codec name and a set of device
            // model names.
            json = "{\"anchor\":{\"blackCodec\":[\"OMX.IMG.TOPAZ.VIDEO.Encoder\"],\"blackModel\":[\"SM-N9006\",\"SM-N900\",\"Moto X Pro\",\"HM 2A\",\"Lenovo A938t\",\"HUAWEI P7-L09\",\"HUAWEI P7-L07\",\"L39u\",\"Lenovo A788t\",\"Coolpad 8720L\",\"Coolpad 8705\",\"vivo X5Pro D\",\"SCL-CL00\",\"GT-I9300\",\"HS-X8T\",\"vivo V3M A\",\"vivo X5L\"]}}";
        }
        final HashSet<String> blackCodec = new HashSet<>();
        final HashSet<String> blackModel = new HashSet<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject anchor = jsonObject.getJSONObject(TAG_ANCHOR);
            JSONArray codecArray = anchor.getJSONArray(TAG_BLACKCODEC);
            for (int i = 0; i < codecArray.length(); i++) {
                // optString turns a non-string element into its text form, and the set drops
                // duplicate names.
                blackCodec.add(codecArray.optString(i));
            }
            JSONArray modelArray = anchor.getJSONArray(TAG_BLACKMODEL);
            for (int i = 0; i < modelArray.length(); i++) {
                blackModel.add(modelArray.optString(i));
            }
        } catch (JSONException e) {
            YLKLog.error3("JsonUtils", "parseHardwareEncodeBlacklist failed!" + Log.getStackTraceString(e));
        }
        return new EncodeBlacklist(blackCodec, blackModel);
    }

    /**
     * Reads each resolution object into an EncodeMeta stored under its key field; a later entry
     * with the same key replaces an earlier one. Any exception, such as a null array from a
     * missing resolution2 or a non-object element, discards all entries and returns null.
     */
    private static Map<Integer, LiveMeta.EncodeMeta> parseEncodeConfigs(JSONArray encodeConfigArray, EncodeBlacklist blacklist) {
        Map<Integer, LiveMeta.EncodeMeta> configs = null;
        try {
            configs = new HashMap<Integer, LiveMeta.EncodeMeta>();
            for (int i = 0; i < encodeConfigArray.length(); i++) {
                JSONObject infoObject = encodeConfigArray.optJSONObject(i);
                int key = infoObject.optInt(TAG_KEY);
                int isDefault = infoObject.optInt(TAG_ISDEFAULT, 0);
                int encodeType = infoObject.optInt(TAG_ENCODE_TYPE, 200);
                encodeType = resolveEncodeId(encodeType, blacklist);
                String encodeParam = infoObject.optString(TAG_ENCODE_PARAM, "");
                // The "default" param is kept only for hardware ids (200 or 220); for any other
                // resolved id it becomes an empty string. For example, encode_id 200 on a
                // blacklisted device resolves to 201, so "default" is cleared.
                if (encodeParam.equals("default") && !EncodeTypeChecker.isHardwareEncode(encodeType)) {
                    encodeParam = "";
                }
                // Rate bounds and preview fields use -1 when absent, while width, height, codeRate
                // and frameRate use 0.
                final LiveMeta.EncodeMeta config = new LiveMeta.EncodeMeta(
                        isDefault,
                        key,
                        infoObject.optInt(TAG_WIDTH),
                        infoObject.optInt(TAG_HEIGHT),
                        infoObject.optInt(TAG_CODERATE),
                        infoObject.optInt(TAG_CURRATE, -1),
                        infoObject.optInt(TAG_MINCURRATE, -1),
                        infoObject.optInt(TAG_MAXCURRATE, -1),
                        infoObject.optInt(TAG_FRAMERATE),
                        encodeType,
                        encodeParam,
                        infoObject.optInt(TAG_PREVIEW_WIDTH, -1),
                        infoObject.optInt(TAG_PREVIEW_HEIGHT, -1),
                        infoObject.optInt(TAG_PREVIEW_FRAMERATE, -1),
                        parseModifyConfigs(infoObject.optJSONArray(TAG_MODIFY_CONFIG)));
                configs.put(key, config);
            }
            YLKLog.info3("YLK", " configsFromJsonArray configs = [" + configs + "]");
        } catch (Exception e) {
            YLKLog.error3("YLK", " configsFromJsonArray Exception: " + e);
            configs = null;
        }
        return configs;
    }

    // falls back to software encoding when the device or its encoder is blacklisted
    private static int resolveEncodeId(int encodeType, EncodeBlacklist blacklist) {
        if (blacklist.contains(Build.MODEL) ||
                blacklist.contains(YYVideoCodec.getH264EncodeName()) ||
                blacklist.contains(YYVideoCodec.getH265EncodeName())) {
            // Only the two hardware ids change: 200 becomes 201 and 220 becomes 221. Every other
            // id, including ones that are already software, comes back unchanged. A null blacklist
            // throws NullPointerException above, which parseEncodeConfigs catches and turns into a
            // null result.
            if (encodeType == 200) {
                encodeType = 201;
            } else if (encodeType == 220) {
                encodeType = 221;
            }
        }
        return encodeType;
    }

    /**
     * Reads modify entries, defaulting every missing field to 0 or an empty param. It never
     * returns null: a null array (no modifyConfig) or a bad element throws inside the try and
     * yields an empty list, dropping any entries already read.
     */
    private static List<LiveMeta.ModifyMeta> parseModifyConfigs(JSONArray modifyConfigArray) {
        List<LiveMeta.ModifyMeta> configs;
        try {
            configs = new ArrayList<LiveMeta.ModifyMeta>();
            for (int i = 0; i < modifyConfigArray.length(); i++) {
                JSONObject infoObject = modifyConfigArray.optJSONObject(i);
                final LiveMeta.ModifyMeta config = new LiveMeta.ModifyMeta(
                        infoObject.optInt(TAG_WIDTH, 0),
                        infoObject.optInt(TAG_HEIGHT, 0),
                        infoObject.optInt("minCodeRate", 0),
                        infoObject.optInt("maxCodeRate", 0),
                        infoObject.optInt("minFrameRate", 0),
                        infoObject.optInt("maxFrameRate", 0),
                        infoObject.optInt(TAG_ENCODE_TYPE, 0),
                        infoObject.optString("encode_param", ""));
                configs.add(config);
            }
        } catch (Exception e) {
            YLKLog.error3("YLK", " modifyConfigFromJsonArray Exception: " + e);
            configs = new ArrayList<LiveMeta.ModifyMeta>();
        }
        return configs;
    }
}
