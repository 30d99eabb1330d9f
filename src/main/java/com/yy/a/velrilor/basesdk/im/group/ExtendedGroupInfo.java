/*
 * Subclass that adds nothing, yet GroupInfo.equals compares exact classes, so an instance never
 * equals a plain GroupInfo with the same ids.
 */
package com.yy.a.velrilor.basesdk.im.group;

public class ExtendedGroupInfo extends GroupInfo {

}
