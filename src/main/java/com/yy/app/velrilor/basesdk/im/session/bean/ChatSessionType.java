/*
 * Lists the four session kinds, each with a fixed int code from 0 to 3 that getTypeValue returns.
 */
package com.yy.app.velrilor.basesdk.im.session.bean;

public enum ChatSessionType {

    IM_CHAT_SESSION(0), //1V1聊天
    GROUP_CHAT_SESSION(1), //频道群聊
    RECOMMEND_SESSION(2), //推荐
    SYSTEM_MSG_SESSION(3); //系统

    private int type;

    private ChatSessionType(int type){
        this.type = type;
    }

    public int getTypeValue(){
        return type;
    }

}
