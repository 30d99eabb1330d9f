package com.yy.a.velrilor.basesdk.report.bean;

/**
 * The user to report.
 */
public class ReportUserBean {
    private long uid;
    private String nick;
    private String icon;

    public ReportUserBean() {
    }

    public ReportUserBean(long uid, String nick, String icon) {
        this.uid = uid;
        this.nick = nick;
        this.icon = icon;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getIcon() {
        return icon;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
