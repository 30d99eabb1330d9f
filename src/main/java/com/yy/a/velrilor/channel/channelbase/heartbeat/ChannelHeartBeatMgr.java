/*
 * Turns channel events from the event bus and app visibility changes into calls on one
 * ChannelReport, which sends the heartbeat reports. init must run first, because it builds the
 * report object, registers the visibility listener and subscribes four bus handlers, and every
 * handler and listener dereferences channelReport. A ChannelTypeNameMessage marks entry: it
 * records subSid and makes a fresh session id. It then reports the join at once or, for three
 * listed role ids, holds it until a PK state or PK channel change event arrives. A
 * ChannelFourIdMessage reports the quit, and foreground or background switches roll a new session
 * id while subSid is nonzero.
 */
package com.yy.a.velrilor.channel.channelbase.heartbeat;

import android.app.Application;

import com.duowan.mobile.YYApp;
import com.yy.core.velrilor.frameworks.utils.Md5Utils;
import com.yy.a.velrilor.app.AppVisibility;
import com.yy.a.velrilor.basesdk.channel.event.ChannelFourIdMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelTypeNameMessage;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.pk.event.PkChannelChangeEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkStateEvent2;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.DeviceIdUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import io.reactivex.functions.Consumer;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Single-element enum, so INSTANCE is the only instance and holds all the state below for the
 * whole app.
 */
public enum ChannelHeartBeatMgr {

    INSTANCE;
    private static final String TAG = "ChannelHeartBeatMgr";
    private ChannelReport channelReport;
    /**
     * Becomes true at the very start of init and is never reset in this enum.
     */
    public static AtomicBoolean hasInit = new AtomicBoolean(false);
    /**
     * Current sub-channel id, where 0 means not in a channel; it gates the quit handler and both
     * visibility callbacks.
     */
    private long subSid = 0;
    /**
     * tsed is made once per channel entry and serves as both the total and the segment session id,
     * while sessid is regenerated on each foreground or background switch and replaces only the
     * segment id.
     */
    private String sessid;
    private String tsed;
    /**
     * True between a join for one of the three listed role ids and the first PK state or PK
     * channel change event; compareAndSet lets only one of those two handlers send the held join.
     */
    private AtomicBoolean waitPkModeRes = new AtomicBoolean(false);

