/*
 * Builds channel heartbeat events and sends them through HiidoSDK under the event id "sjyychndo",
 * keeping the timers that repeat them. Join, background, foreground and quit calls each send one
 * event. Except for quit, each then reschedules a main-looper Runnable three minutes out:
 * foregroundTask reports type 1 with backType 0, and backgroundTask reports type 1 with backType
 * 1. Every method that posts a task first removes both, so at most one loop is pending at a time.
 * The quitted and inBackground flags decide which calls take effect, and the session ids, role and
 * mode set from outside are read when each event is sent.
 */
package com.yy.a.velrilor.channel.channelbase.heartbeat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;

import java.util.Locale;
import com.yy.core.velrilor.frameworks.utils.VersionUtils;

public class ChannelReport {
    private Context context;
    private Handler handler;
    private String imei;
    private String mac;
    private String source;
    private String sessionId;
    /**
     * Seconds at the last onJoinChannel; tdr is measured from it.
     */
    private long joinTime;
    /**
     * Seconds at the last setSessionId; dr is measured from it, so it restarts with every new
     * session id.
     */
    private long inTime;
    private String version;
    private boolean inBackground = false;
    /**
     * After a quit, background calls are ignored and foreground calls need inBackground, which
     * quit clears, so only onJoinChannel restarts reporting.
     */
    private boolean quitted = false;
    private String totalSessionId;
    /**
     * Last nonzero ids seen in the channel info, reused by reports after a quit once the info has
     * been cleared.
     */
    private long sid;
    private long subSid;
    private long channelRole;
    /**
     * Read only by buildChannelTypeInfo for the three listed role ids, where 0 yields "pk".
     */
    private int channelMode = 0;


    /**
     * Holds one event's values; reportEvent builds a fresh one per report and fillReportParams
     * copies it into StatisContent, while toString only feeds the debug log.
     */
    public class ReportData {

        public long activeTime;
        public long inTime;
        public long firstInTime;
        public String sessionId;
        public int type;       //  1 心跳  2 进入频道  3 离开  4 切到后台  5 回到前台
        public int backType;   //  0 前台  1 后台
        public long uid;
        public long sid;
        public long subSid;
        public String totalSessionId;

        @Override
        public String toString() {
            return "AdoptReportData{" +
                    "activeTime=" + activeTime +
                    ", inTime=" + inTime +
                    ", firstInTime=" + firstInTime +
                    ", sessionId='" + sessionId + '\'' +
                    ", type=" + type +
                    ", backType=" + backType +
                    ", uid=" + uid +
                    ", sid=" + sid +
                    ", subSid=" + subSid +
                    ", totalSessionId='" + totalSessionId + '\'' +
                    '}';
        }
    }


    public ChannelReport(Context context, String source) {
        this.context = context;
        // The main looper makes the periodic tasks run on the main thread, whichever thread builds
        // this object.
        handler = new Handler(Looper.getMainLooper());
        // imei and mac are fetched once here from HiidoSDK.a() and sent unchanged in every report.
        this.imei = HiidoSDK.a().a(context);
        this.mac = HiidoSDK.a().b(context);
        this.source = source;
        version = VersionUtils.getLocalVersion(context).toVersionString();
    }

    public void onEnterForeground() {
        Logger.info("ChannelReport", "enterForeGround");
        // Only a return from background while still in the channel reports type 5; a repeated
        // foreground call, or one with no background before it, is ignored and keeps the current
        // timer.
        if (inBackground && !quitted) {
            inBackground = false;
            reportEvent(1, 5);
            handler.removeCallbacks(backgroundTask);
            handler.removeCallbacks(foregroundTask);
            handler.postDelayed(foregroundTask, 3 * 60 * 1000);
        }
    }

    public void onEnterBackground() {
        Logger.info("ChannelReport", "enterBackGround");
        // Unlike foreground, this reports type 4 even when already in background, and each call
        // restarts the three-minute countdown.
        if (!quitted) {
            inBackground = true;
            reportEvent(0, 4);
            handler.removeCallbacks(backgroundTask);
            handler.removeCallbacks(foregroundTask);
            handler.postDelayed(backgroundTask, 3 * 60 * 1000);
        }
    }

    public void onQuitChannel() {
        Logger.info("ChannelReport", "onQuitChannel");
        // quitted is set before reporting, so reportEvent falls back to the stored sid and subSid
        // if the channel info is already cleared; backType reflects where the app was when
        // leaving.
        quitted = true;
        if (inBackground) {
            reportEvent(1, 3);
        } else {
            reportEvent(0, 3);
        }
        inBackground = false;
        handler.removeCallbacks(backgroundTask);
        handler.removeCallbacks(foregroundTask);
    }

    public void onJoinChannel() {
        Logger.info("ChannelReport", "onJoinChannel");
        quitted = false;
        // joinTime is reset here but inTime is not, so the join report's dr uses the inTime from
        // the setSessionId call made before this one.
        joinTime = System.currentTimeMillis() / 1000;
        reportEvent(0, 2);
        handler.removeCallbacks(backgroundTask);
        handler.removeCallbacks(foregroundTask);
        // The foreground loop is started whatever inBackground holds, and this method leaves that
        // flag unchanged.
        handler.postDelayed(foregroundTask, 3 * 60 * 1000);
    }


