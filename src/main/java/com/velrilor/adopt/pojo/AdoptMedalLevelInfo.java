/*
 * Describes one level of a medal, pairing a level number with a logo string; AdoptMedalInfo keeps
 * a list of these, read and written through plain getters and setters.
 */
package com.velrilor.adopt.pojo;

public class AdoptMedalLevelInfo {
    int medal_level;
    String medal_logo;

    public int getMedal_level() {
        return medal_level;
    }

    public void setMedal_level(int medal_level) {
        this.medal_level = medal_level;
    }

    public String getMedal_logo() {
        return medal_logo;
    }

    public void setMedal_logo(String medal_logo) {
        this.medal_logo = medal_logo;
    }
}
