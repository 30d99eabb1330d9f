/*
 * A Keep-annotated bean for one automatic pop-up dialog. It holds the title and content, a jump
 * URL and jump type, a pop type and pop count, int flags for login-only and cancelable, and an
 * activity id. Every field is private and is reached only through its matching getter and setter.
 */
package com.yy.a.velrilor.basesdk.config.bean;

import androidx.annotation.Keep;

@Keep
public class AutoDialogInfo {
    private String content;
    private String title;
    private int loginUserOnly;
    /**
     * popTimes and popType are stored as given; nothing here checks their range.
     */
    private int popTimes;
    private String jumpUrl;
    private int popType;

    private int jumpType;
    private int canCancel;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLoginUserOnly() {
        return loginUserOnly;
    }

    public void setLoginUserOnly(int loginUserOnly) {
        this.loginUserOnly = loginUserOnly;
    }

    public int getPopTimes() {
        return popTimes;
    }

    public void setPopTimes(int popTimes) {
        this.popTimes = popTimes;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getPopType() {
        return popType;
    }

    public void setPopType(int popType) {
        this.popType = popType;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public int getCanCancel() {
        return canCancel;
    }

    public void setCanCancel(int canCancel) {
        this.canCancel = canCancel;
    }

    /**
     * actID is declared after the other accessors but behaves like any other field.
     */
    private int actID;


    public int getActID() {
        return actID;
    }

    public void setActID(int actID) {
        this.actID = actID;
    }


}
