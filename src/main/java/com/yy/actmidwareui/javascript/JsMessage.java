package com.yy.actmidwareui.javascript;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The answer a bridge method gives the page: code 0 for success, -1 for failure, with an optional
 * message and payload.
 */
public class JsMessage {

    public int code = 0;
    public String message;
    @JsonAdapter(JsonObjectAdapter.class)
    public JSONObject payload;

    public JsMessage() {
    }

    public JsMessage(int code) {
        this.code = code;
    }

    /**
     * Writes an org.json object as the JSON it holds.
     */
    static class JsonObjectAdapter extends TypeAdapter<JSONObject> {
        @Override
        public void write(JsonWriter out, JSONObject value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.jsonValue(value.toString());
            }
        }

        @Override
        public JSONObject read(JsonReader in) throws IOException {
            String json = com.google.gson.JsonParser.parseReader(in).toString();
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
    }
}
