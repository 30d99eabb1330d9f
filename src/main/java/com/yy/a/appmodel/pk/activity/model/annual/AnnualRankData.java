package com.yy.a.appmodel.pk.activity.model.annual;

/**
 * One anchor's standing in the annual star ranking, as the old PK annual panel shows it.
 */
public class AnnualRankData {
    public String nick;
    /** The rank's name and its detail, shown as "rank（rankDetail）". */
    public String rank;
    public String rankDetail;
    /** The distance to the next rank. */
    public long gap;
    public long starValue;
    public long starTarget;
    public int stage;
    /** Nominated count and the total nominated. */
    public int nominatedCount;
    public int nominatedTotal;
}
