/*
 * Component contract for PK activity features. Most methods start a fetch or an action and hand
 * the result back through the callback passed in, typed either ErrorAwareCallback or
 * SimpleCallback. getEffectMap instead returns effect data directly, while onActivityTick and
 * onActivityTip push a millisecond count and a banner message into the component. onFlowPacket
 * takes its callback before the sex argument, unlike its neighbours.
 */
package com.yy.a.velrilor.basesdk.pk;

import com.yy.a.velrilor.basesdk.business.act.ActivityPack01;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.pk.activity.LuckyPacket;
import com.yy.a.velrilor.basesdk.pk.activity.LuckyPacketRankInfo;
import com.yy.a.velrilor.basesdk.pk.activity.PkAnnualActivityCfg;
import com.yy.app.velrilor.basesdk.pk.bean.LoginRewardInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkActEffectResponse;
import com.yy.app.velrilor.basesdk.pk.bean.PkFlowPacketResponse;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;

import java.util.List;
import java.util.Map;

public interface PkActivityCallback extends Component {

    /*获取按钮内容*/
    void onButtonCfg(ErrorAwareCallback<ActButtonCfg> cmd);

    /*获取利是封配置*/
    void onLuckyPacket(long sid, int roomId, SimpleCallback<LuckyPacket> cmd);

    /*抢利是封*/
    void onLuckyPacketResult(long id, ErrorAwareCallback<Boolean> cmd);

    /*获取玩法配置*/
    void onAnnualCfg(SimpleCallback<PkAnnualActivityCfg> cmd);

    /*获取特效排名*/
    void onEffectMap(ErrorAwareCallback<Map<Long, PkActEffectResponse>> cmd);

    /**
     * 初始化时获取效果
     **/
    Map<Long, PkActEffectResponse> getEffectMap();

    /**
     * 玩家获取流水
     **/
    void onFlowPacket(ErrorAwareCallback<PkFlowPacketResponse> cmd, int sex);

    /**
     * 获取排行榜
     **/
    void onRankList(SimpleCallback<List<LuckyPacketRankInfo>> cmd);

    /**
     * 获取利是封数量
     **/
    void onActivityCount(SimpleCallback<Integer> cmd);

    /**
     *活动计时器
     **/
    void onActivityTick(long msCount);

    /**
     *登录领物品
     **/
    void onLoginReward(String sendTo, ErrorAwareCallback<LoginRewardInfo> cmd);
    

    /**
     * Delivers an ActivityPack01 through a SimpleCallback.
     */
    void onActivityPack(SimpleCallback<ActivityPack01> cmd);

    /**
     *提示横幅
     **/
    void onActivityTip(int type, String  tipMsg);

}
