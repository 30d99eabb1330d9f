package com.yy.velrilor.activity.channel.pk;

import android.view.View;

import com.yy.appmodel.AppManager;

/**
 * 右区域点击
 */
class RightTeamClickListener implements View.OnClickListener {

    final PkCombatTeamFragment fragment;

    RightTeamClickListener(final PkCombatTeamFragment pkCombatTeamFragment) {
        this.fragment = pkCombatTeamFragment;
    }

    @Override
    public void onClick(View v) {
        // Ignored while pkInfo is null or when already on the right. A first join is sent
        // directly; switching sides asks for confirmation.
        if (fragment.pkInfo != null && fragment.myTeamSide != 1) {
            if (fragment.myTeamSide == -1) {
                fragment.joinTeam(fragment.pkInfo.rightUser.uid);
            } else {
                fragment.showJoinConfirm(fragment.pkInfo.rightUser.uid);
            }
            AppManager.INSTANCE.getMessageManager().reportEvent("pk_channel_join_rightTeam_click");
            fragment.notifyTeamClick();
        }
    }

}
