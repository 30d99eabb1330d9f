// Stand-in for the Hiido statistics SDK's reporting API (com.yy.hiidostatis.defs.d): remembers its
// start options and writes each report to the log; nothing is sent.
package com.yy.hiidostatis.defs;

import android.content.Context;
import android.util.Log;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.api.l;

public class d {

    private volatile l options;

    public void a(Context context, l options) {
        this.options = options;
        Log.i("HiidoSDK", "init " + options);
    }

    /** Reports content under an act name; the two flags are passed on as they came. */
    public void a(String act, StatisContent content, boolean flag1, boolean flag2) {
        l opts = options;
        Log.i("HiidoSDK", "act=" + act + (opts != null ? " " + opts : "") + " " + content);
    }
}
