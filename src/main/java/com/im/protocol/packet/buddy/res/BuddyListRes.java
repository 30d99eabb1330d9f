package com.im.protocol.packet.buddy.res;

import com.im.protobase.Request;
import com.im.protocol.model.BuddyTypes;
import com.im.util.UidUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * My buddy list (event 42006): the black list, the folders with their buddies and the folders'
 * names. Uids are uint32 on the wire.
 */
public class BuddyListRes extends Request {
    public ArrayList<Long> blackList = new ArrayList<>();
    public Map<Integer, BuddyTypes.Folder> folders = new TreeMap<>();
    public Map<Integer, String> folderNames = new TreeMap<>();

    @Override
    public void load(byte[] data) {
        super.load(data);
        blackList = UidUtils.toLongs(popCollection(ArrayList.class, Integer.class));
        folders = popMap(Integer.class, BuddyTypes.Folder.class);
        folderNames = popMap(Integer.class, String.class);
    }
}
