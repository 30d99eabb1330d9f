/*
 * Pairs a target type code with its string payload.
 */
package com.yy.a.appmodel.live;

public class JumpData {
    public int targetType;
    public String targetData;

}
