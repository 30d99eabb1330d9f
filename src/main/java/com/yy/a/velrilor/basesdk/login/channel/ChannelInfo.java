/*
 * Plain holder for a channel's name, logo and description strings, each with a getter and a
 * setter. All three start null and are kept exactly as set, with no checks.
 */
package com.yy.a.velrilor.basesdk.login.channel;

public class ChannelInfo {

    private String channelName;
    private String channelLogo;
    private String channelDesc;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public String getChannelDesc() {
        return channelDesc;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }
}
