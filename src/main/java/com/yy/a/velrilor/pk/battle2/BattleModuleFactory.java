/*
 * Builds a BattleModule under the given parent through its package-private constructor.
 */
package com.yy.a.velrilor.pk.battle2;

import com.yy.a.velrilor.basesdk.component.Component;

public class BattleModuleFactory {
    public static Component createBattleModule(Component parent){
        return new BattleModule(parent);
    }
}
