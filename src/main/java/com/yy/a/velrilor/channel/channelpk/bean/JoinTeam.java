/*
 * Three values: NUL for a viewer, LEFT or RIGHT for a joined side.
 */
package com.yy.a.velrilor.channel.channelpk.bean;

/**
 * 加入或观看的队伍
 */
public enum JoinTeam {
    NUL,   //观看
    LEFT,
    RIGHT;
}
