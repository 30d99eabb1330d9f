/*
 * Declares the injection contract for the database layer: one inject overload per class that
 * receives a database handle into its fields, chosen by the argument's static type.
 */
package com.yy.a.velrilor.im.db.component;

import com.yy.a.velrilor.im.buddy.repository.impl.BuddyRepositoryImpl;
import com.yy.a.velrilor.im.chat.msgdb.manager.ChatManager;
import com.yy.a.velrilor.im.group.repository.cache.GroupInfoRepository;
import com.yy.a.velrilor.im.groupchat.db.manager.GroupChatDbManager;
import com.yy.app.velrilor.im.chat.repository.ChatMessageRepositoryImpl;
import com.yy.a.velrilor.im.session.db.presenter.SessionManager;
import com.yy.a.velrilor.im.user.repository.local.LocalBuddyRepository;

import dagger.Component;

import javax.inject.Singleton;

@Component
@Singleton
public interface DbComponent {

  void inject(BuddyRepositoryImpl buddyRepository);

  void inject(GroupInfoRepository groupRepository);

  void inject(LocalBuddyRepository localRepository);

  void inject(ChatManager chatManager);

  void inject(GroupChatDbManager groupChatDbManager);

  void inject(SessionManager sessionManager);

  void inject(ChatMessageRepositoryImpl impl);
}
