package com.duowan.mobile.model.channel;

import com.duowan.mobile.parser.ChannelProtoParser;

/** The older channel service's members of a channel. */
public class ChannelMembers {

    /** A member's role in one (sub-)channel. */
    public static class MemberInfo {
        public int uid;
        public int sid;
        public ChannelProtoParser.SessionRole role = ChannelProtoParser.SessionRole.NUL_ROLE;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof MemberInfo)) {
                return false;
            }
            MemberInfo other = (MemberInfo) o;
            return uid == other.uid && sid == other.sid && role == other.role;
        }

        @Override
        public int hashCode() {
            return (uid * 31 + sid) * 31 + role.hashCode();
        }
    }
}
