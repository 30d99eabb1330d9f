/*
 * Orders ChannelInfo by descending role value, breaking ties by ascending resolved sub id (the
 * channel id when sub id is zero).
 */
package com.yy.a.appmodel.sdk.struct.info;

import java.util.Comparator;

 final class ByRoleComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {		
		return compareByRole((ChannelInfo)o1, (ChannelInfo)o2);
	}
	public int compareByRole(ChannelInfo c1, ChannelInfo c2) {
		int result = c2.getRole().getValue() - c1.getRole().getValue();
		return (result == 0) ? (c1.getResolvedSubId() - c2.getResolvedSubId()) : result;
	}

}
