/*
 * Describes the decoded forms of user and IM protocol messages and hands raw bytes to a native
 * decoder that builds them. doDataParser passes the byte array straight to
 * UserProtoNative.nativeParse and returns whatever IProto comes back. Each message class extends
 * YYUserProto and overrides getUri to return its own Type constant, so a caller can switch on
 * getUri and then cast to the matching subclass. The other classes and enums are plain holders
 * with public fields. Their int-keyed valueOf methods turn wire codes into constants and return
 * null for any code they do not list.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

import java.util.List;

/**
 * The parser itself keeps no fields; apart from doDataParser, every member is a constant or a
 * nested type that the decoded messages use.
 */
public class UserProtoParser extends BaseNativeParser {
    /**
     * Public constant with value 1. It is separate from UserStatus.Platform.ANDROID, whose code is
     * 2, so the two cannot be swapped.
     */
    public static final int ANDROID = 1;

    @Override
    public IProto doDataParser(byte[] data) {
        return UserProtoNative.nativeParse(data);
    }

    /**
     * Base of every message class. It has no fields of its own; each payload lives in a subclass.
     */
    public static class YYUserProto implements IProto {

        /**
         * Message kinds. Each constant except INVALID_PROTOCOL_VALUE is returned by exactly one
         * subclass's getUri. There is no explicit int code, so anything that relies on ordinal()
         * would shift if constants were inserted or reordered.
         */
        public enum Type {
            INVALID_PROTOCOL_VALUE,
            MY_INFO_ACK,
            UPDATE_MY_INFO_ACK,
            CHANGE_PASSWORD_ACK,
            REGISTER_ACK,
            GET_BIND_MOBILE_ACK,
            QUERY_USER_PASS_ACK,
            IM_LOGIN_ACK,
            IM_USER_INFO_ACK,
            IM_USER_INFO_FROM_IMID_ACK,
            IM_NEIGHBORS_ACK,
            IM_USERS_LOCATION_ACK,
            IM_USER_IMID_ACK,
            IM_USER_DETAIL_ACK,
            IM_USER_INFO_CHANGED,
            IM_VIP_LIST,
            IM_USER_VIP_CHANGE_NOTIFY,
            IM_USER_STATUS_ACK,
            IM_USER_STATUS_CHANGE,
            IM_USER_PORTRAIT1x1_ACK,
            IM_UPDATE_MY_PORTRAIT1x1_ACK,
            IM_USER_PORTRAIT1x1_CHANGED,
            LAST_LOGOUT_QUERY_ACK,
            CLIENT_CONFIG_ACK,
            GET_ONLINE_STATUS_ACK,
            KICK_SOME_CLIENT_ACK,
            IM_USER_INFO_CHANGED_NOTIFY,
            IM_USER_CHANNEL_CHANGED,
            IM_QUERY_USER_CHANNEL_ACK,
            FRIEND_USER_PICTURES_ACK,
            FOLLOW_NOTICE,
            FRIEND_REMOVE_MY_PICTURE_ACK,
            IM_BUDDY_REMARK_ACK,
            IM_UPDATE_REMARK_ACK,
            GET_DATA_LINKD_ACK
        }

        @Override
        public Type getUri() {
            return Type.INVALID_PROTOCOL_VALUE;
        }
    }

    /**
     * Shared result codes for message classes that declare no nested Result. Classes such as
     * KickSomeClientAck declare a nested Result that shadows this one, so their result field has a
     * different type.
     */
    public enum Result {
        SUCCESS,
        UNKNOWN_ERROR,
        INVALID_REQ;

        /**
         * Overloads the built-in valueOf(String). Codes 0, 1 and 2 map to the constants in order;
         * anything else, e.g. 3 or -1, gives null, so the result needs a null check.
         */
        public static Result valueOf(int value) {
            switch (value) {
                case 0:
                    return SUCCESS;
                case 1:
                    return UNKNOWN_ERROR;
                case 2:
                    return INVALID_REQ;
                default:
                    return null;
            }
        }
    }

