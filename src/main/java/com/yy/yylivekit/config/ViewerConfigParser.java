/*
 * Turns viewer configuration JSON text into YLKMediaConfigs. The optional codeRateLevelDefinition
 * section supplies H.264 and H.265 quality level lists, gearEncoderConf a gear-to-encoder map, and
 * h265DecodeSupport a decode flag. A missing section leaves an empty list, an empty map or 0.
 * Malformed text throws from the JSONObject constructor, and callers treat that as a failure.
 */
package com.yy.yylivekit.config;

import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.YLKMediaConfigs;
import com.yy.yylivekit.utils.JsonUtils;
import com.yy.yylivekit.utils.ValueParser;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ViewerConfigParser {
    public static YLKMediaConfigs parse(String viewerConfig) throws Exception {
        List h264QualityLevels = Collections.emptyList();
        List h265QualityLevels = Collections.emptyList();
        JSONObject json = new JSONObject(viewerConfig);
        JSONObject codeRateLevelDefinition = json.optJSONObject("codeRateLevelDefinition");
        JSONObject h265DecodeSupport = json.optJSONObject("h265DecodeSupport");
        JSONObject gearEncoderConf = json.optJSONObject("gearEncoderConf");

        if (codeRateLevelDefinition != null) {
            JSONObject h264 = codeRateLevelDefinition.optJSONObject("h264");
            JSONObject h265 = codeRateLevelDefinition.optJSONObject("h265");
            h264QualityLevels = JsonUtils.parseQualityLevels(h264);
            h265QualityLevels = JsonUtils.parseQualityLevels(h265);
        }

        Map<Integer, Integer> encoderGear = new LinkedHashMap<>();
        if (gearEncoderConf != null) {
            Iterator<String> iterator = gearEncoderConf.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = gearEncoderConf.get(key);
                // Unreadable keys or values become -1. For example, {"3":"2"} yields 3→2, and all
                // unreadable keys collapse onto key -1, with the last one iterated winning.
                // LinkedHashMap keeps the order the keys were read.
                int maxGear = ValueParser.parseInt(key, -1);
                int encoder = ValueParser.parseInt(value, -1);
                encoderGear.put(maxGear, encoder);
            }
        }

        int deocdeSupport = 0;
        if (h265DecodeSupport != null) {
            deocdeSupport = h265DecodeSupport.optInt("h265DecodeSupport", 0);
        }
        YLKMediaConfigs mediaConfigs = new YLKMediaConfigs(
                h264QualityLevels, h265QualityLevels, deocdeSupport, Collections.<Integer, Integer>emptyMap(), encoderGear);
        YLKLog.info(
                "ViewerConfigParser",
                "parse viewer config to YLKMediaConfigs, viewerConfig: %s, result: %s",
                viewerConfig, mediaConfigs);
        return mediaConfigs;
    }
}
