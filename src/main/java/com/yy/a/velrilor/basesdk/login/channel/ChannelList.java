/*
 * Keeps a thread-synchronized list of channel entries, which can be added to in bulk, extended
 * from one add-collect response or pruned by sid. It also keeps a separate plain map of channel
 * lists stored under a long key.
 */
package com.yy.a.velrilor.basesdk.login.channel;

import com.bratevik.outlet.ProtoEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelList {
    private List<ChannelListBean> channels = Collections.synchronizedList(new ArrayList<ChannelListBean>());

    private Map<Long, List<ChannelListBean>> channelsByKey = new HashMap<>();
    private List<ChannelListBean> pendingChannels = new ArrayList<>();

    public synchronized List<ChannelListBean> getChannels() {
        return channels;
    }

    public void addChannels(List<ChannelListBean> channels) {
        this.channels.addAll(channels);
    }

    public void removeChannel(long sid) {
        // Locks on the list itself, the same lock its synchronized wrapper uses, so no other list
        // call runs between the scan and the remove. Only the first entry with a matching sid is
        // removed; when nothing matches, the list is left unchanged.
        synchronized (getChannels()) {
            if (channels.isEmpty()) {
                return;
            }
            for (int i = 0; i < channels.size(); i++) {
                ChannelListBean bean = channels.get(i);
                if (bean.sid == sid) {
                    channels.remove(bean);
                    break;
                }
            }
        }
    }

    /**
     * Copies sid, asid, pid, name and owner from the response into a new entry and appends it.
     * userCount, sex, role and type stay 0, and logo stays null.
     */
    public void addChannelInfo(ProtoEvents.AddCollectRes info) {
        ChannelListBean bean = new ChannelListBean();
        bean.sid = info.sid;
        bean.asid = info.asid;
        bean.pid = info.pid;
        bean.nick = new String(info.name);
        bean.owner = info.owner;
        getChannels().add(bean);
    }

    public void putChannels(long id, List<ChannelListBean> channels) {
        channelsByKey.put(id, channels);
    }
    /**
     * Returns null when nothing was put under this id.
     */
    public List<ChannelListBean> getChannelsById(long id) {
        return channelsByKey.get(id);
    }

}
