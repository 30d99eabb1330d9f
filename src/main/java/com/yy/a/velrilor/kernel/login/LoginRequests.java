/*
 * Static helpers that turn login, logout, user-info and anonymous-switch calls into protocol
 * packets, each sent on the login channel from IProtoMgr. Auth requests are marshalled to bytes
 * and carried as the payload of a SparseBytes105Packet; the other calls use their own packet
 * types. setupLogin, run once from the login service's lazy setup before its first request, hands
 * the login channel and the response handler to the event bus and styles the auth UI.
 */
package com.yy.a.velrilor.kernel.login;

import android.content.Context;
import android.graphics.Color;

import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.mobile.MessageHandler;
import com.yy.udbauth.AuthRequest;
import com.yy.udbauth.ui.AuthUI;
import com.yy.udbauth.ui.style.PageStyle;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.ProtoMessages;

import java.util.List;

class LoginRequests {

    /**
     * Type strings passed as the first two constructor arguments of third-party login requests;
     * the three third-party helpers below each pick a pair from these.
     */
    private static String newQqType = "newqq";

    private static String qqType = "qq";

    private static String sinaType = "sina";

    private static String weiboType = "weibo";

    private static String weiboLoginType = "weibo";

    private static String wechatType = "wechatU";

    private static String oauthType = "Oauth";

    /**
     * Looks up the SdkContext at component id 0 and the EventBus at id 3; if either is missing it
     * returns without sending anything or styling the auth UI.
     */
    static void setupLogin(ComponentHost halo, MessageHandler handler) {
        final SdkContext sdkContext = halo.getComponentById(0, SdkContext.class);
        EventBus eventBus = halo.getComponentById(3, EventBus.class);
        if (null == sdkContext || null == eventBus) {
            return;
        }
        final Context context = sdkContext.getApplicationContext();
        // Passes the login channel together with the handler whose bound methods receive its
        // responses.
        eventBus.send(IProtoMgr.instance().getLogin(), handler);
        applyPageStyle(context);
    }

    /**
     * Builds one PageStyle on the application context and installs it on the shared AuthUI: a
     * single accent color for the title bar, normal and pressed buttons and striking text, with
     * white title text.
     */
    private static void applyPageStyle(Context context) {
        PageStyle pageStyle = new PageStyle(context);
        //titlebar color
        pageStyle.titlebarColor = Color.parseColor("#8857c0");
        pageStyle.titlebarTextColor = Color.WHITE;
        //button color
        pageStyle.buttonColor = Color.parseColor("#8857c0");
        pageStyle.buttonPressedColor = Color.parseColor("#8857c0");
        //text color
        pageStyle.textStrikingColor = Color.parseColor("#8857c0");
        //set style
        AuthUI.getInstance().setPageStyle(pageStyle);
    }

    /**
     * Password or token login. The service passes type 0 for a plain login and type 2 with a
     * verify token; bindMobile is set before marshalling so the flag is part of the payload.
     */
    public static void sendLoginRequest(String accountId,
                                        String password,
                                        int type,
                                        String ticket,
                                        String authData) {

        AuthRequest.LoginReq req = new AuthRequest.LoginReq(accountId, password, type, ticket, authData);
        req.bindMobile = true;
        ProtoMessages.SparseBytes105Packet pack = new ProtoMessages.SparseBytes105Packet();
        pack.payload = req.marshall();
        IProtoMgr.instance().getLogin().sendRequest(pack);
    }

    /**
     * Credit login sends the numeric uid as a string with 0 and a null ticket, and unlike the
     * password path leaves bindMobile unset.
     */
    public static void sendCreditLoginRequest(long uid, String authData) {
        AuthRequest.CreditLoginReq req = new AuthRequest.CreditLoginReq(String.valueOf(uid), 0, null, authData);
        ProtoMessages.SparseBytes105Packet pack = new ProtoMessages.SparseBytes105Packet();
        pack.payload = req.marshall();
        IProtoMgr.instance().getLogin().sendRequest(pack);
    }

    /**
     * The service passes an empty reserve string here.
     */
    static void sendAnonymousRequest(String authData, String reserve) {
        AuthRequest.AnonymousReq req = new AuthRequest.AnonymousReq(authData, reserve);
        ProtoMessages.SparseBytes105Packet pack = new ProtoMessages.SparseBytes105Packet();
        pack.payload = req.marshall();
        IProtoMgr.instance().getLogin().sendRequest(pack);
    }

    /**
     * Shared sender for the three third-party helpers; bindMobile must be set before marshall,
     * because the payload is built from the request at that point.
     */
    static void sendThirdPartyRequest(AuthRequest.ThirdPartyLoginReq req) {
        req.bindMobile = true;
        ProtoMessages.SparseBytes105Packet pack = new ProtoMessages.SparseBytes105Packet();
        pack.payload = req.marshall();
        IProtoMgr.instance().getLogin().sendRequest(pack);
    }

    /**
     * Each third-party helper fills the app key and partner uid on the request before sending;
     * authData is a fresh context created by the caller.
     */
    static void loginByQq(String accessToken, String uid, String authData) {
        AuthRequest.ThirdPartyLoginReq req = new AuthRequest.ThirdPartyLoginReq(newQqType, weiboType, oauthType, accessToken, authData);
        req.thirdAppkey = "YOUR_QQ_APP_ID";
        req.partnerUid = uid;
        sendThirdPartyRequest(req);
    }

    static void loginByWeixin(String accessToken, String uid, String authData) {
        AuthRequest.ThirdPartyLoginReq req = new AuthRequest.ThirdPartyLoginReq(qqType, wechatType, oauthType, accessToken, authData);
        req.thirdAppkey = "YOUR_WECHAT_APP_ID";
        req.partnerUid = uid;
        sendThirdPartyRequest(req);
    }

    static void loginByWeibo(String accessToken, String uid, String authData) {
        AuthRequest.ThirdPartyLoginReq req = new AuthRequest.ThirdPartyLoginReq(sinaType, weiboLoginType, oauthType, accessToken, authData);
        req.thirdAppkey = "YOUR_WEIBO_APP_KEY";
        req.partnerUid = uid;
        sendThirdPartyRequest(req);
    }

    /**
     * Logout carries no fields, so an empty packet is sent.
     */
    static void sendLogoutRequest() {
        ProtoMessages.EmptyPacket2 logoutPkt = new ProtoMessages.EmptyPacket2();
        IProtoMgr.instance().getLogin().sendRequest(logoutPkt);
    }

    /**
     * An empty uid list returns early and sends nothing; otherwise the ids are copied into a long
     * array and sent as one batched query with active set.
     */
    static void sendUserInfoQuery(List<Long> uids) {
        if (CollectionUtils.isEmpty(uids)) {
            return;
        }
        long[] lUids = CollectionUtils.toLongArray(uids);
        ProtoMessages.BoolListPacket pkt = new ProtoMessages.BoolListPacket();
        pkt.active = true;
        pkt.ids = lUids;
        IProtoMgr.instance().getLogin().sendRequest(pkt);
    }

    /**
     * Sends the auto-login flag as a one-boolean packet; nothing is stored locally.
     */
    static void setAnonymousSwitch(boolean isAutoLogin) {
        ProtoMessages.BooleanPacket packet = new ProtoMessages.BooleanPacket(isAutoLogin);
        IProtoMgr.instance().getLogin().sendRequest(packet);
    }
}
