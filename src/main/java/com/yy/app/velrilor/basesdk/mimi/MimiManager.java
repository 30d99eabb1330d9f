/*
 * Component contract for the Mimi feature: it sets the current ids and status, sends events, loads
 * gift effect configs from a path, takes pushed bytes through handlePushData and looks up gift
 * effects.
 */
package com.yy.app.velrilor.basesdk.mimi;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyInfo;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiGiftEffectConfig;
import com.yy.a.velrilor.basesdk.pk.ActButtonCfg;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;

import java.util.List;

public interface MimiManager extends Component {

    void setUserInfo(long root, long sub);

    void updateStatus(long root, long sub , int staus);

    void clear();

    void sendEvent(long appId, long yyUid, long pkId);

    void sendRoomEvent(long appId, long yyUid, long pkId);

    List<MimiGiftEffectConfig> getGiftEffectConfigs(String path);

    /**
     * Registers an ErrorAwareCallback that receives ActButtonCfg results.
     */
    void setButtonCallback(ErrorAwareCallback<ActButtonCfg> callback);

    void handlePushData(byte[] data);

    /**
     * Looks up the MimiBabyInfo that matches the given uid, effect id and guard flag.
     */
    MimiBabyInfo findGiftEffect(int uid, long effectId, boolean guard);

}
