package com.yy.a.appmodel;

import com.duowan.mobile.model.channel.SessionNode;

import java.util.ArrayList;
import java.util.List;

/** Gathers the sids of a sub-channel tree's nodes into a list (made at the first node). */
class SubSidCollector implements SessionNode.Visitor {

    SubSidCollector(ChannelModel.SessionReceiver receiver) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object visit(Object acc, SessionNode node) {
        List<Integer> sids = acc == null ? new ArrayList<Integer>() : (List<Integer>) acc;
        sids.add(node.getSid());
        return sids;
    }
}
