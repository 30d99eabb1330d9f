/*
 * Component contract for a room's PK feature. The request methods fetch anchors, prop and
 * find-anchor configs, recommendation messages and play tabs, and report through error-aware
 * callbacks. The getters return config, status and user or channel info synchronously. The
 * remaining methods mirror room entry and exit, PK state, and lifecycle steps from start through
 * destroy and reset.
 */
package com.yy.a.velrilor.basesdk.pk;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.app.velrilor.basesdk.pk.bean.Anchor;
import com.yy.app.velrilor.basesdk.pk.bean.FindAnchorConfig;
import com.yy.app.velrilor.basesdk.pk.bean.FindAnchorPropCfg;
import com.yy.app.velrilor.basesdk.pk.bean.MedalInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkUser;
import com.yy.app.velrilor.basesdk.pk.bean.RecommendMsgResponse;
import com.yy.a.velrilor.basesdk.pk.bean.PkChannelInfo;
import com.yy.a.velrilor.basesdk.pk.bean.PkUserInfo;
import com.yy.a.velrilor.basesdk.pk.config.PkConfig;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;

import java.util.List;

public interface PkService extends Component {

    void requestAnchorList(ErrorAwareCallback<List<Anchor>> cmd);

    void requestPropConfig(long uid, ErrorAwareCallback<FindAnchorPropCfg> cmd);

    void requestFindAnchorConfig(ErrorAwareCallback<List<FindAnchorConfig>> cmd);

    void requestRecommendMsg(ErrorAwareCallback<RecommendMsgResponse> cmd);

    void requestPlayTabs(ErrorAwareCallback<PlayTabContent> cmd);

    /**
     * Unlike the other request methods, this one takes no callback and returns nothing.
     */
    void requestAnchorInfo(long uid);

    PkUser getRecommendConfig();

    /**
     * The bytes are passed through unchanged; this contract sets no format for them.
     */
    void sendPkData(byte[] data);

    PkConfig getAnchorInfo(String name);

    void onPkState(int status);
    void setAnchorStatus(int posotion, int status);
    MedalInfo getAnchorStatus(int position, int status);
    PkInfo getPkConfig();

    /**
     * The current user's noble id and medals, as attached to the gifts the user sends.
     */
    PkUserInfo getPkUserInfo();

    PkChannelInfo getPkChannelInfo(int pkId, int pkType);

    /**
     * Reloads the PK list of the room.
     */
    void refresh();

    /**
     * Drops the room's cached PK state.
     */
    void release();
    void onEnterRoom();
    void onLeaveRoom();

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onDestroy();

    void onReset();

}
