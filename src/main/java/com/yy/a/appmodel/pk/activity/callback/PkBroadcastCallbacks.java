package com.yy.a.appmodel.pk.activity.callback;

import com.yy.a.appmodel.pk.activity.model.annual.AnnualRankData;

/**
 * Observers (through NotificationCenter) of the PK room's activity broadcasts.
 */
public interface PkBroadcastCallbacks {

    interface AnnualActivityListener {
        /**
         * The annual-rank standing of the two PK anchors; newSecondPk 1 means the PK has both.
         */
        void onAnnualActivityBroadcast(AnnualRankData firstData, AnnualRankData secondData, int newSecondPk);
    }
}
