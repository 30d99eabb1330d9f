package com.yy.a.velrilor.basesdk.pk;

import com.yy.a.velrilor.basesdk.business.act.ActivityPack01;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.pk.activity.PkAnnualActivityCfg;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.app.velrilor.basesdk.pk.bean.PkActEffectResponse;
import java.util.Map;

/**
 * Activity center of the PK component: activity config, packs and effects.
 */
public interface PkActivityService extends Component {
    void requestAnnualCfg(SimpleCallback<PkAnnualActivityCfg> callback);
    void requestActivityPack(SimpleCallback<ActivityPack01> callback);
    void reload();
    void requestActEffect(ErrorAwareCallback<Map<Long, PkActEffectResponse>> callback);
    void loadActEffects(ErrorAwareCallback<Map<Long, PkActEffectResponse>> callback);
    Map<Long, PkActEffectResponse> getActEffect();
    Map<Long, PkActEffectResponse> getActEffects();
    void queryChannelPk(long topSid, ErrorAwareCallback<Boolean> callback);
    void requestActBarType(SimpleCallback<Integer> callback);
}
