package com.bratevik.outlet;

/**
 * Data that channel users carry in their properties, parsed the way session events carry it.
 */
public class SessData {

    /**
     * A user's roles in channels, as stored under the user's key 106: a count, then each
     * channel's sid and the role there.
     */
    public static class UserRolers extends SessionEvents.EventBase {
        public SessionEvents.RolerInfo[] rolers = new SessionEvents.RolerInfo[0];

        public UserRolers() {
            super(0);
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            rolers = popRolers();
        }
    }
}
