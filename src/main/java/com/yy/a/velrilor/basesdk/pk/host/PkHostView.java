/*
 * Component interface for a host in PK. It sets status, and score with level, and reads back
 * level, score, rank, display name and whether the host can currently chat.
 */
package com.yy.a.velrilor.basesdk.pk.host;

import android.content.Context;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * getHostName alone needs a Context argument.
 */
public interface PkHostView extends Component {

    /**
     * 设置主持状态
     */
    void setHostState(int status);

    /**
     * 设置主持的积分信息
     */
    void setHostScore(int score, int level);


    /**
     * 获取主持的等级
     */
    int getHostLevel();


    /**
     * 获取主持的积分
     */
    int getHostScore();

    /**
     * 获取主持的排行
     */
    int getHostRank();

    /**
     * 获取名称
     */
    String getHostName(Context context);


    /**
     * 当前主持是否处于可陪聊状态
     */
    boolean isHostActive();
}
