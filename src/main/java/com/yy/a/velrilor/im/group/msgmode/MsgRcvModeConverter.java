/*
 * Translates group message receive modes to and from the integer codes stored in the database: Pop
 * is 0, Beat 1, Sum 2 and Invalid 255.
 */
package com.yy.a.velrilor.im.group.msgmode;

import com.yy.a.velrilor.basesdk.im.group.GroupInfo.GroupMsgRcvMode;

public class MsgRcvModeConverter {
    public static int toCode(GroupMsgRcvMode mode) {
        if (mode == GroupMsgRcvMode.Msg_Rcv_Beat) {
            return 1;
        } else if (mode == GroupMsgRcvMode.Msg_Rcv_Sum) {
            return 2;
        } else if (mode == GroupMsgRcvMode.Msg_Rcv_Invalid) {
            return 255;
        } else if (mode == GroupMsgRcvMode.Msg_Rcv_Pop) {
            return 0;
        } else {
            // Any other value, including null and Msg_Rcv_Default, becomes 1, so Default read back
            // through fromCode comes out as Msg_Rcv_Beat.
            return 1;
        }
    }

    public static GroupMsgRcvMode fromCode(int code) {
        switch (code) {
            case 0:
                return GroupMsgRcvMode.Msg_Rcv_Pop;
            case 1:
                return GroupMsgRcvMode.Msg_Rcv_Beat;
            case 2:
                return GroupMsgRcvMode.Msg_Rcv_Sum;
            case 255:
                return GroupMsgRcvMode.Msg_Rcv_Invalid;
            default:
                // Unknown codes, such as 7, decode to Msg_Rcv_Default.
                return GroupMsgRcvMode.Msg_Rcv_Default;
        }
    }
}
