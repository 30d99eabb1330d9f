/*
 * Loads buddy details in batches. Each run takes up to maxResults uids from the owner's pending
 * allBuddyIds, fetches each BuddyInfo from ImModel into buddyCache and drops that uid from the
 * pending set. If uids remain, the owner's folderRefreshTask is posted to run two seconds later.
 */
package com.yy.appmodel;

import com.yy.appmodel.app.AppModelApp;
import com.yy.sdk.ImModel;
import com.yy.sdk.TypeInfo;

import java.util.Iterator;

class BuddyInfoLoader implements Runnable {
    final BuddyManager owner;

    BuddyInfoLoader(BuddyManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.allBuddyIds.size() > 0) {
            // This clamps maxResults to the pending count and stores the result on the owner, so
            // later runs use the smaller value. Example: maxResults 50 with 20 pending gives 20.
            owner.maxResults = owner.allBuddyIds.size() > owner.maxResults ? owner.maxResults : owner.allBuddyIds.size();
            Iterator<Long> iterator = owner.allBuddyIds.iterator();
            int remaining = owner.maxResults;
            while (iterator.hasNext() && remaining > 0) {
                long uid = iterator.next();
                TypeInfo.BuddyInfo buddyInfo = ImModel.getBuddyInfo(uid);
                owner.buddyCache.put(uid, buddyInfo);
                // Removing through the iterator keeps the loop valid while the pending collection
                // shrinks.
                iterator.remove();
                remaining--;
            }
            if (owner.allBuddyIds.size() > 0) {
                AppModelApp.postDelayed(owner.folderRefreshTask, 2000L);
            }
        }
    }
}
