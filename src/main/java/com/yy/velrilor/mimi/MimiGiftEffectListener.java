/*
 * Callback contract notified when a baby's info changes and when gift effect configs load, grouped
 * by string key into lists.
 */
package com.yy.velrilor.mimi;

import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyInfo;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiGiftEffectConfig;

import java.util.List;
import java.util.Map;

public interface MimiGiftEffectListener {

    void onBabyInfoChanged(MimiBabyInfo mimiBabyInfo);

    void onGiftEffectConfigsLoaded(Map<String, List<MimiGiftEffectConfig>> giftEffectConfigMap);


}