    /**
     * Each constant stores an explicit code. It equals the ordinal today, but value() reads the
     * stored field, so the wire mapping does not depend on declaration order.
     */
    public enum Operate {
        OP_BOTH(0),
        OP_SHADOW(1),
        OP_REBIND(2);
        
        private int value;

        private Operate(int value) {
            this.value = value;
        }

        public final int value() {
            return this.value;
        }

        /**
         * Inverse of value(): 1 gives OP_SHADOW, and codes outside 0..2 give null.
         */
        public static Operate valueOf(int value) {
            switch (value) {
                case 0:
                    return OP_BOTH;
                case 1:
                    return OP_SHADOW;
                case 2:
                    return OP_REBIND;
                default:
                    return null;
            }
        }
    }

    /**
     * Friend picture reply using the top-level Result. Its lists are raw List, so element types
     * are not checked here and readers must cast.
     */
    public static class FriendUserPicturesAck extends YYUserProto {
        public String context;
        public List info_list;
        public List invalid_uid_list;
        public Result result;

        @Override
        public Type getUri() {
            return Type.FRIEND_USER_PICTURES_ACK;
        }
    }

    /**
     * Plain holder with no getUri, so it is not an IProto message on its own. item_list is a raw
     * List.
     */
    public static class FriendPictureInfo {
        public List item_list;
        public Integer uid;
    }

    public static class FriendPictureItem {
        public Integer picture_id;
        public VerificationStatus verification_status;

        /**
         * Codes 0 to 2 mean processing, pass and fail. The accessor is named getValue, not value()
         * as in the sibling enums.
         */
        public enum VerificationStatus {
            VERIFICATION_PROCESSING(0),
            VERIFICATION_PASS(1),
            VERIFICATION_FAIL(2);
            
            private int value;

            private VerificationStatus(int value) {
                this.value = value;
            }

            public final int getValue() {
                return this.value;
            }

            /**
             * Reverse lookup: 2 gives VERIFICATION_FAIL, and anything outside 0..2 gives null.
             */
            public static VerificationStatus valueOf(int value) {
                switch (value) {
                    case 0:
                        return VERIFICATION_PROCESSING;
                    case 1:
                        return VERIFICATION_PASS;
                    case 2:
                        return VERIFICATION_FAIL;
                    default:
                        return null;
                }
            }
        }
    }

    /**
     * The nested Result below shadows the top-level one, so result here is
     * KickSomeClientAck.Result.
     */
    public static class KickSomeClientAck extends YYUserProto {
        public Result result;

        public enum Result {
            SUCCESS,
            ALREADY_OFFLINE,
            CURRENT_TYPE,
            FAIL,
            INVALID_REQ;

            /**
             * Code 3 gives FAIL and 4 gives INVALID_REQ, unlike the top-level Result, where 2
             * means INVALID_REQ. Unknown codes give null.
             */
            public static Result valueOf(int value) {
                switch (value) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return ALREADY_OFFLINE;
                    case 2:
                        return CURRENT_TYPE;
                    case 3:
                        return FAIL;
                    case 4:
                        return INVALID_REQ;
                    default:
                        return null;
                }
            }
        }

