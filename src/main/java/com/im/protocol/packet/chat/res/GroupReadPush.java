package com.im.protocol.packet.chat.res;

import com.im.net.data.model.ListItem;
import com.im.protobase.Request;

import java.util.ArrayList;

/**
 * Read times of group folders pushed by the server (event 41019).
 */
public class GroupReadPush extends Request {
    public ArrayList<ListItem> readInfos = new ArrayList<>();

    @Override
    public void load(byte[] data) {
        super.load(data);
        readInfos = new ArrayList<>(popCollection(ArrayList.class, ListItem.class));
    }
}
