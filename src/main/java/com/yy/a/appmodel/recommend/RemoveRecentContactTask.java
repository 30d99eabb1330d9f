/*
 * Removes one contact from ImModel's recent list and then schedules a refresh of the owning
 * loader. RecentForumLoader posts it when an item is removed.
 */
package com.yy.a.appmodel.recommend;

import com.yy.sdk.ImModel;
import com.yy.sdk.TypeInfo;

class RemoveRecentContactTask implements Runnable {
	final RecentForumLoader owner;
	final TypeInfo.RecentContactItem contactItem;
	
	RemoveRecentContactTask(RecentForumLoader owner, TypeInfo.RecentContactItem contactItem) {
		this.owner = owner;
		this.contactItem = contactItem;
	}
	
	@Override
	public void run() {
		ImModel.removeUserFromRecentList(contactItem);
		owner.scheduleRefresh(null);
	}
}
