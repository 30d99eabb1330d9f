package com.yy.yylivekit.utils;

import com.google.protobuf.nano.MessageNano;

import java.util.Arrays;

/**
 * Text of protocol messages and arrays of them for the log.
 */
public final class ModelDumper {
    private ModelDumper() {
    }

    public static String dump(Object model) {
        if (model == null) {
            return "null";
        }
        if (model instanceof Object[]) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (Object[]) model) {
                if (sb.length() > 1) {
                    sb.append(", ");
                }
                sb.append(dump(item));
            }
            return sb.append("]").toString();
        }
        if (model instanceof MessageNano) {
            return model.getClass().getSimpleName() + "{" + model.toString().trim().replace('\n', ' ') + "}";
        }
        if (model instanceof byte[]) {
            return Arrays.toString((byte[]) model);
        }
        return String.valueOf(model);
    }
}
