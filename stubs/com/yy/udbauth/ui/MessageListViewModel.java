// Stand-in for the sign-in SDK's page settings (com.yy.udbauth.ui.MessageListViewModel): the
// layouts its pages show, which side buttons they show, and the end of a second check left
// without an answer.
package com.yy.udbauth.ui;

import com.yy.android.udbauth_ui.R;
import com.yy.udbauth.ui.info.ButtonsInfo;

public class MessageListViewModel {
    private static final MessageListViewModel sInstance = new MessageListViewModel();
    private final Layouts layouts = new Layouts();
    private final ButtonsInfo buttonsInfo = new ButtonsInfo();

    public static class Layouts {
        public int ua_fragment_login = R.layout.ua_fragment_login;
        public int ua_fragment_mobile_verify = R.layout.ua_fragment_mobile_verify;
        public int ua_fragment_hardware_verify = R.layout.ua_fragment_hardware_verify;
    }

    public static MessageListViewModel getInstance() {
        return sInstance;
    }

    public Layouts getLayouts() {
        return layouts;
    }

    public ButtonsInfo getButtonsInfo() {
        return buttonsInfo;
    }

    /** A second check closed without an answer cancels the sign-in under way. */
    public void onVerifyCanceled() {
        AuthCallbackProxy.notifyCancel(AuthCallbackProxy.getOpreateType());
    }
}
