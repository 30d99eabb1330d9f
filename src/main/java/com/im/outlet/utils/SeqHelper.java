/*
 * Orders two-part sequence ids, and hands out increasing sequence numbers seeded from the clock at
 * class load.
 */
package com.im.outlet.utils;

import com.duowan.mobile.utils.Logger;
import com.im.util.UidUtils;

public class SeqHelper {
	
	private static final long sdkVersion = android.os.Build.VERSION.SDK_INT;
	private static final long millisOffset = System.currentTimeMillis() % 1000;
	private static long sequence = System.currentTimeMillis() / 1000;
	private static long reserved = 0;
	
	/** 
	 * 如果返回-2则表示参数有问题
	 * @return  -1：left < right 0：left==right 1：left > right -2:param error
	*/
	public static int compareSeq(long seqIdLeft, 
			long seqIdExLeft, 
			long seqIdRight, 
			long seqIdExRight){
		// All four parts must lie in 0..UidUtils.maxValue(); if any one falls outside, the values
		// are logged and -2 is returned before comparing.
		if (seqIdLeft < 0L || seqIdLeft > UidUtils.maxValue()
				|| seqIdExLeft < 0L || seqIdExLeft > UidUtils.maxValue()
				|| seqIdRight < 0L || seqIdRight > UidUtils.maxValue()
				|| seqIdExRight < 0L || seqIdExRight > UidUtils.maxValue()){
			Logger.error("ImModule", "SeqHelper.compare seqIdLeft=%d, seqIdExLeft=%d, seqIdRight=%d, seqIdExRight=%d",
					seqIdLeft, seqIdExLeft, seqIdRight, seqIdExRight);
			return -2;
		}
		
		// The first part decides and the second breaks ties, e.g. (5,1) vs (5,3) gives -1 and
		// (6,0) vs (5,9) gives 1.
		if (seqIdLeft == seqIdRight && seqIdExLeft == seqIdExRight) {
			return 0;
		} else if (seqIdLeft > seqIdRight) {
			return 1;
		} else if (seqIdLeft < seqIdRight) {
			return -1;
		} else if (seqIdExLeft > seqIdExRight) {
			return 1;
		} else {
			return -1;
		}
	}
	
	/** Not synchronized: concurrent callers may get the same value. */
	public static int nextSequence(){
		// Starts at seconds since the epoch and increments by one per call; the cast keeps only
		// the low 32 bits.
		return (int) (sequence++);
	}
	
}
