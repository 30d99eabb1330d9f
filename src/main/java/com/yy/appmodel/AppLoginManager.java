package com.yy.appmodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.bratevik.base.ProtoEvent;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.ProtoChannel;
import com.bratevik.outlet.ProtoEvents;
import com.bratevik.outlet.ProtoMessages;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.a.appmodel.notification.callback.RegisterCallback;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.udbauth.AuthEvent;
import com.yy.udbauth.AuthRequest;
import com.yy.udbauth.AuthSDK;

/**
 * The older screens' account model (login model, account): the signed-in user of the app's login
 * component.
 */
public class AppLoginManager {

    private LoginApi login() {
        return ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
    }

    public boolean isLoggedIn() {
        return login().isLoggedIn();
    }

    public boolean isOnline() {
        return login().isLoggedIn();
    }

    /** The signed-in user's uid, 0 when signed out. */
    public long getUid() {
        return login().getUid();
    }

    /**
     * The anti-plug check's answer (the code read off the picture) goes to the login component as
     * the second check's token, as the login screen sends its verification code.
     */
    public void verifyAntiPlugCode(String pid, String code, String requestContext) {
        login().loginWithVerifyToken(code);
    }

    /** The dynamic key typed for the second check, sent the same way. */
    public void verifyDKey(String requestContext, String dKey) {
        login().loginWithVerifyToken(dKey);
    }

    public boolean isInMicQueue() {
        return AppModel.INSTANCE.getChannelManager().isInMicQueue();
    }

    /** The contexts of the registration requests waiting for their answers. */
    private String picCodeContext;
    private String registerContext;
    private ProtoChannel watchedChannel;
    private EventBus watchedBus;
    private boolean signInPending;

    /** Asks the sign-in service for a picture code; RegisterCallback.GetPicCode gets it. */
    public void requestPicCode() {
        picCodeContext = AuthSDK.newContext();
        sendAuthRequest(new AuthRequest.PicCodeReq(picCodeContext));
    }

    /**
     * Registers the bundle's passport and password with the code typed for its picture (pic_id,
     * pic_code); RegisterCallback.Register gets the answer.
     */
    public void submitRegister(Bundle bundle) {
        registerContext = AuthSDK.newContext();
        sendAuthRequest(new AuthRequest.RegisterReq(bundle.getString("passport"), bundle.getString("password"),
                bundle.getString("pic_id"), bundle.getString("pic_code"), registerContext));
    }

    /** Signs in through the login component, as the login screen does; LoginCallback.Result gets the outcome. */
    public void login(String passport, String password, boolean invisible) {
        EventBus bus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (bus != watchedBus) {
            watchedBus = bus;
            bus.subscribe(LoginResultEvent.class, this::onLoginResult, true);
        }
        signInPending = true;
        login().login(passport, password, invisible ? 1 : 0);
    }

    private void onLoginResult(LoginResultEvent event) {
        // Type 1 is the guest session, not this sign-in.
        if (!signInPending || event.type != 0) {
            return;
        }
        signInPending = false;
        LoginCallback.Result result = NotificationCenter.INSTANCE.getObserver(LoginCallback.Result.class);
        if (event.result == 0) {
            result.onSuccess(false);
        } else {
            // The login component's event has no status kind: only its description.
            result.onError(null, event.description);
        }
    }

    /** Sent as the sign-in SDK's requests go; their answers come back on the login link. */
    private void sendAuthRequest(AuthRequest.AuthBaseReq req) {
        ProtoChannel channel = IProtoMgr.instance().getLogin();
        if (channel != watchedChannel) {
            watchedChannel = channel;
            channel.watch(this::onLoginLinkEvent);
        }
        ProtoMessages.SparseBytes105Packet pack = new ProtoMessages.SparseBytes105Packet();
        pack.payload = req.marshall();
        channel.sendRequest(pack);
    }

    private void onLoginLinkEvent(ProtoEvent event) {
        if (!(event instanceof ProtoEvents.AuthRes)) {
            return;
        }
        final AuthEvent.AuthBaseEvent answer = AuthSDK.parseEvent(((ProtoEvents.AuthRes) event).authData);
        AppManager.INSTANCE.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onRegisterAnswer(answer);
            }
        });
    }

    private void onRegisterAnswer(AuthEvent.AuthBaseEvent answer) {
        if (answer instanceof AuthEvent.PicCodeEvent && answer.context.equals(picCodeContext)) {
            AuthEvent.PicCodeEvent picCode = (AuthEvent.PicCodeEvent) answer;
            Bitmap picture = BitmapFactory.decodeByteArray(picCode.pic, 0, picCode.pic.length);
            NotificationCenter.INSTANCE.getObserver(RegisterCallback.GetPicCode.class)
                    .onGetPicCodeResult(picture, picCode.picId);
        } else if (answer instanceof AuthEvent.RegisterEvent && answer.context.equals(registerContext)) {
            RegisterCallback.Register register = NotificationCenter.INSTANCE.getObserver(RegisterCallback.Register.class);
            if (answer.uiAction == 0) {
                register.onRegisterDone();
            } else {
                register.onRegisterError("error " + answer.errCode);
            }
        }
    }

    /** Signed in, with the user's info come from the sign-in service. */
    public boolean hasUserInfo() {
        return login().isLoggedIn() && getUserInfo() != null;
    }

    /** The signed-in user's info from the sign-in service, or null before it comes. */
    public UserInfo getUserInfo() {
        return login().findUserInfo(getUid());
    }

    /** Signed in invisibly (the login's state 1, as the mine page shows it). */
    public boolean isInvisible() {
        return login().getOnlineState() == 1;
    }
}
