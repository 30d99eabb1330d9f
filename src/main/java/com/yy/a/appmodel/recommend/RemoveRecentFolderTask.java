/*
 * Removes a quit folder from ImModel's recent list and then schedules a refresh of the owning
 * loader. RecentForumLoader posts it after quitting.
 */
package com.yy.a.appmodel.recommend;

import com.yy.sdk.ImModel;
import com.yy.sdk.TypeInfo;

class RemoveRecentFolderTask implements Runnable {
	
	final RecentForumLoader owner;
	final TypeInfo.RecentContactItem contactItem;
	
	RemoveRecentFolderTask(RecentForumLoader owner, TypeInfo.RecentContactItem contactItem) {
		this.owner = owner;
		this.contactItem = contactItem;
	}
	
	@Override
	public void run() {
		ImModel.removeUserFromRecentList(contactItem);
		owner.scheduleRefresh(null);
	}
}
