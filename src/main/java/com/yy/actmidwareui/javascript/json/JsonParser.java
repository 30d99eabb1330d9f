/*
 * Keeps one shared Gson instance, built once when the class loads, behind static helpers that turn
 * JSON text into objects and objects into JSON text.
 */
package com.yy.actmidwareui.javascript.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.lang.reflect.Type;

public class JsonParser {

    public static Gson gson;
    static {
        GsonBuilder gb = new GsonBuilder();

        gson = gb
                .disableHtmlEscaping()
                .create();
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * Any Throwable from serialization is logged and the text {} is returned, so callers get a
     * string rather than an exception.
     */
    public static String toJson(Object object) {
        try {
            return gson.toJson(object);
        } catch (Throwable t) {
            Logger.error("AppJsonParser", "jdoe %s", t);
        }
        return "{}";
    }

    private static class NumberSerializer implements JsonSerializer<Number> {
        @Override
        public JsonElement serialize(Number src, Type typeOfSrc, JsonSerializationContext context) {
            return serializeNumber(src, typeOfSrc, context);
        }

        public JsonElement serializeNumber(Number src, Type typeOfSrc, JsonSerializationContext context) {
            JsonPrimitive result = new JsonPrimitive(src);
            return result;
        }
    }
}
