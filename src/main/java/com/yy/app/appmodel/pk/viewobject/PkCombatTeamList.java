package com.yy.app.appmodel.pk.viewobject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The two combat teams of a PK: their scores, members and the members' noble levels by uid. */
public class PkCombatTeamList {

    private final long leftScore;
    private final long rightScore;
    private final List<PkUserItem> leftMembers = new ArrayList<>();
    private final List<PkUserItem> rightMembers = new ArrayList<>();
    private final Map<Long, String> nobleInfos = new HashMap<>();

    public PkCombatTeamList(long leftScore, long rightScore) {
        this.leftScore = leftScore;
        this.rightScore = rightScore;
    }

    public long getLeftScore() {
        return leftScore;
    }

    public long getRightScore() {
        return rightScore;
    }

    public List<PkUserItem> getLeftMembers() {
        return leftMembers;
    }

    public List<PkUserItem> getRightMembers() {
        return rightMembers;
    }

    public Map<Long, String> getNobleInfos() {
        return nobleInfos;
    }
}
