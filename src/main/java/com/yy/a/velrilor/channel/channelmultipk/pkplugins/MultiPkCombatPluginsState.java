/*
 * Pairs a combat state with optional plugin info so that one LiveData value carries both. When
 * info is null, the plugin view treats the remaining time as zero.
 */
package com.yy.a.velrilor.channel.channelmultipk.pkplugins;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.app.velrilor.basesdk.pk.bean.MultiPkCombatState;
import com.yy.app.velrilor.basesdk.pk.bean.CombatPluginInfo;

public class MultiPkCombatPluginsState {
    public @NonNull MultiPkCombatState state;
    public @Nullable CombatPluginInfo info;

    public MultiPkCombatPluginsState(@NonNull MultiPkCombatState state, @Nullable CombatPluginInfo info) {
        this.state = state;
        this.info = info;
    }
}
