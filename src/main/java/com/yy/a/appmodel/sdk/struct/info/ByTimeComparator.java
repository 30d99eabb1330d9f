/*
 * Orders ChannelInfo newest first by lastUpdated; equal timestamps fall back to the higher
 * updateCount, which touch() increments.
 */
package com.yy.a.appmodel.sdk.struct.info;

import java.util.Comparator;

final class ByTimeComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareByTime((ChannelInfo)o1, (ChannelInfo)o2);
	}
	public int compareByTime(ChannelInfo c1, ChannelInfo c2) {
		int result = Long.valueOf(c2.lastUpdated).compareTo(c1.lastUpdated);
		return (result == 0) ? (c2.updateCount - c1.updateCount) : result;
	}

}
