/*
 * Declares no methods; ChatMessageRepositoryImpl is its only implementation here.
 */
package com.yy.app.velrilor.im.chat.repository;

public interface ChatMessageRepository {
}
