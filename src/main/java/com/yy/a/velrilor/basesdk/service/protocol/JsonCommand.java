package com.yy.a.velrilor.basesdk.service.protocol;

import org.json.JSONObject;

/**
 * Json命令基类。
 *
 */
public abstract class JsonCommand {
    /**
     * 获取本次发送命令的ID
     */
    public abstract int getCommandId();

    /**
     * 将本次的命令生成为json字符串
     * @param baseData  包含 nick 和 img 的基础数据
     */
    public abstract String encodeToString(JSONObject baseData);
}
