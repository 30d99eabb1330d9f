package com.yy.a.appmodel.sdk.struct.info;

/** Who a channel is: its id, the sub-channel's id (null for none), its name and tag. */
public class ChannelData {
    public Integer id;
    public Integer subId;
    public String name;
    public String tag;
}
