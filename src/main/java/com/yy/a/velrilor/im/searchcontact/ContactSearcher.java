/*
 * Wraps one T9SearchEngine to filter group members and groups by a query string. Each search call
 * clears the engine's sentences, re-indexes only the list passed in, searches, and maps the
 * returned int ids back to objects from that same list, so results never come from an earlier
 * call's list. The constructor creates the engine through ensureEngine. release closes it and
 * nulls the field, so ensureEngine must run again before another search.
 */
package com.yy.a.velrilor.im.searchcontact;

import android.content.Context;
import android.util.SparseArray;

import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group2.GroupMember;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberList;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.mobile.t9search.T9SearchEngine;

import java.util.ArrayList;
import java.util.List;

/**
 *  查找群组/好友
 */
public class ContactSearcher {
    Context context;
    T9SearchEngine engine = null;

    public ContactSearcher(Context ctx){
        ensureEngine();
        context = ctx;
    }

    /**
     * Creates the engine and calls create() on it only when none exists, so repeated calls keep
     * the same instance.
     */
    public void ensureEngine(){
        if(engine == null){
            engine = new T9SearchEngine();
            engine.create();
        }
    }

    /**
     * Returns null when gmls is null, otherwise a list that may be empty. Results follow the order
     * of ids from the engine. For each id, every member in every list whose uid, narrowed to int,
     * equals it is added, so a member present in two lists appears twice.
     */
    public List<GroupMember> searchContacts(String query, List<GroupMemberList> gmls){
        if(gmls == null)
            return null;
        addContactSentences(gmls);
        // The engine works with int ids, which is why uid is cast to int both when indexing and
        // when matching below.
        int[] uids = engine.search(query, 3);
        List<GroupMember> members = new ArrayList<GroupMember>();
        if(uids != null){
            for(int uid : uids){
                for(GroupMemberList l: gmls){
                    for(GroupMember gm: l.getMembers()){
                        if(uid == (int) gm.uid){
                            members.add(gm);
                        }
                    }
                }
            }
        }
        return members;
    }

    private void addContactSentences(List<GroupMemberList>  contactList){
        if(engine != null) {
            engine.removeAllSentences();
            for(GroupMemberList l: contactList) {
                for(GroupMember gm: l.getMembers()){
                    // A non-null extraInfo replaces the nickname as the searchable text, so a
                    // member is never indexed by both.
                    String extra = gm.extraInfo != null ? gm.extraInfo : gm.nickName;
                    engine.addSentence(extra, 1024, (int)gm.uid);
                    // A second sentence holds yyno in decimal with the value 1536 (512 + 1024) in
                    // place of 1024. Both sentences carry the same uid, so a match on either
                    // yields the member.
                    engine.addSentence(String.valueOf(gm.yyno), 512 + 1024, (int)gm.uid);
                }
            }
        }
    }

    public List<GroupInfo> searchGroups(String query, List<GroupInfo> gis){
        if(gis == null)
            return null;
        addGroupSentences(gis);
        int[] gids = engine.search(query, 3);
        // Keyed by subGroupId, the same id given to the engine. If two groups share a subGroupId,
        // the later one in gis replaces the earlier.
        SparseArray<GroupInfo> dicGis = new SparseArray<GroupInfo>();
        List<GroupInfo> model = new ArrayList<GroupInfo>();
        if(gids != null){
            for(GroupInfo g: gis){
                dicGis.put(g.subGroupId, g);
            }

            // Output order follows the engine's ids, not the order of gis.
            for(int gid : gids){
                model.add(dicGis.get(gid));
            }
        }
        return model;
    }

    private void addGroupSentences(List<GroupInfo>  gis){
        if(engine != null) {
            engine.removeAllSentences();
            for(GroupInfo g: gis) {
                // A group with an empty groupName is indexed only by the digits of ownerId.
                if (!CollectionUtils.isEmpty(g.groupName)) {
                    engine.addSentence(g.groupName, 1024, g.subGroupId);
                }
                engine.addSentence(String.valueOf(g.ownerId), 512 + 1024, g.subGroupId);
            }
        }
    }

    /**
     * The field is nulled after close, so a second call does nothing.
     */
    public void release(){
        if(engine != null) {
            engine.close();
            engine = null;
        }
    }
}
