/*
 * Holds a user's id, mic state, portrait URL and nickname.
 */
package com.velrilor.adopt.pojo;

public class AdoptUserInfo {
    /**
     * The fields are public and also have getters and setters, so code may read or write them
     * either way; both reach the same value.
     */
    public long    uid;
    public long    micState;
    public String  portraitUrl;
    public String  nick;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getMicState() {
        return micState;
    }

    public void setMicState(long micState) {
        this.micState = micState;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

}
