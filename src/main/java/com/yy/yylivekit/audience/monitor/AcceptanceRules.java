/*
 * Holds the visibility rules and own UID that a stream query returns, which StreamsMonitor stores
 * and passes to its broadcast handler; toString dumps both for logging.
 */
package com.yy.yylivekit.audience.monitor;

import com.yy.proto.live.stream.model.VisibilityRule;
import com.yy.yylivekit.utils.ModelDumper;

public class AcceptanceRules {

    public final VisibilityRule[] visibilityRules;

    public final long selfUID;

    public AcceptanceRules(VisibilityRule[] visibilityRules, long selfUID) {
        this.visibilityRules = visibilityRules;
        this.selfUID = selfUID;
    }

    /**
     * Builds rules that carry only the UID and leave visibilityRules null, so any reader of that
     * field must allow for null.
     */
    public static AcceptanceRules forUid(long uid) {
        return new AcceptanceRules(null, uid);
    }

    @Override
    public String toString() {
        return "AcceptanceRules{" +
                "visibilityRules=" + ModelDumper.dump(visibilityRules) +
                ", selfUID=" + selfUID +
                '}';
    }
}
