/*
 * Parses a response whose body holds two JSON strings and an int, and turns each JSON string into
 * a PkExtraParams. Each PkExtraParams holds a parameter map in which arrays, nested objects and
 * plain values are stored in different shapes. parseBody reads the three fields in wire order,
 * then hands each string to parsePanel.
 */
package com.yy.a.velrilor.pk.anchor;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yy.a.velrilor.basesdk.pk.activity.PkExtraParams;
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class ActPanelResponse extends ParsedPacket {
    private String leftJson;
    private String rightJson;
    public PkExtraParams leftPanel;
    public PkExtraParams rightPanel;
    /**
     * Read between the two JSON strings on the wire; parsePanel does not use it.
     */
    public int type31;

    public ActPanelResponse(byte[] buffer) {
        super(buffer);
    }

    @Override
    public void parseBody() {
        // The three reads must stay in this order to match the body layout. If any read or parse
        // throws, the error is logged, the fields set so far stay, and the rest remain null or
        // zero.
        try {
            leftJson = readString();
            rightJson = readString();
            type31 = readInt();
            leftPanel = parsePanel(leftJson);
            rightPanel = parsePanel(rightJson);
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    /**
     * Returns a PkExtraParams even for malformed JSON. The object is created before parsing, so a
     * JSONException yields it with no params set rather than null.
     */
    public PkExtraParams parsePanel(String jsonString) {
        PkExtraParams pkExtraParams = null;
        try {
            pkExtraParams = new PkExtraParams();
            Map<String, Object> params = new HashMap<>();
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object object = jsonObject.opt(key);
                // Arrays keep only their Integer elements, so [1, "a", 2] becomes the list [1, 2].
                if (object instanceof JSONArray) {
                    JSONArray jsonArray = jsonObject.optJSONArray(key);
                    List list = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.get(i) instanceof Integer) {
                            int value = jsonArray.optInt(i);
                            list.add(value);
                        }
                    }
                    params.put(key, list);
                    continue;
                }
                // Nested objects are reduced to a Pair of their rank (0 if absent) and group
                // (empty string if absent); their other keys are dropped.
                if (object instanceof JSONObject) {
                    JSONObject jsonObjectChild = jsonObject.optJSONObject(key);
                    int rank = jsonObjectChild.optInt("rank");
                    String group = jsonObjectChild.optString("group");
                    params.put(key, Pair.create(rank, group));
                    continue;
                }
                // Strings, numbers, booleans and JSONObject.NULL are stored as opt returned them.
                params.put(key, object);
            }
            pkExtraParams.setParams(params);
        } catch (JSONException e) {
            Logger.warn(this, e.getMessage());
        }
        return pkExtraParams;
    }

    @Override
    public String toString() {
        return "PCS_AppActPanel" +
                "{ URI : 278" +
                ",leftJson = " + leftJson +
                ",rightJson = " + rightJson +
                '}';
    }
}
