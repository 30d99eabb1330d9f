package com.yy.a.velrilor.widget.actionbar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.widget.actionbar.base.TabsActionBar;
import com.yy.velrilor.R;

/**
 * The message tab's bar: the title with the signed-in user's message state. refresh re-reads the
 * state once the message service is ready.
 */
public class MessageActionBar extends TabsActionBar {

    private static final String[] NO_TABS = new String[0];

    private TextView titleView;

    public MessageActionBar(Context context) {
        super(context);
        refresh();
    }

    @Override
    public View getView() {
        actionBarView = inflater.inflate(R.layout.layout_action_bar_message, null);
        titleView = actionBarView.findViewById(R.id.tv_message_action_bar_title);
        return actionBarView;
    }

    @Override
    public String[] getTabs() {
        return NO_TABS;
    }

    /**
     * Signed out the title says so; signed in with the invisible state (1) it says that.
     */
    public void refresh() {
        LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        String title = getResources().getString(R.string.message);
        if (loginApi == null || !loginApi.isLoggedIn()) {
            title = title + "(未登录)";
        } else if (loginApi.getOnlineState() == 1) {
            title = title + "(隐身)";
        }
        titleView.setText(title);
    }
}
