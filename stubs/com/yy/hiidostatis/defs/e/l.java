// Stand-in for the Hiido statistics SDK's event content (com.yy.hiidostatis.defs.e.l): the event's
// key/value parameters; a(key, value) sets one.
package com.yy.hiidostatis.defs.e;

import com.yy.hiidostatis.defs.obj.Property;

public class l extends Property {

    public void a(String key, String value) {
        putString(key, value);
    }
}
