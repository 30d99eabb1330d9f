/*
 * Supplies the game card list and starts guess-word games over the room's service connection.
 * onHostAttached must run before any request. It takes the service id from MimiChannelInfo, looks
 * up the connector and channel service under id 2, and registers a GameProtocolHandler that
 * reports lists back through onGameInfos. Requests go out through sendRequest, and replies come
 * back only through that handler.
 */
package com.yy.a.velrilor.mimi.game;

import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.mimi.guessword.GuessWordView;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;
import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.mimi.MimiChannelInfo;
import com.yy.a.velrilor.mimi.pcs.MobileInfoRequest;
import com.yy.a.velrilor.mimi.pcs.NamedUserRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MimiGameService extends ComponentManager
        implements ComponentHandler, GuessWordView, GameProtocolHandler.GameInfoListener {

    // default service id, replaced by the channel info's value once the host is attached
    private int serviceId = 10510;

    private ServiceConnector protocolService;
    private ComponentHost gameHost;
    private GameProtocolHandler protocolListener;
    private ChannelService channelService;

    /**
     * Only cleared and refilled, never replaced, so a list returned by getQuestions later shows
     * the data that onGameInfos delivers.
     */
    private List<WebGameItemBean> gameInfos = new ArrayList<>();

    public MimiGameService(Component component) {
        super(component);
        registerServices();
    }

    private void registerServices() {
        registerComponentClass(Component.class);
        registerComponentClass(ComponentHandler.class);
        registerComponentClass(GuessWordView.class);
    }

    @Override
    public void onHostAttached(ComponentHost host, int component) {
        this.gameHost = host;
        MimiChannelInfo channelInfo = getComponent(MimiChannelInfo.class);
        serviceId = channelInfo.getType();

        protocolService = host.getComponentById(2, ServiceConnector.class);
        channelService = host.getComponentById(2, ChannelService.class);
        // Built after serviceId is read so the handler filters packets on the channel's id, not
        // the default.
        protocolListener = new GameProtocolHandler(serviceId, host);
        protocolListener.setGameInfoListener(this);
        // Without a connector nothing is registered, and sendRequest drops every request.
        if (protocolService != null) {
            protocolService.addDataListener(protocolListener);
        }
    }

    @Override
    public List<WebGameItemBean> getQuestions() {
        // While the cache is empty each call sends another request and returns the empty list at
        // once; the reply fills it later.
        if (CollectionUtils.isEmpty((Collection) gameInfos)) {
            sendRequest(new MobileInfoRequest(0L, ""));
        }
        return gameInfos;
    }

    @Override
    public void loadGame(long anchorUid) {
        Logger.debug("MimiGameService", "getGuessWordGameInfo anchorUid = %d", anchorUid);
        sendRequest(new NamedUserRequest(anchorUid, ""));
    }

    /**
     * channelService must be present whenever protocolService is, since it supplies the channel id
     * and sid of each packet.
     */
    private void sendRequest(PacketWithBody body) {
        if (protocolService != null) {
            protocolService.sendPacket(serviceId, channelService.getChannelId(),
                    channelService.getSid(), body.toBytes());
        }
    }

    /**
     * Called on the main thread by the protocol handler; replaces the contents in place.
     */
    @Override
    public void onGameInfos(List<WebGameItemBean> result) {
        gameInfos.clear();
        gameInfos.addAll(result);
    }
}
