// Stand-in for the media engine's upward passthrough (com.yy.Passthrough), which no registry serves:
// it keeps the last parameter statistics pushed to it.
package com.yy;

import java.util.HashMap;

public class Passthrough {
    private static HashMap lastParams;
    private static int lastLength;

    public static synchronized void pushParamsStat(int length, HashMap params) {
        lastLength = length;
        lastParams = params;
    }
}