        @Override
        public Type getUri() {
            return Type.KICK_SOME_CLIENT_ACK;
        }
    }

    /**
     * Reply for the user's own info, using the top-level Result. my_detail nests an ImUserDetail,
     * which nests ImUserInfo and then UserInfo.
     */
    public static class MyInfoAck extends YYUserProto {
        public ImUserDetail my_detail;
        public Boolean need_portrait;
        public Result result;

        @Override
        public Type getUri() {
            return Type.MY_INFO_ACK;
        }
    }

    /**
     * Notification rather than an ack, so it carries no result field. All fields are boxed and
     * stay null unless the decoder sets them.
     */
    public static class ImUserChannelChanged extends YYUserProto {
        public String description;
        public Boolean kick;
        public Integer sid;
        public Integer uid;

        @Override
        public Type getUri() {
            return Type.IM_USER_CHANNEL_CHANGED;
        }
    }

    /**
     * result is the nested two-value Result, not the top-level one. channel_data is a raw List.
     */
    public static class ImQueryUserChannelAck extends YYUserProto {
        public List channel_data;
        public Result result;

        @Override
        public Type getUri() {
            return Type.IM_QUERY_USER_CHANNEL_ACK;
        }

        /**
         * Plain holder for one channel entry; it is not an IProto.
         */
        public static class ChannelData {
            public String data2;
            public String description;
            public Integer sid;
            public Integer uid;
        }

        public enum Result {
            SUCCESS,
            FAIL;

            /**
             * 0 gives SUCCESS and 1 gives FAIL; any other code gives null. There is no INVALID_REQ
             * in this enum.
             */
            public static Result valueOf(int value) {
                switch (value) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return FAIL;
                    default:
                        return null;
                }
            }
        }
    }

    /**
     * Notification carrying one UserVipInfo, with no result field.
     */
    public static class ImUserVipChangeNotify extends YYUserProto {
        public UserVipInfo user_vip_info;

        @Override
        public Type getUri() {
            return Type.IM_USER_VIP_CHANGE_NOTIFY;
        }
    }

    /**
     * new_status bundles one user's state. The enums nested in UserStatus decode their own codes.
     */
    public static class ImUserStatusChange extends YYUserProto {
        public UserStatus new_status;

        @Override
        public Type getUri() {
            return Type.IM_USER_STATUS_CHANGE;
        }
    }

    /**
     * status_list is a raw List with no result field beside it.
     */
    public static class ImUserStatusAck extends YYUserProto {
        public List status_list;

        @Override
        public Type getUri() {
            return Type.IM_USER_STATUS_ACK;
        }
    }

    /**
     * user_vip_infos is a raw List; no element type is fixed here.
     */
    public static class ImVipList extends YYUserProto {
        public List user_vip_infos;

        @Override
        public Type getUri() {
            return Type.IM_VIP_LIST;
        }
    }

    /**
     * Plain holder, not a message. clone copies it field by field.
     */
    public static class UserVipInfo {
        public Integer grade;
        public Integer type;
        public Integer uid;

        @Override
        public UserVipInfo clone() {
            UserVipInfo i = new UserVipInfo();
            i.uid = this.uid;
            i.grade = this.grade;
            i.type = this.type;
            return i;
        }
    }

    /**
     * Carries only changed_uids, a raw List, and no result field.
     */
    public static class ImUserInfoChangedNotify extends YYUserProto {
        public List changed_uids;

        @Override
        public Type getUri() {
            return Type.IM_USER_INFO_CHANGED_NOTIFY;
        }
    }

    /**
     * Unlike ImUserInfoChangedNotify, this carries a full ImUserInfo rather than a list of ids.
     */
    public static class ImUserInfoChanged extends YYUserProto {
        public ImUserInfo user_info;

        @Override
        public Type getUri() {
            return Type.IM_USER_INFO_CHANGED;
        }
    }

    public static class ImUserImidAck extends YYUserProto {
        public List id_list;
        public Result result;

        /**
         * Pairs a uid with an imid. Both are boxed and may be null.
         */
        public static class UidImidPair {
            public Integer imid;
            public Integer uid;
        }

        @Override
        public Type getUri() {
            return Type.IM_USER_IMID_ACK;
        }
    }

    /**
     * The nested Result has the same three codes as the top-level Result but is a distinct type,
     * so values of one cannot be assigned to the other.
     */
    public static class ImUserDetailAck extends YYUserProto {
        public Result result;
        public ImUserDetail user_detail;

        public static enum Result {
            SUCCESS,
            UNKNOWN_ERROR,
            INVALID_REQ;

            public static Result valueOf(int type) {
                switch (type) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return UNKNOWN_ERROR;
                    case 2:
                        return INVALID_REQ;
                    default:
                        return null;
                }
            }
        }

        @Override
        public Type getUri() {
            return Type.IM_USER_DETAIL_ACK;
        }
    }

    /**
     * Same fields as ImNeighborsAck, top-level Result included; only getUri tells the two apart.
     */
    public static class ImUsersLocationAck extends YYUserProto {
        public Result result;
        public List user_location_list;

        @Override
        public Type getUri() {
            return Type.IM_USERS_LOCATION_ACK;
        }
    }

    /**
     * user_location_list is a raw List, and no element type is enforced here.
     */
    public static class ImNeighborsAck extends YYUserProto {
        public Result result;
        public List user_location_list;

        @Override
        public Type getUri() {
            return Type.IM_NEIGHBORS_ACK;
        }
    }

    /**
     * The nested Result extends the top-level codes with search-specific outcomes.
     */
    public static class ImUserInfoFromImidAck extends YYUserProto {
        public Result result;
        public ImUserInfo user_info;

        public static enum Result {
            SUCCESS,
            UNKNOWN_ERROR,
            INVALID_REQ,
            NON_EXISTENT,
            SEARCH_TOO_OFTEN,
            SEARCH_SELF;

            /**
             * Codes 0 to 2 match the top-level Result. Codes 3 to 5 add NON_EXISTENT,
             * SEARCH_TOO_OFTEN and SEARCH_SELF; for example, 4 gives SEARCH_TOO_OFTEN. Other codes
             * give null.
             */
            public static Result valueOf(int type) {
                switch (type) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return UNKNOWN_ERROR;
                    case 2:
                        return INVALID_REQ;
                    case 3:
                        return NON_EXISTENT;
                    case 4:
                        return SEARCH_TOO_OFTEN;
                    case 5:
                        return SEARCH_SELF;
                    default:
                        return null;
                }
            }
        }

        @Override
        public Type getUri() {
            return Type.IM_USER_INFO_FROM_IMID_ACK;
        }
    }

    /**
     * info_list is a raw List; result is the top-level Result.
     */
    public static class ImUserInfoAck extends YYUserProto {
        public List info_list;
        public Result result;

        @Override
        public Type getUri() {
            return Type.IM_USER_INFO_ACK;
        }
    }

    /**
     * Login reply with an imid and its own two-value Result.
     */
    public static class ImLoginAck extends YYUserProto {
        public Integer imid;
        public Result result;

        public static enum Result {
            SUCCESS,
            UNKNOWN_ERROR;

            /**
             * Only 0 and 1 decode. A code of 2 gives null here, even though it means INVALID_REQ
             * in the top-level Result.
             */
            public static Result valueOf(int value) {
                switch (value) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return UNKNOWN_ERROR;
                    default:
                        return null;
                }
            }
        }

        @Override
        public Type getUri() {
            return Type.IM_LOGIN_ACK;
        }
    }

    /**
     * Carries only a top-level Result and no updated data.
     */
    public static class UpdateMyInfoAck extends YYUserProto {
        public Result result;

        @Override
        public Type getUri() {
            return Type.UPDATE_MY_INFO_ACK;
        }
    }

    /**
     * The nested Result shadows the top-level one, with codes for password-change outcomes.
     */
    public static class ChangePasswordAck extends YYUserProto {
        public Result result;

        public enum Result {
            SUCCESS,
            SERVER_FAILURE,
            VERIFY_FAILED,
            INVALID_PASSWORD,
            INVALID_USERNAME;

            /**
             * 1 gives SERVER_FAILURE and 2 gives VERIFY_FAILED; anything outside 0..4 gives null.
             */
            public static Result valueOf(int value) {
                switch (value) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return SERVER_FAILURE;
                    case 2:
                        return VERIFY_FAILED;
                    case 3:
                        return INVALID_PASSWORD;
                    case 4:
                        return INVALID_USERNAME;
                    default:
                        return null;
                }
            }
        }

        @Override
        public Type getUri() {
            return Type.CHANGE_PASSWORD_ACK;
        }
    }

    /**
     * Configuration reply with no result field. Each String and raw List stays null unless the
     * decoder sets it.
     */
    public static class ClientConfigAck extends YYUserProto {
        public String cmcc;
        public String ctl;
        public List gallery_download;
        public List gallery_remove;
        public List gallery_upload;
        public List recording_download;
        public List recording_upload;
        public List simple_app_config;
        public String unicom;
        public String vip_emoticon_key;
        public List vip_emoticon_url;

        /**
         * One app name with its raw config list; not an IProto.
         */
        public static class SimpleAppConfig {
            public String app;
            public List config;
        }

        @Override
        public Type getUri() {
            return Type.CLIENT_CONFIG_ACK;
        }
    }

    /**
     * Three separate raw lists. This class does not enforce that their lengths match.
     */
    public static class GetOnlineStatusAck extends YYUserProto {
        public List desc_list;
        public List timestamp_list;
        public List type_list;

        @Override
        public Type getUri() {
            return Type.GET_ONLINE_STATUS_ACK;
        }
    }

    /**
     * logs is a raw List; no element type is fixed here.
     */
    public static class LastLogoutQueryAck extends YYUserProto {
        public List logs;

        @Override
        public Type getUri() {
            return Type.LAST_LOGOUT_QUERY_ACK;
        }
    }

    /**
     * Notification carrying one ImUserPortrait, with no result field.
     */
    public static class ImUserPortrait1x1Changed extends YYUserProto {
        public ImUserPortrait portrait;

        @Override
        public Type getUri() {
            return Type.IM_USER_PORTRAIT1x1_CHANGED;
        }
    }

    /**
     * Carries only a top-level Result; no portrait data comes back in this message.
     */
    public static class ImUpdateMyPortrait1x1Ack extends YYUserProto {
        public Result result;

        @Override
        public Type getUri() {
            return Type.IM_UPDATE_MY_PORTRAIT1x1_ACK;
        }
    }

    /**
     * portrait_list is a raw List, and result is the top-level Result.
     */
    public static class ImUserPortrait1x1Ack extends YYUserProto {
        public List portrait_list;
        public Result result;

        @Override
        public Type getUri() {
            return Type.IM_USER_PORTRAIT1x1_ACK;
        }
    }

    /**
     * Same fields as UserPortrait but a distinct class, so the two are not interchangeable.
     */
    public static class CustomPortraitItem {
        public Integer portrait_type;
        public String portrait_url;
    }

    /**
     * Has both a single portrait_url and a raw portrait list for one uid.
     */
    public static class ImUserPortrait {
        public List portrait;
        public String portrait_url;
        public Integer uid;
    }

    /**
     * Same fields as CustomPortraitItem but a separate class.
     */
    public static class UserPortrait {
        public Integer portrait_type;
        public String portrait_url;
    }

    /**
     * Wraps the basic UserInfo with IM-side fields. user_info may be null, so gender and nickname
     * can only be reached after checking it.
     */
    public static class ImUserInfo {
        public Integer exp;
        public Integer imid;
        public Integer pid;
        public String signature;
        public UserInfo user_info;
    }

    public static class UserInfo {
        /**
         * Gender is the top-level enum decoded by Gender.valueOf.
         */
        public Gender gender;
        public String nickname;
        public Integer uid;
    }

    /**
     * Extended profile. area, province and city are kept as raw Integers and birthday as a String;
     * none is decoded here.
     */
    public static class ImUserDetail {
        public Integer area;
        public String birthday;
        public Integer city;
        public ImUserInfo im_user_info;
        public String intro;
        public Integer province;
        public Integer version;
    }

    /**
     * Status of one user. The int codes for im_state, net and platform go through the matching
     * valueOf methods.
     */
    public static class UserStatus {
        public ImUserState im_state;
        public Net net;
        public Platform platform;
        public Integer uid;
        public UserStateDetail user_state_detail;

        /**
         * Codes start at 1, not 0. NET_WIFI.value() is 1 while its ordinal is 0.
         */
        public enum Net {
            NET_WIFI(1),
            NET_2G(2),
            NET_3G(3),
            NET_LEGACY(4);
            
            private int value;

            private Net(int value) {
                this.value = value;
            }

            public final int value() {
                return this.value;
            }

            /**
             * 0, or anything above 4, gives null.
             */
            public static Net valueOf(int value) {
                switch (value) {
                    case 1:
                        return NET_WIFI;
                    case 2:
                        return NET_2G;
                    case 3:
                        return NET_3G;
                    case 4:
                        return NET_LEGACY;
                    default:
                        return null;
                }
            }
        }

        /**
         * Codes run from 1 to 5; for example, valueOf(2) gives ANDROID.
         */
        public enum Platform {
            WINDOWS(1),
            ANDROID(2),
            IOS(3),
            SYMBIAN(4),
            WINPHONE(5);
            
            private int value;

            private Platform(int value) {
                this.value = value;
            }

            public final int value() {
                return this.value;
            }

            /**
             * 0, or values above 5, give null.
             */
            public static Platform valueOf(int value) {
                switch (value) {
                    case 1:
                        return WINDOWS;
                    case 2:
                        return ANDROID;
                    case 3:
                        return IOS;
                    case 4:
                        return SYMBIAN;
                    case 5:
                        return WINPHONE;
                    default:
                        return null;
                }
            }
        }
    }

    /**
     * Plain holder of login and logout Integers for a uid; nothing here converts them.
     */
    public static class UserLog {
        public Integer login;
        public Integer logout;
        public Integer uid;
    }

    /**
     * One uid with its distance and Location; all fields are boxed and may be null.
     */
    public static class UserLocation {
        public Integer distance;
        public Location location;
        public Integer uid;
    }

    /**
     * Latitude and longitude are kept as strings and are not parsed into numbers here.
     */
    public static class Location {
        public String latitude;
        public String longitude;
        public String site;
    }

    /**
     * Codes 0 to 2 are online, hidden and offline, matching declaration order.
     */
    public enum ImUserState {
        IMONLINE(0),
        IMHIDE(1),
        IMOFFLINE(2);
        
        private int value;

        private ImUserState(int value) {
            this.value = value;
        }

        public final int value() {
            return this.value;
        }

        /**
         * Reverse of value(); any code outside 0..2 gives null.
         */
        public static ImUserState valueOf(int value) {
            switch (value) {
                case 0:
                    return IMONLINE;
                case 1:
                    return IMHIDE;
                case 2:
                    return IMOFFLINE;
                default:
                    return null;
            }
        }
    }

    /**
     * FEMALE is 0 and MALE is 1, so a zero code decodes to FEMALE, not UNKNOWN. UNKNOWN is 2.
     */
    public enum Gender {
        FEMALE(0),
        MALE(1),
        UNKNOWN(2);

        private int value;

        private Gender(int value) {
            this.value = value;
        }

        public final int value() {
            return this.value;
        }

        /**
         * 1 gives MALE; any other code outside 0..2 gives null.
         */
        public static Gender valueOf(int value) {
            switch (value) {
                case 0:
                    return FEMALE;
                case 1:
                    return MALE;
                case 2:
                    return UNKNOWN;
                default:
                    return null;
            }
        }
    }

    /**
     * value() runs from 0 to 3 in declaration order; for example, ENUM_PORTRAIT_640_640 gives 3.
     */
    public enum EnumCustomPortraitType {
        ENUM_PORTRAIT_BASIC(0),
        ENUM_PORTRAIT_100_100(1),
        ENUM_PORTRAIT_144_144(2),
        ENUM_PORTRAIT_640_640(3);

        private int value;

        private EnumCustomPortraitType(int value) {
            this.value = value;
        }

        public final int value() {
            return this.value;
        }
    }

    /**
     * type stays a bare Integer with no enum decoding, and payload is a String.
     */
    public static class FollowNotice extends YYUserProto {
        public String payload;
        public Integer type;

        @Override
        public Type getUri() {
            return Type.FOLLOW_NOTICE;
        }
    }

    /**
     * Carries the picture_id with a top-level Result.
     */
    public static class FriendRemoveMyPictureAck extends YYUserProto {
        public Integer picture_id;
        public Result result;

        @Override
        public Type getUri() {
            return Type.FRIEND_REMOVE_MY_PICTURE_ACK;
        }
    }

    /**
     * The nested Result below uses non-ordinal codes that include negatives.
     */
    public static class QueryUserPassAck extends YYUserProto {
        public String mobile;
        public String name;
        public String password;
        public Result result;

        /**
         * Codes are not ordinals: SUCCESS is 0, DUPLICATE_NAME is 1, and the failures are
         * negative. For example, EXPIRED_KEY.value() is -4 while its ordinal is 2.
         */
        public enum Result {
            SUCCESS(0),
            DUPLICATE_NAME(1),
            EXPIRED_KEY(-4),
            INVALID_KEY(-8),
            SERVER_FAILURE(-1);
            
            private int value;

            private Result(int value) {
                this.value = value;
            }

            public final int value() {
                return this.value;
            }

            /**
             * -8 gives INVALID_KEY and -1 gives SERVER_FAILURE. Gaps such as -2 or -3 give null.
             */
            public static Result valueOf(int value) {
                switch (value) {
                    case -8:
                        return INVALID_KEY;
                    case -4:
                        return EXPIRED_KEY;
                    case -1:
                        return SERVER_FAILURE;
                    case 0:
                        return SUCCESS;
                    case 1:
                        return DUPLICATE_NAME;
                    default:
                        return null;
                }
            }
        }

        @Override
        public Type getUri() {
            return Type.QUERY_USER_PASS_ACK;
        }

        @Override
        public String toString() {
            // Uses %s for every field, so null fields print as null and result prints as its
            // constant name.
            return String.format("QueryUserPassAck result %s, name %s, pwd %s, mobile %s", this.result, this.name, this.password, this.mobile);
        }
    }

    /**
     * The nested Result below shadows the top-level one and has seven codes.
     */
    public static class RegisterAck extends YYUserProto {
        public Boolean is_new;
        public Integer life;
        public String mobile;
        public String password;
        public Result result;
        public String shadow_pass;
        public String shadow_user;
        public String user;

        public enum Result {
            SUCCESS,
            INVALID_NAME,
            INVALID_PASSWORD,
            SERVER_FAILURE,
            VERIFY_FAILED,
            DUPLICATE_NAME,
            BIND_ALREADY;

            /**
             * 6 gives BIND_ALREADY. DUPLICATE_NAME is 5 here but 1 in QueryUserPassAck.Result, so
             * codes must be decoded with the enum of the message they came in.
             */
            public static Result valueOf(int value) {
                switch (value) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return INVALID_NAME;
                    case 2:
                        return INVALID_PASSWORD;
                    case 3:
                        return SERVER_FAILURE;
                    case 4:
                        return VERIFY_FAILED;
                    case 5:
                        return DUPLICATE_NAME;
                    case 6:
                        return BIND_ALREADY;
                    default:
                        return null;
                }
            }
        }

        @Override
        public Type getUri() {
            return Type.REGISTER_ACK;
        }
    }

    /**
     * The nested Result below has three codes specific to this reply.
     */
    public static class GetBindMobileAck extends YYUserProto {
        public String mobile;
        public String password;
        public Result result;
        public String user;

        public enum Result {
            SUCCESS,
            NOT_FOUND,
            SERVER_FAILURE;

            /**
             * SERVER_FAILURE is 2 here, 3 in RegisterAck.Result and 1 in ChangePasswordAck.Result;
             * unknown codes give null.
             */
            public static Result valueOf(int value) {
                switch (value) {
                    case 0:
                        return SUCCESS;
                    case 1:
                        return NOT_FOUND;
                    case 2:
                        return SERVER_FAILURE;
                    default:
                        return null;
                }
            }
        }

        @Override
        public Type getUri() {
            return Type.GET_BIND_MOBILE_ACK;
        }
    }

    /**
     * data_linkd is a raw List, with no result field.
     */
    public static class GetDataLinkdAck extends YYUserProto {
        public List data_linkd;

        @Override
        public Type getUri() {
            return Type.GET_DATA_LINKD_ACK;
        }
    }

    /**
     * remark_list is a raw List, and result is the top-level Result.
     */
    public static class ImBuddyRemarkAck extends YYUserProto {
        public List remark_list;
        public Result result;

        @Override
        public Type getUri() {
            return Type.IM_BUDDY_REMARK_ACK;
        }
    }

    /**
     * Carries a uid alongside a top-level Result.
     */
    public static class ImUpdateRemarkAck extends YYUserProto {
        public Result result;
        public Integer uid;

        @Override
        public Type getUri() {
            return Type.IM_UPDATE_REMARK_ACK;
        }
    }

    /**
     * Remark text for one uid; a plain holder, not an IProto.
     */
    public static class ImUserRemark {
        public String remark;
        public Integer uid;
    }
}
