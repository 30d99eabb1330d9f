/*
 * Groups the channel data types passed through ChannelService: plain field holders for channels,
 * users and sub-channel trees, and enums for gender, roles, mic style and send-text results. The
 * holders share name, sid and version from BaseInfo. The int-coded enums map codes to constants
 * with a switch and fall back to a default constant for unknown codes rather than throwing.
 */
package com.yy.a.velrilor.basesdk.channel;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class TypeInfo {

    /**
     * ChannelInfo, ChannelUserInfo and SubChannelTreeInfo all inherit name, sid and version from
     * here.
     */
    public static class BaseInfo {
        public String name;
        public long sid;
        public long version;
    }


    /**
     * 频道列表信息
     */
    public static class ChannelInfo extends BaseInfo {
        public long ownerId;
        public String ownerName;
        public long createTime;
        public long lastActive;
        public boolean hidden;
        public boolean hasPassworld;
        public String channelName;
        public String notice;
        public int maxMic;
        public long mode;
        public String password;
        public ChannelMicStyle channelMicStyle;
        public long currentSubSid;
        public long templateId;
        public long ownerUid;

        public boolean isGuestRoom;
        public int guestMicCount;
        public int guestMaxMicCount;
        public boolean isGuestLimitOn;
        public long guestWatingTime;
        public int guestMaxTextLength;
        public boolean canGuestJoinMicQ;
        public boolean canGuestSpeak;

        /**
         * Prints only a subset of the fields; for example name, sid, owner data, notice, maxMic,
         * mode, password and the guest mic counts are left out.
         */
        @Override
        public String toString() {
            return "ChannelInfo{" +
                    "currentSubSid=" + currentSubSid +
                    ", channelName='" + channelName + '\'' +
                    ", channelMicStyle=" + channelMicStyle +
                    ", hasPassworld=" + hasPassworld +
                    ", templateId=" + templateId +
                    ", isGuestRoom=" + isGuestRoom +
                    ", isGuestLimitOn=" + isGuestLimitOn +
                    ", guestWatingTime=" + guestWatingTime +
                    ", guestMaxTextLength=" + guestMaxTextLength +
                    ", canGuestJoinMicQ=" + canGuestJoinMicQ +
                    ", canGuestSpeak=" + canGuestSpeak +
                    '}';
        }
    }

    /**
     * 用户信息
     */
    public static class ChannelUserInfo extends BaseInfo {
        public long uid;
        public long joinTime;
        public int role;
        public Gender gender;
        public String nick;

        public enum Gender {
            Female(0),
            Male(1),
            Unknown(2);

            private int value;

            private Gender(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }

            /**
             * Overloads the enum's built-in valueOf(String) with an int lookup. Codes other than
             * 0, 1 and 2 fall back to Female, not Unknown, so valueOf(5) returns Female.
             */
            public static Gender valueOf(int value) {
                switch (value) {
                    case 0:
                        return Female;
                    case 1:
                        return Male;
                    case 2:
                        return Unknown;
                    default:
                        return Female;
                }
            }
        }
    }

    /**
     * 频道角色
     */
    public enum ChannelRole {
        ChannelRoleUnknown(-1),//未定义
        ChannelRoleNulRole(0),
        ChannelRoleVisitor(20),
        ChannelRoleNormal(25),
        /**
         * 0x42 is 66 and 0x58 is 88, so the codes rise from -1 to 1000 in declaration order.
         */
        ChannelRoleTmpVip(0x42),
        ChannelRoleVip(0x58),
        ChannelRoleMember(100),
        ChannelRoleCManager(150),
        ChannelRoleManager(200),
        ChannelRoleViceOwner(230),
        ChannelRoleOWner(255),
        ChannelRoleKefu(300),
        ChannelPolice(400),
        ChannelRoleSA(1000);

        private int value;

        private ChannelRole(int role) {
            this.value = role;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps each code back to its constant. The switch repeats every constructor value, so a
         * new constant needs its own case here; without one it decodes as ChannelRoleUnknown, as
         * any unlisted code such as 50 does.
         */
        public static ChannelRole valueOf(int role) {
            switch (role) {
                case -1:
                    return ChannelRoleUnknown;
                case 0:
                    return ChannelRoleNulRole;
                case 20:
                    return ChannelRoleVisitor;
                case 25:
                    return ChannelRoleNormal;
                case 0x42:
                    return ChannelRoleTmpVip;
                case 0x58:
                    return ChannelRoleVip;
                case 100:
                    return ChannelRoleMember;
                case 150:
                    return ChannelRoleCManager;
                case 200:
                    return ChannelRoleManager;
                case 230:
                    return ChannelRoleViceOwner;
                case 255:
                    return ChannelRoleOWner;
                case 300:
                    return ChannelRoleKefu;
                case 400:
                    return ChannelPolice;
                case 1000:
                    return ChannelRoleSA;
                default:
                    return ChannelRoleUnknown;
            }
        }
    }

    /**
     * 频道子房间树结构
     */
    public static class SubChannelTreeInfo extends BaseInfo {
        public long parentId;
        public long sid2;
        public long templateId;
        public long childrenCount;
        /**
         * Children are SubChannelTreeInfo nodes themselves, keyed by Long, so the tree can nest to
         * any depth.
         */
        public Map<Long, SubChannelTreeInfo> children;
        public ChannelInfo topChannel;

        /**
         * Prints sid under the label topSid and leaves out children and topChannel, so printing
         * never walks the tree.
         */
        @Override
        public String toString() {
            return "SubChannelTreeInfo{" +
                    "topSid=" + sid +
                    ", parentId=" + parentId +
                    ", templateId=" + templateId +
                    ", childrenCount=" + childrenCount +
                    '}';
        }
    }

    /**
     * Has no explicit codes, so any use of ordinal or name depends on this declaration order and
     * spelling.
     */
    public enum ChannelMicStyle {
        FREE_STYLE,
        CHAIR_STYLE,
        MIC_STYLE
    }

    public enum SendTextResult {
        SendTextResult_fail(0),
        SendTextResult_text_length_limited(1);

        private int value;

        public int getValue() {
            return value;
        }

        /**
         * Each constant's code comes from this constructor and is read back by getValue.
         */
        private SendTextResult(int ret) {
            this.value = ret;
        }

        public static SendTextResult vauleOf(int ret) {
            switch (ret) {
                case 0:
                    return SendTextResult_text_length_limited;
                default:
                    return SendTextResult_fail;
            }
        }

    }
}
