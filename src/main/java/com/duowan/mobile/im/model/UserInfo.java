/*
 * Serializable, persisted profile of an IM user keyed by uid, filled either field by field or by
 * merging protocol ImUserDetail and ImUserInfo messages. Several getters return "" in place of an
 * empty value, and the nickname and signature setters pass input through TextSanitizer.
 * getDisplayName chooses between remark and nickname, and generateSortKey builds a pinyin sort key
 * from that name. Numeric ids are exposed as unsigned longs through a per-instance ByteBuffer, and
 * setState records the logout time when a user leaves the online state.
 */
package com.duowan.mobile.im.model;

import com.duowan.mobile.im.helper.ExtraPortraitResolver;
import com.duowan.mobile.im.helper.TimeHelper;
import com.duowan.mobile.model.AccountModel;
import com.duowan.mobile.parser.UserProtoParser;
import com.duowan.mobile.utils.DebugAssert;
import com.duowan.mobile.utils.EmptyCheckUtils;
import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.NameFilter;
import com.duowan.mobile.utils.NumberUtils;
import com.duowan.mobile.utils.TextSanitizer;
import com.yy.a.appmodel.sdk.db.utils.DBColumn;
import com.yy.a.appmodel.sdk.db.utils.DBTable;
import com.yy.mobile.t9search.T9SearchEngine;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@DBTable
public class UserInfo implements Serializable {
    /**
     * Integer.MIN_VALUE; network and platform are initialised to this same value.
     */
    private static final int INVALID = Integer.MIN_VALUE;
    /**
     * getDisplayInfo treats sid 0 as no channel, and setChannelInfo drops any sid of 0 or below.
     */
    public static final int INVALID_SID = 0;
    /**
     * hasPortraitUrl treats a portraitUrl equal to this marker the same as an empty one.
     */
    public static final String INVALID_URL = "url_none";
    public static final int PLATFORM_MOBILE = 0;
    public static final int PLATFORM_PC = 1;
    private static final long serialVersionUID = -3608167936536560128L;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public long lastLogoutTime;
    public long accessTime = 0;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int area = 0;
    public int authState = 2;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String birthday = "";
    /**
     * Null when the user is in no channel; setChannelInfo stores null rather than an object with a
     * non-positive sid or empty info.
     */
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public UserChannelInfo channelInfo;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int city = -1;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String extraPortraits = "";
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int gender = UserProtoParser.Gender.FEMALE.value();
    /**
     * Defaults to 1, the same fallback that mergeImUserInfo uses when pid is absent.
     */
    public int groupId = 1;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = 1)
    public int imid = 0;
    public boolean isFriend = false;
    private boolean mIsForum = false;
    private boolean mIsForumDisplay = true;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int network = Integer.MIN_VALUE;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String nickname = "";
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int platform = Integer.MIN_VALUE;
    private long mPortraitTimeStamp;
    // Not serializable; recreated on demand after deserialization.
    private transient ByteBuffer mCastBuffer = ByteBuffer.allocate(8);
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String phoneNumber = "";
    public String pinyin;
    public int portraitResourceId;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String portraitUrl = "";
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String portraitFile = "";
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String realName;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    private String intro = "";
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String remark = "";
    public String sortKey = "";
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String signature = "";
    /**
     * Stored as a raw int; getState, isOnline and setState interpret it through ImUserState.
     */
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int state = UserProtoParser.ImUserState.IMOFFLINE.ordinal();
    public String site;
    public int distance = -1;
    public long timeStamp = 0;
    public int unreadMessageCount = 0;
    public long updateTime = 0;
    @DBColumn(isPrimary = true, isNotNull = true, indexType = 1)
    public int uid = 0;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int exp = 0;
    private int followers = 0;
    public UserProtoParser.UserVipInfo vipInfo;

    public static class UserChannelInfo implements Serializable {
        private static final long serialVersionUID = -5329123283598976261L;
        public String info;
        public int sid = 0;

        public UserChannelInfo(int sid, String info) {
            this.sid = sid;
            this.info = info;
        }

        public String getDisplayInfo() {
            // E.g. sid 42 with info "abc" gives "[42]abc", and sid 0 gives an empty string.
            return this.sid != 0 ? "[" + this.sid + "]" + this.info : "";
        }

        @Override
        public UserChannelInfo clone() {
            return new UserChannelInfo(this.sid, this.info);
        }
    }

    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int province = -1;

    public String getExtraPortraitUrl(UserProtoParser.EnumCustomPortraitType type) {
        return new ExtraPortraitResolver(this).getUrl(type.value());
    }

    @Override
    public String toString() {
        return String.format("uid %d, portrait %s, %s", this.uid, this.portraitUrl, this.portraitFile);
    }

    /**
     * A null detail is ignored. area and city go through NumberUtils.toInt, birthday and intro are
     * assigned as they arrive, and then the nested ImUserInfo is merged.
     */
    public final void mergeImUserDetail(UserProtoParser.ImUserDetail imUserDetail) {
        if (imUserDetail != null) {
            Integer area = imUserDetail.area;
            this.area = NumberUtils.toInt(area);
            this.birthday = imUserDetail.birthday;
            area = imUserDetail.city;
            this.city = NumberUtils.toInt(area);
            this.intro = imUserDetail.intro;
            this.province = imUserDetail.province;
            mergeImUserInfo(imUserDetail.im_user_info);
        }
    }

    public final void mergeImUserInfo(UserProtoParser.ImUserInfo imUserInfo) {
        if (imUserInfo != null) {
            if (imUserInfo.exp != null) {
                this.exp = imUserInfo.exp.intValue();
            }
            if (imUserInfo.imid != null) {
                this.imid = imUserInfo.imid.intValue();
            }
            // exp and imid are overwritten only when present, but signature is replaced even when
            // the incoming value is null, without the sanitizing that setSignature applies.
            this.signature = imUserInfo.signature;
            UserProtoParser.UserInfo userInfo = imUserInfo.user_info;
            DebugAssert.notNull(userInfo);
            // Returning here leaves exp, imid and signature already updated, while gender,
            // nickname, uid and groupId keep their old values.
            if (userInfo == null) {
                Logger.error(this, "lcy user info is null : %s", imUserInfo);
                return;
            }
            this.gender = userInfo.gender.value();
            this.nickname = userInfo.nickname;
            Integer uid = userInfo.uid;
            this.uid = NumberUtils.toInt(uid);
            // Without a pid the user falls back to group 1.
            this.groupId = imUserInfo.pid != null ? imUserInfo.pid.intValue() : 1;
        }
    }

    /**
     * All five must be set; a user missing any of uid, imid, nickname, portraitUrl or exp is
     * invalid.
     */
    public boolean isValid() {
        return this.uid != 0 && this.imid != 0 && !EmptyCheckUtils.isEmpty(this.nickname) && !EmptyCheckUtils.isEmpty(this.portraitUrl) && this.exp != 0;
    }

    public UserInfo(UserProtoParser.ImUserDetail imUserDetail) {
        mergeImUserDetail(imUserDetail);
    }

    public UserInfo() {
    }

    /**
     * Marks the user as a forum; no method in this class clears mIsForum again.
     */
    public void setForumAttribute(boolean mIsForumDisplay) {
        this.mIsForum = true;
        this.mIsForumDisplay = mIsForumDisplay;
    }

    public boolean isForum() {
        return this.mIsForum;
    }

    public boolean isForumDisplay() {
        return this.mIsForumDisplay;
    }

    /**
     * The one value checked here is logged as an error but still stored.
     */
    public void setImid(int imid) {
        if (imid == 6132843) {
            Logger.error(this, "invalid imid");
        }
        this.imid = imid;
    }

    public String getNickname() {
        return EmptyCheckUtils.isEmpty(this.nickname) ? "" : this.nickname;
    }

    /**
     * TextSanitizer writes its result into the one-element array, and a null result is stored as
     * "", so this setter never leaves nickname null.
     */
    public void setNickname(String nickname) {
        String[] sanitized = new String[1];
        TextSanitizer.sanitize(nickname, sanitized);
        if (sanitized[0] == null) {
            sanitized[0] = "";
        }
        this.nickname = sanitized[0];
    }

    public String getSignature() {
        return EmptyCheckUtils.isEmpty(this.signature) ? "" : this.signature;
    }

    public void setSignature(String signature) {
        String[] sanitized = new String[1];
        TextSanitizer.sanitize(signature, sanitized);
        if (sanitized[0] == null) {
            sanitized[0] = "";
        }
        this.signature = sanitized[0];
    }

    public String getRemark() {
        return EmptyCheckUtils.isEmpty(this.remark) ? "" : this.remark;
    }

    /**
     * The key is not refreshed automatically, so call this again after the remark or nickname
     * changes.
     */
    public void generateSortKey() {
        this.sortKey = T9SearchEngine.getPinyinSortKeyOfHanziString(getDisplayName());
    }

    /**
     * For other users the remark wins unless it is empty or excluded by NameFilter, while the
     * current account always shows its nickname. E.g. remark "Boss" on another uid returns "Boss",
     * but an empty remark falls back to the nickname.
     */
    public String getDisplayName() {
        String str;
        int myUid = AccountModel.getInstance().getMyUid();
        if (this.uid != myUid) {
            str = getRemark();
            if (!(EmptyCheckUtils.isEmpty(str) || NameFilter.isExcluded(str))) {
                return str;
            }
        }
        str = getNickname();
        return str;
    }

    /**
     * True once a portrait URL exists or a positive timestamp has been set with
     * updatePortraitTime.
     */
    public boolean isPortraitUpdated() {
        return !EmptyCheckUtils.isEmpty(this.portraitUrl) || this.mPortraitTimeStamp > 0;
    }

    public long getPortraitUpdateTime() {
        return this.mPortraitTimeStamp;
    }

    public void updatePortraitTime(long mPortraitTimeStamp) {
        this.mPortraitTimeStamp = mPortraitTimeStamp;
    }

    public String getPortraitUrl() {
        return EmptyCheckUtils.isEmpty(this.portraitUrl) ? "" : this.portraitUrl;
    }

    public UserProtoParser.Gender getGender() {
        return UserProtoParser.Gender.valueOf(this.gender);
    }

    /**
     * lastLogoutTime changes only on a move from online to offline or hidden. Setting offline
     * twice, or going from hidden to offline, keeps the earlier time.
     */
    public void setState(int state) {
        if (this.state == UserProtoParser.ImUserState.IMONLINE.value() && (state == UserProtoParser.ImUserState.IMOFFLINE.value() || state == UserProtoParser.ImUserState.IMHIDE.value())) {
            this.lastLogoutTime = TimeHelper.now();
        }
        this.state = state;
    }

    public String getBirthday() {
        return EmptyCheckUtils.isEmpty(this.birthday) ? "" : this.birthday;
    }

    public String getIntro() {
        return EmptyCheckUtils.isEmpty(this.intro) ? "" : this.intro;
    }

    public String getPhoneNumber() {
        return EmptyCheckUtils.isEmpty(this.phoneNumber) ? "" : this.phoneNumber;
    }

    /**
     * null is stored as "", so this setter never makes phoneNumber null.
     */
    public void setPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            this.phoneNumber = "";
        } else {
            this.phoneNumber = phoneNumber;
        }
    }

    /**
     * Needs both a positive sid and non-empty info; otherwise the channel is cleared.
     */
    public void setChannelInfo(int sid, String info) {
        if (sid <= 0 || EmptyCheckUtils.isEmpty(info)) {
            this.channelInfo = null;
        } else {
            this.channelInfo = new UserChannelInfo(sid, info);
        }
    }

    public int getFollowers() {
        return this.followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public UserProtoParser.ImUserState getState() {
        return UserProtoParser.ImUserState.valueOf(this.state);
    }

    public boolean isOnline() {
        return this.state == UserProtoParser.ImUserState.IMONLINE.value();
    }

    /**
     * A forum is never reported as in a channel, whatever channelInfo holds.
     */
    public boolean isInChannel() {
        return (isForum() || this.channelInfo == null || this.channelInfo.sid <= 0 || EmptyCheckUtils.isEmpty(this.channelInfo.info)) ? false : true;
    }

    public boolean hasPortraitUrl() {
        return (EmptyCheckUtils.isEmpty(this.portraitUrl) || this.portraitUrl.equals(INVALID_URL)) ? false : true;
    }

    /**
     * Writes four zero bytes before the int in the buffer's default big-endian order, so reading
     * eight bytes back yields the int's unsigned value: -1 becomes 4294967295 and 5 stays 5. clear
     * resets the position before writing. flip rewinds for reading; without it the position sits
     * at the end and getLong would throw.
     */
    private long intToLong(int i) {
        if (this.mCastBuffer == null) {
            this.mCastBuffer = ByteBuffer.allocate(8);
        }
        ((Buffer) this.mCastBuffer).clear();
        this.mCastBuffer.putInt(0);
        this.mCastBuffer.putInt(i);
        ((Buffer) this.mCastBuffer).flip();
        return this.mCastBuffer.getLong();
    }

    /**
     * imid as an unsigned 32-bit value, so a negative int comes out as a positive long.
     */
    public long getReadableImID() {
        return intToLong(this.imid);
    }

    /**
     * The same unsigned conversion, applied to groupId.
     */
    public long getreadableGroupID() {
        return intToLong(this.groupId);
    }
}
