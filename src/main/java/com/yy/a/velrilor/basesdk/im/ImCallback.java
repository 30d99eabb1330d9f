package com.yy.a.velrilor.basesdk.im;

import com.yy.a.velrilor.basesdk.component.Component;

public interface ImCallback extends Component {
    /**
     * 收到一条新消息
     *
     * @param uid 消息发送者uid
     * @param xml 消息内容
     * @param xmlHash 消息内容MD5
     * @param type 消息类型
     * @param text 备用数据
     * @param extra 备用数据
     * @param fullxml 全文本
     */
    void onMessage(long uid, String xml, byte[] xmlHash, byte type, byte[] text, byte[] extra, boolean fullxml);

    /**
     * 清屏广播
     */
    void onClear();

    /**
     * 错误通知
     *
     * @param error 错误类型
     */
    void onError(int error);

    /**
     * Whether the IM login has been sent for the signed-in user.
     */
    boolean isMuted();

    /**
     * Whether the IM services were started after the login answered.
     */
    boolean isSelf();
}
