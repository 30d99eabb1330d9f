// Stand-in for the sign-in SDK's page colours (com.yy.udbauth.ui.style.PageStyle).
package com.yy.udbauth.ui.style;

import android.content.Context;
import android.graphics.Color;

public class PageStyle {
    public int titlebarColor = Color.WHITE;
    public int titlebarTextColor = Color.BLACK;
    public int buttonColor = Color.GRAY;
    public int buttonPressedColor = Color.DKGRAY;
    public int textStrikingColor = Color.BLACK;

    public PageStyle(Context context) {
    }
}
