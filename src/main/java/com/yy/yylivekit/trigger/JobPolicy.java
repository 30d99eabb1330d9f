package com.yy.yylivekit.trigger;

/**
 * How a trigger treats a job: whether each run is logged, and the tag it is logged under.
 */
public class JobPolicy {
    public final boolean logRuns;
    public final String tag;

    public JobPolicy(boolean logRuns, String tag) {
        this.logRuns = logRuns;
        this.tag = tag;
    }
}
