// Stand-in for the share SDK's error texts (com.yy.android.sharesdk.ShareErrors).
package com.yy.android.sharesdk;

class ShareErrors {
    /** The platform's own failure; its text is the one the platform gave. */
    static final int PLATFORM_FAILED = -1;

    static String getDefaultDesc(int errCode) {
        switch (errCode) {
            case 10:
                return "no such share channel";
            case 24:
                return "nothing to share";
            case 27:
                return "the screen is closed";
            default:
                return "share failed (" + errCode + ")";
        }
    }
}
