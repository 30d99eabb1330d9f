// Stand-in for the sign-in SDK's button settings (com.yy.udbauth.ui.info.ButtonsInfo): which of
// the sign-in page's side buttons show.
package com.yy.udbauth.ui.info;

public class ButtonsInfo {
    public boolean findPassword = true;
    public boolean register = true;
    public boolean smsLogin = true;
}
