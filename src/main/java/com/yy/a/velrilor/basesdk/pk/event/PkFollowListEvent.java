package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.a.velrilor.basesdk.pk.bean.PkFollowUser;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.List;

public class PkFollowListEvent extends BaseParam {
    private List<PkFollowUser> followList;
    private List<PkFollowUser> hostList;
    private List<PkFollowUser> guestList;

    public PkFollowListEvent(List<PkFollowUser> followList, List<PkFollowUser> hostList, List<PkFollowUser> guestList) {
        this.followList = followList;
        this.hostList = hostList;
        this.guestList = guestList;
    }

    public List<PkFollowUser> getHostList() {
        return hostList;
    }

    public List<PkFollowUser> getGuestList() {
        return guestList;
    }
}