    public void init(Application application, String source) {
        hasInit.set(true);
        channelReport = new ChannelReport(application, source);
        AppVisibility.addListener(mForegroundListener);
        // Component id 3 supplies the bus; without it nothing is subscribed, subSid stays 0 and
        // the visibility listener then never reports.
        final EventBus eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null) {
            eventBus.subscribe(ChannelTypeNameMessage.class, new Consumer<ChannelTypeNameMessage>() {
                @Override
                public void accept(ChannelTypeNameMessage channelTypeNameMessage) throws Exception {
                    handleMessage(channelTypeNameMessage);
                }

                public void handleMessage(ChannelTypeNameMessage channelTypeNameMessage) throws Exception {
                    subSid = channelTypeNameMessage.getTypeInfo().currentSubSid;
                    tsed = getSessionId(System.currentTimeMillis() / 1000, String.valueOf(subSid));
                    // The role must be stored before the check below, which reads it back through
                    // getChannelRole.
                    channelReport.setChannelRole(channelTypeNameMessage.getTypeInfo().templateId);
                    // setSessionId also resets the report's segment start time, so dr in the join
                    // report starts from this entry.
                    channelReport.setTotalSessionId(tsed);
                    channelReport.setSessionId(tsed);
                    // PK 类频道要等 PK 模式结果回来后再上报进频道
                    if (channelReport.getChannelRole() == 33554465L
                            || channelReport.getChannelRole() == 33554522L
                            || channelReport.getChannelRole() == 33554526L) {
                        waitPkModeRes.set(true);
                    } else {
                        Logger.info(TAG, "app joinChannel");
                        channelReport.onJoinChannel();
                    }
                }
            });

            eventBus.subscribe(ChannelFourIdMessage.class, new Consumer<ChannelFourIdMessage>() {
                @Override
                public void accept(ChannelFourIdMessage channelFourIdMessage) throws Exception {
                    handleMessage(channelFourIdMessage);
                }

                public void handleMessage(ChannelFourIdMessage channelFourIdMessage) throws Exception {
                    // Acts only while in a channel, so a repeated leave message reports once;
                    // clearing subSid also silences the visibility listener.
                    if (subSid != 0) {
                        Logger.info(TAG, "app leaveChannel");
                        // The role is overwritten with the message's tid before the quit report,
                        // so that report's info field is built from it.
                        channelReport.setChannelRole(channelFourIdMessage.tid);
                        channelReport.onQuitChannel();
                        subSid = 0L;
                        // Dropping a still-held join means a PK event arriving after the leave
                        // does not report an entry.
                        waitPkModeRes.set(false);
                    }
                }
            });


            eventBus.subscribe(PkStateEvent2.class, new Consumer<PkStateEvent2>() {
                @Override
                public void accept(PkStateEvent2 event) throws Exception {
                    handleMessage(event);
                }

                public void handleMessage(PkStateEvent2 pkStateEvent2) throws Exception {
                    // The mode is stored only for a zero result, but a held join is released
                    // whatever the result, keeping the previous mode in that case.
                    if (pkStateEvent2.result == 0) {
                        channelReport.setChannelMode(pkStateEvent2.mode);
                    }
                    if (waitPkModeRes.compareAndSet(true, false)) {
                        Logger.info(TAG, "app joinChannel");
                        channelReport.onJoinChannel();
                    }
                }
            });

            eventBus.subscribe(PkChannelChangeEvent.class, new Consumer<PkChannelChangeEvent>() {
                @Override
                public void accept(PkChannelChangeEvent pkChannelChangeEvent) throws Exception {
                    handleMessage(pkChannelChangeEvent);
                }

                public void handleMessage(PkChannelChangeEvent pkChannelChangeEvent) throws Exception {
                    // Unlike the state event, this one always stores its mode before releasing a
                    // held join.
                    channelReport.setChannelMode(pkChannelChangeEvent.mode);
                    if (waitPkModeRes.compareAndSet(true, false)) {
                        Logger.info(TAG, "app joinChannel");
                        channelReport.onJoinChannel();
                    }
                }
            });
        }
    }

    /**
     * The id is built from seconds, IMEI, data code and a random 0..9998, in that order. For
     * example, timesec 100, dataCode "7" and random 42 give "100" + imei + "7" + "42", whose MD5
     * is the id.
     */

    private String getSessionId(long timesec, String dataCode) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(timesec));
        sb.append(DeviceIdUtils.getImei(YYApp.appContext));
        sb.append(dataCode);
        sb.append(String.valueOf(new Random().nextInt(9999)));
        return Md5Utils.md5(sb.toString());
    }

    /**
     * Inside a channel, each callback sets a new segment session id before reporting, and
     * setSessionId restarts the segment clock, so the switch report carries the new id with dr
     * near 0.
     */
    private AppVisibility.VisibilityListener mForegroundListener = new AppVisibility.VisibilityListener() {

        @Override
        public void onForeground() {
            if (subSid != 0) {
                Logger.info(TAG, "app back2Forground");
                sessid = getSessionId(System.currentTimeMillis() / 1000, String.valueOf(subSid));
                channelReport.setSessionId(sessid);
                channelReport.onEnterForeground();
            }
        }

        @Override
        public void onBackground() {
            if (subSid != 0) {
                Logger.info(TAG, "app fore2Background");
                sessid = getSessionId(System.currentTimeMillis() / 1000, String.valueOf(subSid));
                channelReport.setSessionId(sessid);
                channelReport.onEnterBackground();
            }
        }
    };
}
