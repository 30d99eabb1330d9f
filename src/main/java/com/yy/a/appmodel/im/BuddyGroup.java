package com.yy.a.appmodel.im;

import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/** A group of the user's buddies, with the buddies in it. */
public class BuddyGroup {

    public long groupId;
    public String groupName;
    public List<TypeInfo.BuddyInfo> buddies = new ArrayList<>();
}
