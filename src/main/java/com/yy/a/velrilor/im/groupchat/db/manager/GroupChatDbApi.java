/*
 * Marker interface with no members, implemented by GroupChatDbManager.
 */
package com.yy.a.velrilor.im.groupchat.db.manager;

public interface GroupChatDbApi {

}
