/*
 * Receives service data, handles only cid 416 and game type 1, and turns the JSON in the decoded
 * response into pair and state events. A type-11 message clears the active flag and posts a state
 * event. A type-6 message sets the flag, stores the pair and posts it only the first time or when
 * an anchor uid or a game status differs from the stored one. Events go to the host's
 * EventListener under id 3. reset() clears the flag and the stored pair, so the next type-6
 * message posts again.
 */
package com.yy.a.velrilor.pk.battle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.pk.guess.holder.GuessWordPairHolder;
import com.yy.a.velrilor.basesdk.pk.guess.holder.GuessWordStateHolder;
import com.yy.a.velrilor.basesdk.pk.guess.state.GuessWordAnchorState;
import com.yy.a.velrilor.basesdk.pk.guess.state.GuessWordEmpty;
import com.yy.a.velrilor.basesdk.pk.guess.state.GuessWordPkPair;
import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.pk.anchor.PcsGuessGameResponse;

public class PkMessageHandler implements ServiceDataListener {
    private ComponentHost manager;
    /**
     * True from the first type-6 message until a type-11 message or reset(); PkModule reports this
     * as its enabled state.
     */
    private boolean active = false;
    private Gson gson;

    private PkInfoHolder pkInfoHolder = new PkInfoHolder();

    public PkMessageHandler(ComponentHost manager) {
        this.manager = manager;
        this.gson = new GsonBuilder()
                .serializeNulls()
                .create();
    }

    @Override
    public boolean onData(int sid, int cid, byte[] pcsContentBuffer) {
        // The sid is ignored; any cid other than 416 returns false and leaves the buffer
        // untouched.
        if (cid == 416) {
            handleMessage(pcsContentBuffer);
            return true;
        } else {
            return false;
        }
    }

    public boolean isActive() {
        return active;
    }

    private void handleMessage(byte[] pcsContentBuffer) {
        PcsGuessGameResponse response = new PcsGuessGameResponse(pcsContentBuffer);
        Logger.debug(this, response.toString());

        // Any other game type is logged above and then dropped.
        if (response.getGameType() != 1) {
            return;
        }

        switch (response.getResponseType()) {
            case 11:
                // cmd 11
                try {
                    GuessWordEmpty state = gson.fromJson(response.getResponseJson(), GuessWordEmpty.class);
                    // Gson returns null for empty JSON, so an empty payload posts nothing.
                    if (state != null) {
                        handleStatusChange(state);
                    }
                } catch (JsonSyntaxException e) {
                    Logger.error(this, e);
                }
                break;
            case 6:
                // cmd 6
                try {
                    GuessWordPkPair info = gson.fromJson(response.getResponseJson(), GuessWordPkPair.class);
                    if (info != null) {
                        handlePkInfo(info);
                    }
                } catch (Exception e) {
                    Logger.info(this, e);
                }
                break;
            case 15:
                // cmd 15
                try {
                    GuessWordAnchorState state = gson.fromJson(response.getResponseJson(), GuessWordAnchorState.class);
                } catch (JsonSyntaxException e) {
                    Logger.error(this, e);
                }
                break;
        }
    }

    // cmd 11
    private void handleStatusChange(GuessWordEmpty state) {
        // Only the flag is cleared, not the stored pair, so a later type-6 message identical to it
        // will not be posted again until reset().
        active = false;
        postEvent(new GuessWordStateHolder(state));
    }

    // cmd 6
    private void handlePkInfo(GuessWordPkPair info) {
        if (!active) {
            active = true;
        }

        // The first pair after construction or reset() is stored and always posted.
        if (pkInfoHolder.getPkInfo() == null) {
            pkInfoHolder.setPkInfo(info);
            postEvent(new GuessWordPairHolder(info));
        } else {
            GuessWordPkPair origin = pkInfoHolder.getPkInfo();

            // Posts again only if either anchor or either game's status changed. The uid fields
            // and game1/game2 must be non-null here.
            if (!origin.anchorUid1.equals(info.anchorUid1) ||
                !origin.anchorUid2.equals(info.anchorUid2) ||
                origin.game1.status != info.game1.status ||
                origin.game2.status != info.game2.status){
                postEvent(new GuessWordPairHolder(info));
            }

            // The stored pair is replaced even when nothing was posted, so the next comparison
            // uses the latest payload; for example, a game status going 1, 2, 2 posts on the
            // change to 2 only.
            pkInfoHolder.setPkInfo(info);
        }
    }

    private void postEvent(BaseParam event) {
        // If the host has no EventListener under id 3, the event is dropped without error.
        EventListener el = manager.getComponentById(3, EventListener.class);
        if (el != null) {
            el.onEvent(event);
        }
    }

    /**
     * After this call, the next type-6 message is treated as the first one.
     */
    public void reset() {
        active = false;
        pkInfoHolder.setPkInfo(null);
    }
}
