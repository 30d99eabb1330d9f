package com.yy.a.velrilor.config.channelrecent;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.config.channelrecent.entity.ChannelRecentEntity;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;

import java.util.List;

/**
 * Keeps the recently visited channels in the "channelrecent" Room database.
 */
public class ChannelRecentService extends ComponentManager implements ComponentHandler, ChannelRecentApi {
    private ComponentHost host;
    private ChannelRecentDatabase database;

    public ChannelRecentService(Component parent) {
        super(parent);
        registerComponentClass(Component.class);
        registerComponentClass(ComponentHandler.class);
        registerComponentClass(ChannelRecentApi.class);
        registerComponentClass(ChannelRecentService.class);
    }

    @Override
    public void onHostAttached(ComponentHost host, int componentId) {
        this.host = host;
        SdkContext sdkContext = host.getComponentById(0, SdkContext.class);
        if (sdkContext != null) {
            database = Room.databaseBuilder(sdkContext.getApplicationContext(), ChannelRecentDatabase.class,
                    "channelrecent").build();
        }
    }

    @Override
    public void recordChannelVisit(TypeInfo.ChannelInfo channelInfo, String logo) {
        if (database == null || channelInfo == null) {
            return;
        }
        LoginApi loginApi = host.getComponentById(2, LoginApi.class);
        ChannelRecentEntity entity = new ChannelRecentEntity();
        entity.sid = channelInfo.sid;
        entity.asid = channelInfo.currentSubSid;
        entity.owner = channelInfo.ownerUid;
        entity.snick = channelInfo.channelName;
        entity.logo = logo;
        entity.uid = loginApi != null ? loginApi.getUid() : 0;
        entity.time = System.currentTimeMillis();
        database.getChannelRecentDao().insert(entity);
    }

    @Override
    public LiveData<List<ChannelRecentEntity>> getRecentChannels() {
        return database.getChannelRecentDao().getAll();
    }

    @Override
    public LiveData<List<ChannelRecentEntity>> getRecentChannel(long uid) {
        return database.getChannelRecentDao().getByUid(uid);
    }

    @Override
    public void insertRecentChannels(ChannelRecentEntity... entities) {
        if (database != null && entities != null && entities.length > 0) {
            // Room refuses the main thread, where the screens call this.
            SchedulerProvider.getInstance().getExecutorService().execute(() -> database.getChannelRecentDao().delete(entities));
        }
    }
}
