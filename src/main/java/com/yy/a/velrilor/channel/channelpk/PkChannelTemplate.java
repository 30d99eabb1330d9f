/*
 * Template for a PK channel. On load, it sets engine app ids and the UI template, then takes the
 * same path as a sub-channel change. That path refreshes the login component and posts a task to
 * run two seconds later. Unless a present login component reports logged out, the task reads uid
 * and ticket and notifies the PK event listener. It sends a PK status only when that uid's stored
 * send time is before today, and it drives the PK service's anchor, banner and activity-tip calls.
 */
package com.yy.a.velrilor.channel.channelpk;

import android.content.Context;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.LoginUserInfo;
import com.yy.a.velrilor.basesdk.pk.PkActivityCallback;
import com.yy.a.velrilor.basesdk.pk.PkEventListener;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowService;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplateBase;
import com.yy.a.velrilor.channel.channelbase.IChannelPtr;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.appmodel.sdk.util.PreferenceStore;
import com.yy.velrilor.utils.FlagProvider;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.velrilor.utils.TimeUtil;
import com.yy.yylivekit.YLKEngine;
import com.yy.a.velrilor.frameworks.utils.thread.ScheduledTaskRunner;

@Keep
public class PkChannelTemplate extends ChannelTemplateBase {

    /**
     * May be null. In that case the login check passes, and the task sends uid 0 with an empty
     * ticket.
     */
    private LoginApi iLogin;

    public PkChannelTemplate(TypeInfo.ChannelInfo channelInfo) {
        super(channelInfo);
    }


    @Override
    public void onLoadTemplate(IChannelPtr channelPtr) {
        super.onLoadTemplate(channelPtr);
        YLKEngine.setAppIds(FlagProvider.getFlagValue(), 33554465);
        channelPtr.setTemplate(PkChannelTemplateUI.createInstance());

        // The first load reuses the sub-channel path, so it joins the same way later switches do.
        this.onSubChannelChange(channelPtr);
    }

    @Override
    public void onSubChannelChange(IChannelPtr channelPtr) {
        iLogin = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);

        this.doJoinChannelDelayTask(channelPtr.getCurrentActivity());
    }

    /**
     * 延时2s执行
     */
    private void doJoinChannelDelayTask(final Context context) {

        // Only a present component reporting logged out stops the task. A null component does not.
        if (iLogin != null && !iLogin.isLoggedIn()) {
            return;
        }

        // Each call posts its own task, and none is cancelled here.
        ScheduledTaskRunner.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                long uid = 0;
                String ticket = "";

                // Read when the task runs, not when it was posted, so a change in between supplies
                // the newer component.
                final LoginApi login = iLogin;
                LoginUserInfo userInfo = login != null ? login.getLoginUserInfo() : null;
                // With no user info, uid stays 0 and ticket stays empty.
                if (userInfo != null) {
                    uid = NumberUtils.parseLongOrZero(userInfo.uid);
                    ticket = userInfo.ticket;
                }

                PkService pkService = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
                PkEventListener eventListener = ComMgrImpl.getInstance().getComponentById(100, PkEventListener.class);
                // Listener and service are looked up separately, so each part runs whenever its
                // own component exists.
                if (eventListener != null) {
                    eventListener.onPkMessage(uid, 0, ticket);
                    limitSendPkTask(context, uid, eventListener);

                }
                if (pkService != null) {
                    pkService.requestAnchorInfo(uid);
                    pkService.getComponent(ChannelShowService.class).showBanner(ticket, 1);
                    pkService.getComponent(PkActivityCallback.class).onActivityTip(1, "");
                    pkService.onStop();
                    pkService.onLeaveRoom();
                }
            }
        }, 2000L);

    }


    /**
     * 频道pk任务每日只发送一次
     */
    private void limitSendPkTask(Context context, long uid, PkEventListener eventListener) {
        // The store is named after the class's simple name, so every instance shares one set of
        // send times.
        PreferenceStore preferenceStore = new PreferenceStore(context, getClass().getSimpleName());
        // The key is per uid, for example sendPkTask42 for uid 42, so each account keeps its own
        // time. -1 is returned when nothing has been stored.
        long sendTaskTime = preferenceStore.getLong("sendPkTask" + uid, -1L);
        if (TimeUtil.isBeforeToday(sendTaskTime)) {
            eventListener.onPkStatus(1);
            // Stored only after sending, so a throw from onPkStatus leaves today unmarked.

            preferenceStore.putLong("sendPkTask" + uid, System.currentTimeMillis());
        }
    }
}
