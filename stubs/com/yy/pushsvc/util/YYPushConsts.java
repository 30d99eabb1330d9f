// Stand-in for the push SDK's names (com.yy.pushsvc.util.YYPushConsts): the folder its files go in.
package com.yy.pushsvc.util;

public class YYPushConsts {
    public static String getPushIdentification() {
        return "yypush";
    }
}
