package com.yy.yylivekit.model;

/**
 * A broadcast group to listen to: its app, name and kind (3 a mixed-audio group, 5 a group with
 * its own state).
 */
public class GroupInfo implements Cloneable {
    public final int appId;
    public final String name;
    public final int type;

    public GroupInfo(int appId, String name, int type) {
        this.appId = appId;
        this.name = name;
        this.type = type;
    }

    @Override
    public GroupInfo clone() throws CloneNotSupportedException {
        return (GroupInfo) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupInfo that = (GroupInfo) o;
        return appId == that.appId && type == that.type && (name == null ? that.name == null : name.equals(that.name));
    }

    @Override
    public int hashCode() {
        int result = appId;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + type;
        return result;
    }

    @Override
    public String toString() {
        return "GroupInfo{appId=" + appId + ", name='" + name + "', type=" + type + "}";
    }
}
