package com.yy.appmodel;

/**
 * The older screens' IM model (IM, buddy, forum, user-info and settings models, and the old IM
 * tasks' owner): buddies, groups and portraits, through the app's IM components.
 */
public class BuddyManager {
}
