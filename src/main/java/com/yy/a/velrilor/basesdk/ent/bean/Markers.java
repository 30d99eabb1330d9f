/*
 * Container for highlight markers; the nested Marker class has no members.
 */
package com.yy.a.velrilor.basesdk.ent.bean;

/**
 * 精彩时刻的标签
 * 
 */
public class Markers {

	public static class Marker {
	}
}
