/*
 * Holds one anchor's live status as plain fields: identifiers, counters and times as long, and
 * names, thumb and multiScreen as String. Every field is public and also has a getter and setter
 * pair. Both paths read and write the same field with no checks, so either may be used. Fields
 * left unset keep the Java defaults of 0 or null.
 */
package com.yy.a.appmodel.httpapi.Response;

public class AnchorStatusResponse {
    public long liveUid;
    public long sid;
    public long ssid;
    public String liveName;
    public String channelName;
    public String subChannelName;
    /**
     * startTime, liveTime and lastUpdateTime are kept as raw long values; this class applies no
     * unit or conversion to them.
     */
    public long startTime;
    public long users;
    public long liveTime;
    public String thumb;
    /**
     * multiScreen is held as text, not as a flag, so callers compare its string value.
     */
    public String multiScreen;
    public long type;
    public long leafType;
    public long appId;
    public long templateId;
    public long fromSource;
    public long mediaType;
    public long lastUpdateTime;
    public long ipUsers;

    /**
     * There is one get/set pair per field, nineteen in all, in field order, following the bean
     * pattern of get or set plus the capitalised field name.
     */
    public long getLiveUid() {
        return liveUid;
    }

    public void setLiveUid(long liveUid) {
        this.liveUid = liveUid;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getSsid() {
        return ssid;
    }

    public void setSsid(long ssid) {
        this.ssid = ssid;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getSubChannelName() {
        return subChannelName;
    }

    public void setSubChannelName(String subChannelName) {
        this.subChannelName = subChannelName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getUsers() {
        return users;
    }

    public void setUsers(long users) {
        this.users = users;
    }

    public long getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(long liveTime) {
        this.liveTime = liveTime;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getMultiScreen() {
        return multiScreen;
    }

    public void setMultiScreen(String multiScreen) {
        this.multiScreen = multiScreen;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public long getLeafType() {
        return leafType;
    }

    public void setLeafType(long leafType) {
        this.leafType = leafType;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public long getFromSource() {
        return fromSource;
    }

    public void setFromSource(long fromSource) {
        this.fromSource = fromSource;
    }

    public long getMediaType() {
        return mediaType;
    }

    public void setMediaType(long mediaType) {
        this.mediaType = mediaType;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getIpUsers() {
        return ipUsers;
    }

    public void setIpUsers(long ipUsers) {
        this.ipUsers = ipUsers;
    }
}
