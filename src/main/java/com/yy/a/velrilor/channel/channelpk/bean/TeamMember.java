/*
 * Plain holder for one team member's uid, power and NobleLevel, with public fields; toString
 * prints uid and power but leaves out the level.
 */
package com.yy.a.velrilor.channel.channelpk.bean;

import com.yy.app.velrilor.basesdk.pk.bean.NobleLevel;

public class TeamMember {

    public long uid;

    public long power;

    public NobleLevel level;

    public TeamMember(long uid, long power, NobleLevel level) {
        this.uid = uid;
        this.power = power;
        this.level = level;
    }

    @Override
    public String toString() {
        return "TeamMember{" +
                "uid=" + uid +
                ", power=" + power +
                '}';
    }
}
