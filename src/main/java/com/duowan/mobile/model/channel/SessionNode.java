package com.duowan.mobile.model.channel;

import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the older channel service's sub-channel tree: a channel (sid), its user limit and its
 * sub-channels, kept as the screens' sub-channel info (children by sid).
 */
public class SessionNode extends TypeInfo.SubChannelInfo {

    /** Visits one node with what the visits before it gave; answers what the next visit gets. */
    public interface Visitor {
        Object visit(Object acc, SessionNode node);
    }

    public int limit;

    /** Visits the tree depth first, each node before its sub-channels. */
    public static Object traverse(Visitor visitor, Object start, SessionNode tree) {
        Object acc = visitor.visit(start, tree);
        for (SessionNode child : tree.getChildren()) {
            acc = traverse(visitor, acc, child);
        }
        return acc;
    }

    public int getSid() {
        return (int) sid;
    }

    public List<SessionNode> getChildren() {
        List<SessionNode> list = new ArrayList<>();
        for (TypeInfo.SubChannelInfo child : children.values()) {
            list.add((SessionNode) child);
        }
        return list;
    }

    public SessionNode addChild(SessionNode child) {
        children.put(child.sid, child);
        return this;
    }

    public SessionNode withLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /** A copy of the whole tree below this node. */
    public SessionNode copy() {
        SessionNode node = new SessionNode();
        node.sid = sid;
        node.limit = limit;
        for (SessionNode child : getChildren()) {
            node.addChild(child.copy());
        }
        return node;
    }

    @Override
    public String toString() {
        return "SessionNode{sid=" + sid + ", children=" + children.keySet() + "}";
    }
}
