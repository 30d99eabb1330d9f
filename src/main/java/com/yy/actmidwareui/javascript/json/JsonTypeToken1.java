/*
 * Empty final package-private subclass of Gson's raw TypeToken, adding no members.
 */
package com.yy.actmidwareui.javascript.json;

import com.google.gson.reflect.TypeToken;

final class JsonTypeToken1 extends TypeToken {
}
