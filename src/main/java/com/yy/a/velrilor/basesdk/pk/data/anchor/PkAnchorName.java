/*
 * Carries an anchor name as a BaseParam; the public name field stays writable after construction.
 */
package com.yy.a.velrilor.basesdk.pk.data.anchor;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkAnchorName extends BaseParam {
    public String name;

    public PkAnchorName(String name) {
        this.name = name;
    }
}
