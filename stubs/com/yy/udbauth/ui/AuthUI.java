// Stand-in for the sign-in SDK's UI settings (com.yy.udbauth.ui.AuthUI): keeps the page style.
package com.yy.udbauth.ui;

import com.yy.udbauth.ui.style.PageStyle;

public class AuthUI {
    private static final AuthUI sInstance = new AuthUI();
    private PageStyle mPageStyle;

    public static AuthUI getInstance() {
        return sInstance;
    }

    public void setPageStyle(PageStyle pageStyle) {
        mPageStyle = pageStyle;
    }

    public PageStyle getPageStyle() {
        return mPageStyle;
    }
}
