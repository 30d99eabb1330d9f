/*
 * Holds the fields of a PK gift sender: vip and vip level as strings, PK value and noble id as
 * longs, and an avatar URL. initData sets every field to a zero or empty default.
 */
package com.yy.app.appmodel.pojo;

public class SenderExpend {

    public String vip;
    public String viplevel;
    public long pkvalue;
    public long nobleId;
    public String senderAvatarUrl;

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getViplevel() {
        return viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public long getPkvalue() {
        return pkvalue;
    }

    public void setPkvalue(long pkvalue) {
        this.pkvalue = pkvalue;
    }

    public long getNobleId() {
        return nobleId;
    }

    public void setNobleId(long nobleId) {
        this.nobleId = nobleId;
    }

    public String getSenderAvatarUrl() {
        return senderAvatarUrl;
    }

    public void setSenderAvatarUrl(String senderAvatarUrl) {
        this.senderAvatarUrl = senderAvatarUrl;
    }

    @Override
    public String toString() {
        // The output covers vip, viplevel, a quoted pkvalue and nobleId; senderAvatarUrl does not
        // appear.
        return "SenderExpend{" +
                "vip='" + vip + '\'' +
                ", viplevel='" + viplevel + '\'' +
                ", pkvalue='" + pkvalue + '\'' +
                ", nobleId=" + nobleId +
                '}';
    }
    public  void initData(){
        setVip("0");
        setViplevel("0");
        setPkvalue(0);
        setNobleId(0);
        // An empty string rather than null lets the URL be read without a null check.
        setSenderAvatarUrl("");
    }
}
