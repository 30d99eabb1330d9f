package com.yy.app.appmodel.pk.viewobject;

import java.util.HashMap;
import java.util.Map;

/** The two combat teams of a PK: their scores, members (uid to contribution) and the members' noble levels by uid. */
public class PkCombatTeamList {

    private final long leftScore;
    private final long rightScore;
    private final Map<Long, Long> leftMembers = new HashMap<>();
    private final Map<Long, Long> rightMembers = new HashMap<>();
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

    public Map<Long, Long> getLeftMembers() {
        return leftMembers;
    }

    public Map<Long, Long> getRightMembers() {
        return rightMembers;
    }

    public Map<Long, String> getNobleInfos() {
        return nobleInfos;
    }
}
