/*
 * Empty marker interface implemented by ChatManager; it declares no methods.
 */
package com.yy.a.velrilor.im.chat.msgdb.manager;

public interface ChatDbService {
}
