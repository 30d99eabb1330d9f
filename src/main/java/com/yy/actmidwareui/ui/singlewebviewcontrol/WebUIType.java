/*
 * Two ways web content can be shown: as a plain view or inside a dialog.
 */
package com.yy.actmidwareui.ui.singlewebviewcontrol;

public enum WebUIType {
    WEB_VIEW,
    WEB_DIALOG
}
