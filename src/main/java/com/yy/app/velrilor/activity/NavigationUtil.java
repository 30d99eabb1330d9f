package com.yy.app.velrilor.activity;

import android.app.Activity;
import android.content.Context;

import com.yy.a.appmodel.live.Tab;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.velrilor.im.chat.ImChatActivity;
import com.yy.velrilor.utils.ActivityNavigator;

/**
 * The older screens' navigation calls, opening the main version's screens.
 */
public class NavigationUtil {

    public static void openWebView(Context context, String url) {
        ActivityNavigator.openWebView(context, url);
    }

    public static void openLogin(Context context) {
        ActivityNavigator.openLogin(context);
    }

    public static void openForgotPassword(Activity activity) {
        ActivityNavigator.openForgotPassword(activity);
    }

    public static void openSuggest(Activity activity) {
        ActivityNavigator.openSuggest(activity);
    }

    public static void openUserDetail(Context context, long uid) {
        ActivityNavigator.openDetail(context, uid);
    }

    /** The add screen's group tab searches and joins public groups. */
    public static void toPublicGroups(Activity activity) {
        ActivityNavigator.openAddContact(activity, 0);
    }

    /** A tab's full live list: the main version's list of one tab's lives, titled with its name. */
    public static void openLiveList(Context context, Tab tab) {
        ActivityNavigator.openEntMoreLiveList(context, tab.name, tab.tabId, tab.pId);
    }

    /** A forum found by its number: the screen that shows it by that number and asks to join. */
    public static void openAddForum(Context context, long forumId, long forumNumber, String name, long uid,
                                    String summary) {
        ActivityNavigator.openAddForum(context, forumNumber);
    }

    public static void toFriendChat(Context context, long uid) {
        ImChatActivity.start(context, uid);
    }

    public static void toForumChat(Context context, long forumId, long folderId) {
        ActivityNavigator.openForumChat(context, forumId, folderId);
    }

    public static void joinChannel(Context context, long sid, long ssid, String event) {
        ChannelNavigator.enterChannel(context, sid, ssid, event);
    }

    public static void joinChannelAndTrack(Context context, long sid, long ssid, String event) {
        ChannelNavigator.enterChannel(context, sid, ssid, event);
    }
}
