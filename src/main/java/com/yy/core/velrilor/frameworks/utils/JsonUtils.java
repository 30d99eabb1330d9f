/*
 * Converts between JSON text and objects with one shared Gson instance. The parse methods return
 * null instead of throwing when the text is not valid JSON for the target type.
 */
package com.yy.core.velrilor.frameworks.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class JsonUtils {

    // `pretty gson` 会将json格式化输出，包含换行和缩进空格
    private static final Gson prettyGson = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    // `simple gson` 会将json输出成简单的单行文本，不包含空格字符
    private static final Gson gson = new Gson();

    /**
     * Only JsonSyntaxException becomes null; other Gson exceptions still reach the caller.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Takes a TypeToken so that a generic target such as List<Foo> keeps its element type, which a
     * Class object cannot carry.
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

}
