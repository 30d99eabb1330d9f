// Stand-in for the anti-hijack SDK (com.dw.android.itna) that the signal SDK asks for its answer
// to a server challenge. Nothing here checks the device: the answer is empty, as when the SDK
// has no answer to give.
package com.dw.android.itna;

import android.content.Context;

public class DwItna {
    public static byte[] exec(Context context, byte[] challenge, String appName, int index) {
        return new byte[0];
    }
}
