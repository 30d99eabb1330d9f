package com.yy.velrilor.activity.channel.pk;

import android.view.View;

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
        // Ignored while pkInfo is null or when already on the left. A first join is sent directly;
        // switching sides asks for confirmation.
        if (fragment.pkInfo != null && fragment.myTeamSide != 0) {
            if (fragment.myTeamSide == -1) {
                fragment.joinTeam(fragment.pkInfo.leftUser.uid);
            } else {
                fragment.showJoinConfirm(fragment.pkInfo.leftUser.uid);
            }
            AppManager.INSTANCE.getMessageManager().reportEvent("pk_channel_join_leftTeam_click");
            fragment.notifyTeamClick();
        }
    }

}
