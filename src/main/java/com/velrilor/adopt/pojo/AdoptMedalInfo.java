/*
 * Holds one medal type's settings (its id, priority, position and a list of per-level entries as
 * AdoptMedalLevelInfo) in package-private fields exposed through snake_case getters and setters.
 */
package com.velrilor.adopt.pojo;

import java.util.List;

public class AdoptMedalInfo {

    /**
     * 勋章ID
     */
    long medal_type;
    /**
     * 勋章优先级
     */
    int medal_priority;

    /**
     * 勋章位置
     */
    int medal_position ;

    /**
     * 这个勋章别对应的列表
     */
    List<AdoptMedalLevelInfo> medal_info;


    public long getMedal_type() {
        return medal_type;
    }

    public void setMedal_type(long medal_type) {
        this.medal_type = medal_type;
    }

    public int getMedal_priority() {
        return medal_priority;
    }

    public void setMedal_priority(int medal_priority) {
        this.medal_priority = medal_priority;
    }

    public int getMedal_position() {
        return medal_position;
    }

    public void setMedal_position(int medal_position) {
        this.medal_position = medal_position;
    }

    public List<AdoptMedalLevelInfo> getMedal_info() {
        return medal_info;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getMedal_info; a null list is kept as null.
     */
    public void setMedal_info(List<AdoptMedalLevelInfo> medal_info) {
        this.medal_info = medal_info;
    }
}
