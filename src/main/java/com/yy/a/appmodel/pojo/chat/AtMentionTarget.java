package com.yy.a.appmodel.pojo.chat;

import android.net.Uri;

/** The one named by a mention ("yy://at/uid-[text]"): parse takes the text between the brackets. */
public class AtMentionTarget {

    public String nickName;

    public void parse(String detail) {
        nickName = Uri.decode(detail);
    }
}
