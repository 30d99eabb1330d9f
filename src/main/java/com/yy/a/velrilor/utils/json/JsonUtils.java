package com.yy.a.velrilor.utils.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * Public, static and not final, so every caller shares this one instance.
     */
    public static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private static class NumberSerializer implements JsonSerializer<Number> {

        @Override
        public JsonElement serialize(Number src, Type typeOfSrc, JsonSerializationContext context) {
            // Delegates to serializeNumber, which wraps src without changing it.
            return serializeNumber(src, typeOfSrc, context);
        }

        public JsonElement serializeNumber(Number src, Type typeOfSrc,
                                            JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }

    }

    /**
     * Raw TypeToken subclasses with no type argument.
     */
    static final class FirstRawTypeToken extends TypeToken {}

    static final class SecondRawTypeToken extends TypeToken {}
}
