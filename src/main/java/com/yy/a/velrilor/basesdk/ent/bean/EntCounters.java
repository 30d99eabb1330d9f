package com.yy.a.velrilor.basesdk.ent.bean;

/**
 * 娱乐服的房间计数信息
 */

public class EntCounters {

	/**
	 * Plain counters for one room; every field defaults to 0.
	 */
	public long roomId;

	// 票数
	public long ticketCount;
	// 粉丝数
	public long fansCount;
	// T钻数
	public long rankValue;
    // 送礼数
    public long giftCount;

	// 分数
	public long score;
}
