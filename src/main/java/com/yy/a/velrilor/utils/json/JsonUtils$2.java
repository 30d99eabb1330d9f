package com.yy.a.velrilor.utils.json;

import com.google.gson.reflect.TypeToken;

/**
 * Empty raw TypeToken subclass that gives no type argument of its own.
 */
final class JsonUtils$2 extends TypeToken {}
