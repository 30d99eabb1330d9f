/*
 * Asks ImModel for the current user's full info by their own uid, and then has BuddyManager post a
 * self-info update, in that order.
 */
package com.yy.appmodel;

import com.yy.sdk.ImModel;
import com.yy.sdk.SelfInfoModel;

class UserInfoQueryTask implements Runnable {
    final BuddyManager owner;

    UserInfoQueryTask(BuddyManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ImModel.queryUserFullInfo(SelfInfoModel.uid());
        owner.postSelfInfoUpdate();
    }
}
