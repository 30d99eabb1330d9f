/*
 * Decodes packets from the game service into game data for the room. onData keeps only packets
 * with its own service id and one of two commands. The guess-word reply becomes a
 * GuessWordGameEvent when its error code is 0. The game card list is parsed from JSON and
 * converted to WebGameItemBean objects. That list then goes to the GameInfoListener on the main
 * thread, and as a WebGameListEvent to the host's EventListener component with id 3.
 */
package com.yy.a.velrilor.mimi.game;

import android.os.Handler;
import android.os.Looper;

import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.mimi.guessword.event.GuessWordGameEvent;
import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.a.velrilor.basesdk.webgame.event.WebGameListEvent;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.mimi.game.model.GameCardResponse;
import com.yy.a.velrilor.mimi.pcs.GameCenterInfoRes;
import com.yy.a.velrilor.mimi.pcs.GuessWordGameInfoRes;

import java.util.List;

public class GameProtocolHandler implements ServiceDataListener {

    private GameInfoListener listener;

    private int serviceId;
    private ComponentHost gameHost;
    /**
     * Bound to the main looper so the listener callback runs on the UI thread, whatever thread
     * delivers the packet.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public GameProtocolHandler(int serviceId, ComponentHost host) {
        this.serviceId = serviceId;
        this.gameHost = host;
    }

    public void setGameInfoListener(GameInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only when it handles the packet; any other service id or command returns false.
     */
    @Override
    public boolean onData(int sid, int cmd, byte[] data) {
        if (this.serviceId != sid) {
            return false;
        }

        switch (cmd) {
            // guess word game info
            case 1087235:
                this.handleResult(data);
                return true;

            // web game card list
            case 1090819:
                handleGameList(data);
                return true;

            default:
                return false;
        }
    }

    private void handleGameList(byte[] data) {
        GameCenterInfoRes resp = new GameCenterInfoRes(data);
        Logger.debug("MimiGameService", resp.toString());

        try {
            GameCardResponse infoList = JsonUtils.fromJson(resp.gameInfo, GameCardResponse.class);
            // A missing list leaves earlier data in place; no listener call or event follows.
            if (infoList == null || infoList.gameCardList == null) {
                return;
            }
            final List<WebGameItemBean> games = GameInfoMapper.convert(infoList.gameCardList);

            // post only queues the callback, so the listener update is not ordered before the
            // event dispatched below.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onGameInfos(games);
                    }
                }
            });

            dispatchEvent(new WebGameListEvent(1, games));
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    private void handleResult(byte[] data) {
        GuessWordGameInfoRes resp = new GuessWordGameInfoRes(data);
        Logger.debug("MimiGameService", resp.toString());
        // Replies with a non-zero error code are dropped without an event.
        if (resp.errCode == 0) {
            dispatchEvent(new GuessWordGameEvent(resp.gameInfo, resp.answerInfo));
        }

    }

    /**
     * The event component is looked up on each dispatch; if the host has none, the event is
     * dropped.
     */
    private void dispatchEvent(BaseParam param) {
        EventListener listener = gameHost.getComponentById(3, EventListener.class);
        if (listener != null) {
            listener.onEvent(param);
        }
    }

    public interface GameInfoListener {
        void onGameInfos(List<WebGameItemBean> gameInfos);
    }
}
