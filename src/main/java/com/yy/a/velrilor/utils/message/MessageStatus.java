/*
 * Maps numeric message status codes to a label and a text colour, and presence codes to a
 * localized presence label. applyStatus gets the label from getStatusText, sets a colour by code
 * and then sets the text. Codes 32, 33 and 34 get both a colour and a label, 17 gets a colour and
 * a null label, and any other code keeps the current colour and sets null text.
 */
package com.yy.a.velrilor.utils.message;

import android.content.Context;
import android.widget.TextView;

import com.yy.velrilor.R;

public class MessageStatus {
    public static final int[] SORT_ORDER = new int[]{4, 2, 0, 3, 7, 8, 9, 6, 5};

    /**
     * Returns null for any code other than 32, 33 and 34.
     */
    static String getStatusText(Context context, int status) {
        String statusString = null;
        switch (status) {
            case 32:
                statusString = context.getString(R.string.str_im_sending);
                break;
            case 33:
                statusString = context.getString(R.string.str_im_sent);
                break;
            case 34:
                statusString = context.getString(R.string.str_im_uploading);
                break;
            default:
                break;
        }
        return statusString;
    }

    public static void applyStatus(TextView statusText, int status) {
        String statusString = getStatusText(statusText.getContext(), status);

        switch (status) {
            case 17:
                // Colours are ARGB ints with full alpha in the top byte 0xFF.
                statusText.setTextColor(0xFF646B6E);
                break;
            case 32:
                statusText.setTextColor(0xFFD78C34);
                break;
            case 33:
                statusText.setTextColor(0xFF79C480);
                break;
            case 34:
                statusText.setTextColor(0xFF6AA670);
                break;

        }
        statusText.setText(statusString);
    }

    /**
     * presence is a boxed Byte that is unboxed in each comparison, so passing null throws
     * NullPointerException.
     */
    public static String getPresenceText(Context context, Byte presence) {
        String statusString;
        // presence codes 1 and 2 are shown as offline
        if (presence == 1 || presence == 2) {
            statusString = context.getString(R.string.offline);
        } else if (presence == 5) {
            statusString = context.getString(R.string.gaming);
        } else if (presence == 3) {
            statusString = context.getString(R.string.busy);
        } else if (presence == 4) {
            statusString = context.getString(R.string.leave);
        } else {
            // Any code not listed above, such as 0 or 6, shows as online.
            statusString = context.getString(R.string.online);
        }
        return statusString;
    }
}
