package com.yy.a.appmodel;

import com.yy.appmodel.BuddyManager;

/** The older screens' IM model of this version (see com.yy.appmodel.BuddyManager). */
public class ImModel extends BuddyManager {
}
