package com.yy.a.velrilor.basesdk.pk;

import com.yy.a.velrilor.basesdk.business.act.ActivityPack01;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.pk.activity.PkAnnualActivityCfg;
import com.yy.a.velrilor.frameworks.callback.AppContext;
import com.yy.a.velrilor.frameworks.callback.ErrorCodeCallback;
import com.yy.a.velrilor.frameworks.callback.ResultCallback;
import com.yy.app.velrilor.basesdk.pk.bean.PkActEffectResponse;
import java.util.Map;

/**
 * Activity center of the PK component: activity config, packs and effects.
 */
public interface PkActivityService extends Component {
    void requestAnnualCfg(ResultCallback<PkAnnualActivityCfg> callback);
    void requestActivityPack(ResultCallback<ActivityPack01> callback);
    void reload();
    void requestActEffect(ErrorCodeCallback<Map<Long, PkActEffectResponse>> callback);
    void loadActEffects(AppContext<Map<Long, PkActEffectResponse>> callback);
    Map<Long, PkActEffectResponse> getActEffect();
    Map<Long, PkActEffectResponse> getActEffects();
    void queryChannelPk(long topSid, ErrorCodeCallback<Boolean> callback);
    void requestActBarType(ResultCallback<Integer> callback);
}
