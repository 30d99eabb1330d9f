/*
 * Groups left and right position maps with a version, m_topSid, both anchor ids and a uid. Unlike
 * the other classes here, its fields are private. The nested AdoptTeamBankBuilder fills a fresh
 * instance by calling each setter in turn.
 */
package com.velrilor.adopt.pojo;

import java.util.Map;

public class AdoptTeamBank {
    private Map<Long,AdoptPositionInfo> m_mapLPosition;
    private Map<Long,AdoptPositionInfo> m_mapRPosition;
    private long m_version;
    private long m_topSid;
    private long m_LAnchor;
    private long m_RAnchor;
    private long m_uid;

    public long getM_topSid() {
        return m_topSid;
    }

    public void setM_topSid(long m_topSid) {
        this.m_topSid = m_topSid;
    }

    public long getM_LAnchor() {
        return m_LAnchor;
    }

    public void setM_LAnchor(long m_LAnchor) {
        this.m_LAnchor = m_LAnchor;
    }

    public long getM_RAnchor() {
        return m_RAnchor;
    }

    public void setM_RAnchor(long m_RAnchor) {
        this.m_RAnchor = m_RAnchor;
    }

    /**
     * Returns the stored map itself, so callers that modify it modify this object.
     */
    public Map<Long, AdoptPositionInfo> getM_mapLPosition() {
        return m_mapLPosition;
    }

    public void setM_mapLPosition(Map<Long, AdoptPositionInfo> m_mapLPosition) {
        this.m_mapLPosition = m_mapLPosition;
    }

    public Map<Long, AdoptPositionInfo> getM_mapRPosition() {
        return m_mapRPosition;
    }

    public void setM_mapRPosition(Map<Long, AdoptPositionInfo> m_mapRPosition) {
        this.m_mapRPosition = m_mapRPosition;
    }

    public long getM_version() {
        return m_version;
    }

    public void setM_version(long m_version) {
        this.m_version = m_version;
    }

    public long getM_uid() {
        return m_uid;
    }

    public void setM_uid(long m_uid) {
        this.m_uid = m_uid;
    }

    /**
     * Has the same seven fields as the outer class and can be obtained only through
     * anAdoptTeamBank, because its constructor is private.
     */
    public static final class AdoptTeamBankBuilder {
        private long m_version;
        private long m_topSid;
        private long m_LAnchor;
        private long m_RAnchor;
        private long m_uid;
        private Map<Long, AdoptPositionInfo> m_mapLPosition;
        private Map<Long, AdoptPositionInfo> m_mapRPosition;

        private AdoptTeamBankBuilder() {
        }

        public static AdoptTeamBankBuilder anAdoptTeamBank() {
            return new AdoptTeamBankBuilder();
        }

        /**
         * Each with-method assigns one field and returns this builder for chaining; a later call
         * to the same method replaces the earlier value.
         */
        public AdoptTeamBankBuilder withM_version(long m_version) {
            this.m_version = m_version;
            return this;
        }

        public AdoptTeamBankBuilder withM_topSid(long m_topSid) {
            this.m_topSid = m_topSid;
            return this;
        }

        public AdoptTeamBankBuilder withM_LAnchor(long m_LAnchor) {
            this.m_LAnchor = m_LAnchor;
            return this;
        }

        public AdoptTeamBankBuilder withM_RAnchor(long m_RAnchor) {
            this.m_RAnchor = m_RAnchor;
            return this;
        }

        public AdoptTeamBankBuilder withM_uid(long m_uid) {
            this.m_uid = m_uid;
            return this;
        }

        /**
         * Keeps the caller's map reference, so the built object will share that map rather than
         * hold a copy.
         */
        public AdoptTeamBankBuilder withM_mapLPosition(Map<Long, AdoptPositionInfo> m_mapLPosition) {
            this.m_mapLPosition = m_mapLPosition;
            return this;
        }

        public AdoptTeamBankBuilder withM_mapRPosition(Map<Long, AdoptPositionInfo> m_mapRPosition) {
            this.m_mapRPosition = m_mapRPosition;
            return this;
        }

        /**
         * Builds a new AdoptTeamBank on each call using the implicit public no-argument
         * constructor, then copies each builder field through its setter; fields never set come
         * out as 0 or null, and the builder is not reset, so it can be reused.
         */
        public AdoptTeamBank build() {
            AdoptTeamBank adoptTeamBank = new AdoptTeamBank();
            adoptTeamBank.setM_version(m_version);
            adoptTeamBank.setM_topSid(m_topSid);
            adoptTeamBank.setM_LAnchor(m_LAnchor);
            adoptTeamBank.setM_RAnchor(m_RAnchor);
            adoptTeamBank.setM_uid(m_uid);
            adoptTeamBank.setM_mapLPosition(m_mapLPosition);
            adoptTeamBank.setM_mapRPosition(m_mapRPosition);
            return adoptTeamBank;
        }
    }
}
