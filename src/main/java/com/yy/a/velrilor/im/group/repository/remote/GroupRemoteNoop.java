/*
 * An empty class with no fields or methods.
 */
package com.yy.a.velrilor.im.group.repository.remote;

public class GroupRemoteNoop {
}
