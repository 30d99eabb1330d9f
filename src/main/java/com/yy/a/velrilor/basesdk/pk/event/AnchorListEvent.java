package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import java.util.List;

/**
 * Anchor lists of a PK: the two teams, or a followed/recommended list.
 */
public class AnchorListEvent extends BaseParam {
    private List<AnchorId> anchorList;
    private List<AnchorId> teamOneMembers;
    private List<AnchorId> teamTwoMembers;

    public AnchorListEvent(List<AnchorId> anchorList, List<AnchorId> teamOneMembers, List<AnchorId> teamTwoMembers) {
        this.anchorList = anchorList;
        this.teamOneMembers = teamOneMembers;
        this.teamTwoMembers = teamTwoMembers;
    }

    public List<AnchorId> getAnchorList() {
        return anchorList;
    }

    public List<AnchorId> getTeamOneMembers() {
        return teamOneMembers;
    }

    public List<AnchorId> getTeamTwoMembers() {
        return teamTwoMembers;
    }
}
