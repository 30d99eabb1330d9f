package com.yy.velrilor.activity.channel.pk;

import android.view.View;

import com.yy.a.velrilor.channel.channelpk.fragment.PkCombatTeamFragment;
import com.yy.appmodel.AppManager;

/**
 * 左区域点击
 */
class LeftTeamClickListener implements View.OnClickListener {

    final PkCombatTeamFragment fragment;

    LeftTeamClickListener(final PkCombatTeamFragment pkCombatTeamFragment) {
        this.fragment = pkCombatTeamFragment;
    }

    @Override
    public void onClick(View v) {
        // Ignored while pkInfo is null or when already on the left. A first join and a switch of
        // sides go through the screen's own join and change-team paths (with their PK-time checks).
        if (fragment.pkInfo != null && fragment.myTeamSide() != 0) {
            if (fragment.myTeamSide() == -1) {
                fragment.onJoinTeamRequested(true);
            } else {
                fragment.onJoinButtonClicked(true);
            }
            AppManager.INSTANCE.getMessageManager().reportEvent("pk_channel_join_leftTeam_click");
        }
    }

}