    private void reportEvent(int backType, int type) {
        Logger.info("ChannelReport", "channel heart beat report : backType = %d, type = %d", backType, type);
        StatisContent statisContent = new StatisContent();
        ReportData data = new ReportData();
        data.activeTime = System.currentTimeMillis() / 1000;
        data.inTime = inTime;
        data.firstInTime = joinTime;
        data.sessionId = sessionId;
        data.type = type;
        data.backType = backType;
        // uid stays 0 when no LoginApi component is found.
        data.uid = 0;

        LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        if (loginApi != null)
            data.uid = loginApi.getUid();

        TypeInfo.ChannelInfo channelInfo = null;

        final ChannelService channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        if (channelService != null) {
            channelInfo = channelService.getChannelInfo();
        }
        // 离开频道后频道信息已清空，沿用最后一次记录的 sid
        if (channelInfo != null && channelInfo.sid != 0 && channelInfo.currentSubSid != 0) {
            sid = channelInfo.sid;
            subSid = channelInfo.currentSubSid;
            data.sid = channelInfo.sid;
            data.subSid = channelInfo.currentSubSid;
        } else if (quitted) {
            data.sid = sid;
            data.subSid = subSid;
        }
        data.totalSessionId = totalSessionId;
        fillReportParams(statisContent, data);
        HiidoSDK.a().a("sjyychndo", statisContent);
        Logger.debug("ChannelReport", data.toString());
    }


    /**
     * dr is seconds since the current session id was set and tdr seconds since the join; for
     * example, a join at 1000, a background switch at 1300 and a heartbeat at 1480 give dr 180 and
     * tdr 480.
     */
    private void fillReportParams(StatisContent statisContent, ReportData data) {
        long dr = data.activeTime - data.inTime;
        long tdr = data.activeTime - data.firstInTime;
        String net = getNetType();
        statisContent.a("sessid", data.sessionId);
        statisContent.a("type", String.valueOf(data.type));
        statisContent.a("btype", String.valueOf(data.backType));
        statisContent.a("appkey", "YOUR_HIIDO_APP_KEY");
        statisContent.a("ver", version);
        statisContent.a("uid", data.uid);
        statisContent.a("imei", imei);
        statisContent.a("mac", mac);
        statisContent.a("sid", data.sid);
        statisContent.a("subsid", data.subSid);
        statisContent.a("net", net);
        statisContent.a("source", source);
        statisContent.a("dr", String.valueOf(dr));
        statisContent.a("tsed", data.totalSessionId);
        statisContent.a("tdr", String.valueOf(tdr));
        statisContent.a("info", buildChannelTypeInfo());
    }

    /**
     * Role ids not listed map to "other", and a listed PK role with a mode outside 0..2 also stays
     * "other"; the result is a one-key JSON object such as {"channelType":"singlePk"}.
     */
    private String buildChannelTypeInfo() {
        String channelType = "other";

        //频道中的类型（普通 & pk &  宝宝频道）
        if (getChannelRole() == 33554465L
                || getChannelRole() == 33554522L
                || getChannelRole() == 33554526L) {
            if (channelMode == 0) {
                channelType = "pk";
            } else if (channelMode == 1) {
                channelType = "singlePk";
            } else if (channelMode == 2) {
                channelType = "multiPk";
            }

        } else if (getChannelRole() == 268435466L) {
            channelType = "baby";
        }
        Logger.debug(this, "channelType = %s", channelType);
        return String.format(Locale.ENGLISH, "{\"channelType\":\"%s\"}", channelType);
    }

    /**
     * The report codes differ from the generation numbers: for example, generation 4 is sent as
     * "3", 1 as "4", and any unlisted value as "0".
     */
    private String getNetType() {
        String net;
        switch (NetworkUtils2.getNetworkGeneration(context)) {
            case 2:
                net = "1";
                break;
            case 3:
                net = "2";
                break;
            case 4:
                net = "3";
                break;
            case 1:
                net = "4";
                break;
            default:
                net = "0";
                break;
        }
        return net;
    }

    /**
     * Every new session id also restarts the dr clock, so callers set it before the event that
     * should open the segment.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        inTime = System.currentTimeMillis() / 1000;
    }

    public void setTotalSessionId(String totalSessionId) {
        this.totalSessionId = totalSessionId;
    }


    /**
     * Each task reports and then reposts itself, so its loop runs until a later call removes it.
     */
    private Runnable backgroundTask = new Runnable() {
        @Override
        public void run() {
            reportEvent(1, 1);
            handler.postDelayed(backgroundTask, 3 * 60 * 1000);
        }
    };
    private Runnable foregroundTask = new Runnable() {
        @Override
        public void run() {
            reportEvent(0, 1);
            handler.postDelayed(foregroundTask, 3 * 60 * 1000);
        }
    };

    public long getChannelRole() {
        return channelRole;
    }

    public void setChannelRole(long channelRole) {
        this.channelRole = channelRole;
    }

    public void setChannelMode(int channelMode) {
        this.channelMode = channelMode;
    }
}
