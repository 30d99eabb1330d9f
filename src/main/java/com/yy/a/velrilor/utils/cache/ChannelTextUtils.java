/*
 * Text helpers for channel messages. One turns Unicode paragraph separators into newlines, one
 * shortens counts into 万 or 亿 units, and one maps a send-failure type code from a
 * ChannelInfoDetailMessage to a localized error string.
 */
package com.yy.a.velrilor.utils.cache;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.event.ChannelInfoDetailMessage;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.velrilor.utils.ResourceUtil;

public class ChannelTextUtils extends StringUtils2 {

    public static String replaceParagraphSeparators(String origin) {
        // U+2029 is the Unicode paragraph separator, and each one becomes a plain newline; a null
        // origin throws a NullPointerException.
        return origin.replace('\u2029', '\n');
    }

    /**
     * 小于1万直接显示，小于1亿以万为单位显示，其余以亿为单位显示（最多两位小数）
     */
    public static String formatCount(int count, int defaultCount, int threadhold) {
        // Masking with 0x7FFFFFFF clears the sign bit, so a negative count is read as its low 31
        // bits; for example, -1 becomes 2147483647, and 9999 is returned as "9999".
        if ((count & 0x7FFFFFFF) < 10000) {//小于1万
            return "" + (count & 0x7FFFFFFF);
        }
        if ((count & 0x7FFFFFFF) < 100000000) {//小于1亿
            // Integer division truncates: 123456 / 10000 = 12, giving "12万".
            return  (count & 0x7FFFFFFF) / 10000  + "万";
        }


        String result = "";
        // The whole 亿 part comes first; for example, 1234567890 / 100000000 = 12.
        result = result + (count & 0x7FFFFFFF) / 100000000;
        // This is the remainder below one 亿; for 1234567890 it is 34567890.
        int right8w = (count & 0x7FFFFFFF) % 100000000;
        // The first decimal is the ten-million digit: 34567890 / 10000000 = 3 gives "12.3". When
        // this digit is zero, both decimals are skipped, so 105000000 becomes "1亿".
        if (right8w / 10000000 > 0) {
            result = result + ".";
            result = result + right8w / 10000000;
            // The second decimal is 34567890 % 10000000 / 1000000 = 4, giving "12.34亿". A zero
            // here is left off, so 120000000 becomes "1.2亿".
            if (right8w % 10000000 / 1000000 > 0) {
                result = result + right8w % 10000000 / 1000000;
            }
        }
        result = result + "亿";
        return result;
    }

    public static String channelSendErrorMessage(ChannelInfoDetailMessage msg) {

        String errStr = null;

        // Each listed type picks a string resource, and several types share one message. Any other
        // code falls back to the generic failure text.
        switch (msg.type) {
            case 1:
                errStr = ResourceUtil.getString3(R.string.channel_send_text_global_black_list);
                break;
            case 2:
                errStr = ResourceUtil.getString3(R.string.channel_send_text_tid_not_found);
                break;
            case 3:
                errStr = ResourceUtil.getString3(R.string.channel_send_text_sid_not_found);
                break;
            case 4:
                errStr = ResourceUtil.getString3(R.string.channel_send_text_user_not_exist);
                break;
            case 5:
                errStr = ResourceUtil.getString3(R.string.channel_send_text_chan_disable_text);
                break;
            case 6:
                errStr = ResourceUtil.getString3(R.string.channel_send_text_user_disable_text);
                break;
            case 7:
                errStr = ResourceUtil.getString3(R.string.channel_send_text_visitor_disable_text);
                break;
            case 8:
                // This message is formatted with the title, while the interval and ban messages
                // below use the subtitle.
                errStr = ResourceUtil.getFormattedString(R.string.channel_send_text_access_time_limit, msg.getTitle());
                break;
            case 9:
            case 11:
            case 31:
            case 32:
                errStr = ResourceUtil.getFormattedString(R.string.channel_send_text_interval_time_limit, msg.getSubtitle());
                break;
            case 10:
                errStr = ResourceUtil.getString3(R.string.channel_send_text_bind_phone_limit);
                break;
            case 12:
                errStr = ResourceUtil.getString3(R.string.channel_send_text_filter_limited);
                break;
            case 18:
                errStr = ResourceUtil.getString3(R.string.channel_send_text_req_limited);
                break;
            case 19:
            case 20:
                errStr = ResourceUtil.getString3(R.string.channel_send_text_text_length_limited);
                break;
            case 21:
            case 29:
            case 30:
                errStr = ResourceUtil.getString3(R.string.channel_send_text_ticket_or_url_limited);
                break;
            case 23:
                errStr = ResourceUtil.getString3(R.string.channel_send_text_ren_pin_limited);
                break;
            case 24:
                errStr = ResourceUtil.getFormattedString(R.string.channel_send_text_ren_ban_time, msg.getSubtitle());
                break;
            case 27:
                errStr = ResourceUtil.getString3(R.string.channel_send_text_ticker_too_much);
                break;
            default:
                errStr = ResourceUtil.getString3(R.string.channel_send_text_fail);
        }

        return errStr;

    }

}
