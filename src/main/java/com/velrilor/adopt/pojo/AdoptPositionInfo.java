/*
 * Carries one user's id, logo and nickname; AdoptRoomInfoRes and AdoptTeamBank store these as
 * values in their left-side and right-side maps keyed by a Long.
 */
package com.velrilor.adopt.pojo;

public class AdoptPositionInfo {
    long m_uid;
    String m_logo;
    String m_nick;

    public long getM_uid() {
        return m_uid;
    }

    public void setM_uid(long m_uid) {
        this.m_uid = m_uid;
    }

    public String getM_logo() {
        return m_logo;
    }

    public void setM_logo(String m_logo) {
        this.m_logo = m_logo;
    }

    public String getM_nick() {
        return m_nick;
    }

    public void setM_nick(String m_nick) {
        this.m_nick = m_nick;
    }
}
