/*
 * Holds one user privilege record with its effect id, type, timestamps and two spare fields. Its
 * natural order sorts privileges by effectId from largest to smallest.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import androidx.annotation.NonNull;

public class UserPrivilege implements Comparable {
    public long effectId;

    public long type;
    /**
     * 特权到期时间戳
     */
    public long expireTime;
    /**
     * 特权更新时间戳
     */
    public long updateTime;
    /**
     * 预留字段
     */
    public String extendedStr;
    /**
     * 预留字段
     */
    public long extendedInt;



    @Override
    public int compareTo(@NonNull Object o) {
        return compareByEffectId((UserPrivilege) o);
    }

    /**
     * 按 effectId 从大到小排序
     */
    public int compareByEffectId(@NonNull  UserPrivilege another){
        // Long.compare finds the sign without subtracting, so very large ids cannot overflow.
        // effectIds 3 and 7 sort as 7, 3. compareTo casts its argument, so any non-UserPrivilege
        // throws ClassCastException.
        return Long.compare(another.effectId, this.effectId);

    }

    @Override
    public String toString() {
        return "UserPrivilegeInfo{" +
                "effectId=" + effectId +
                ", type=" + type +
                ", expireTime=" + expireTime +
                ", updateTime=" + updateTime +
                ", extendedStr='" + extendedStr + '\'' +
                ", extendedInt=" + extendedInt +
                '}';
    }
}
