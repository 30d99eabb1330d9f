package com.yy.a.velrilor.channel.channelbase.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.a.velrilor.basesdk.channel.ChannelPayload;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelBytesMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelDataMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelIntRequest;
import com.yy.a.velrilor.basesdk.channel.event.ChannelKickedEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.channel.event.ChannelTypeNameMessage;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.basesdk.pk.event.PkChannelChangeEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkStateEvent2;
import com.yy.a.velrilor.basesdk.report.event.ReportFlagEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.basesdk.event.EventBus;

import io.reactivex.disposables.Disposable;

/**
 * View model of ChannelActivity. It joins and leaves through the channel service (component 2)
 * and hands the activity, from the event bus, the join result, the channel info, kicks,
 * sub-channel moves, the PK state and report results. Events come from the kernel's work thread,
 * so they are posted to the LiveData.
 */
public class ChannelViewModel2 extends BaseViewModel {
    private LoginApi loginService;
    private ChannelService channelService;
    private EventBus eventBus;
    private final Disposable[] disposables = new Disposable[10];

    private final MutableLiveData<ChannelEvent> joinResultEvent = new MutableLiveData<>();
    private final MutableLiveData<ChannelTypeNameMessage> channelInfoReadyEvent = new MutableLiveData<>();
    private final MutableLiveData<ChannelBytesMessage> multiKickEvent = new MutableLiveData<>();
    private final MutableLiveData<ChannelKickedEvent> kickoffNotifyEvent = new MutableLiveData<>();
    private final MutableLiveData<ChannelIntRequest> channelErrorEvent = new MutableLiveData<>();
    private final MutableLiveData<ChannelDataMessage> kickOffEvent = new MutableLiveData<>();
    private final MutableLiveData<PkStateEvent2> pkStateEvent = new MutableLiveData<>();
    private final MutableLiveData<PkChannelChangeEvent> pkChannelChangeEvent = new MutableLiveData<>();
    private final MutableLiveData<ChannelLongIntRequest> subChannelJoinedEvent = new MutableLiveData<>();
    private final MutableLiveData<ReportFlagEvent> reportResultEvent = new MutableLiveData<>();

    public ChannelViewModel2(Application application) {
        super(application);
    }

    /**
     * Looks up the services and subscribes to the channel events. Only events sent after this
     * call arrive, so a result of an earlier session is not replayed.
     */
    public void init(Context context) {
        loginService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus == null) {
            return;
        }
        disposables[0] = eventBus.subscribe(ChannelEvent.class, joinResultEvent::postValue);
        disposables[1] = eventBus.subscribe(ChannelTypeNameMessage.class, channelInfoReadyEvent::postValue);
        disposables[2] = eventBus.subscribe(ChannelBytesMessage.class, multiKickEvent::postValue);
        disposables[3] = eventBus.subscribe(ChannelKickedEvent.class, kickoffNotifyEvent::postValue);
        disposables[4] = eventBus.subscribe(ChannelIntRequest.class, channelErrorEvent::postValue);
        disposables[5] = eventBus.subscribe(ChannelDataMessage.class, kickOffEvent::postValue);
        disposables[6] = eventBus.subscribe(PkStateEvent2.class, pkStateEvent::postValue);
        disposables[7] = eventBus.subscribe(PkChannelChangeEvent.class, pkChannelChangeEvent::postValue);
        disposables[8] = eventBus.subscribe(ChannelLongIntRequest.class, subChannelJoinedEvent::postValue);
        disposables[9] = eventBus.subscribe(ReportFlagEvent.class, reportResultEvent::postValue);
    }

    public MutableLiveData<ChannelEvent> getJoinResultEvent() {
        return joinResultEvent;
    }

    public MutableLiveData<ChannelTypeNameMessage> getChannelInfoReadyEvent() {
        return channelInfoReadyEvent;
    }

    public MutableLiveData<ChannelBytesMessage> getMultiKickEvent() {
        return multiKickEvent;
    }

    public MutableLiveData<ChannelKickedEvent> getKickoffNotifyEvent() {
        return kickoffNotifyEvent;
    }

    public MutableLiveData<ChannelIntRequest> getChannelErrorEvent() {
        return channelErrorEvent;
    }

    public MutableLiveData<ChannelDataMessage> getKickOffEvent() {
        return kickOffEvent;
    }

    public MutableLiveData<PkStateEvent2> getPkStateEvent() {
        return pkStateEvent;
    }

    public MutableLiveData<PkChannelChangeEvent> getPkChannelChangeEvent() {
        return pkChannelChangeEvent;
    }

    public MutableLiveData<ChannelLongIntRequest> getSubChannelJoinedEvent() {
        return subChannelJoinedEvent;
    }

    public MutableLiveData<ReportFlagEvent> getReportResultEvent() {
        return reportResultEvent;
    }

    /**
     * The channel service reports the session through isMuted().
     */
    public boolean isInChannel() {
        return channelService != null && channelService.isMuted();
    }

    public long getChannelId() {
        return channelService != null ? channelService.getChannelId() : 0;
    }

    public long getChannelSid() {
        return channelService != null ? channelService.getSid() : 0;
    }

    public TypeInfo.ChannelInfo getChannelInfo() {
        return channelService != null ? channelService.getChannelInfo() : null;
    }

    public boolean isLoggedIn() {
        return loginService != null && loginService.isLoggedIn();
    }

    /**
     * The login service starts an anonymous login with anonymousLogin().
     */
    public void anonymousLogin() {
        if (loginService != null) {
            loginService.anonymousLogin();
        }
    }

    /**
     * The channel service joins with sendMessage; the flag travels as the payload's guest flag.
     */
    public void joinChannel(long channelId, long subSid, boolean guest) {
        joinChannelWithContext(channelId, subSid, guest, null);
    }

    /**
     * Joins with the context bytes a multi-kick handed over, so the server can tell the rejoin.
     */
    public void joinChannelWithContext(long channelId, long subSid, boolean guest, byte[] context) {
        if (channelService != null) {
            ChannelPayload payload = ChannelPayload.Builder.create().setGuest(guest).setPayload(context).build();
            channelService.sendMessage(channelId, subSid, payload);
        }
    }

    /**
     * setMuted(true) leaves the channel and releases the media; it does nothing outside a
     * channel.
     */
    public void leaveChannel() {
        if (channelService != null) {
            channelService.setMuted(true);
        }
    }

    /**
     * The channel service's leaveChannel() sends the channel info query; the answer comes back as
     * a ChannelTypeNameMessage.
     */
    public void requestChannelInfo() {
        if (channelService != null) {
            channelService.leaveChannel();
        }
    }

    /**
     * After a sub-channel move the old channel's notice is cleared, as after a join.
     */
    public void resetChannelState() {
        if (channelService != null) {
            channelService.release();
        }
    }

    /**
     * The PK service's onDestroy() sends the PK mode query; the answer comes back as a
     * PkStateEvent2.
     */
    public void queryPkState() {
        PkService pkService = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        if (pkService != null) {
            pkService.onDestroy();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (eventBus != null) {
            eventBus.unsubscribe(disposables);
        }
    }
}
