/*
 * Exposes static setters and getters for app-wide settings, logging, keyword filtering and
 * foreground/background state by sending numbered requests to Core.callNative. Each method packs
 * its arguments with PackHelper in parameter order and sends the bytes under its own TMID. Methods
 * that return something unpack one value from the reply with UnPackHelper. A null reply leaves the
 * getter's default: null for byte arrays, 0 for the terminal type and false for the keyword check.
 * The class declares no fields, so any state set here lives behind callNative rather than in Java.
 */
package com.yy.sdk;

import java.nio.ByteBuffer;

public class AppModel {
    public static native void init();
    public static native void uninit();


    public static void setAppName(String name) {
        // TMID identifies the request; the methods here use the distinct values 70001 through
        // 70024, one each, so a new method needs a value not already taken.
        final int TMID = 70001;
        PackHelper packHelper = new PackHelper();
        packHelper.push(name);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

    public static byte[] getAppName() {
        final int TMID = 70002;
        byte[] retData = null;
        // Getters pack no arguments and pass null as the payload.
        byte[] result = Core.callNative(TMID, null);
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            // Although setAppName takes a String, the value comes back as raw bytes, so callers
            // convert it to text themselves; getAppVersion and getAppIdentifier behave the same
            // way.
            retData = unPackHelper.popByteArray();
        }
        return retData;
    }

    public static void setAppVersion(String name) {
        final int TMID = 70003;
        PackHelper packHelper = new PackHelper();
        packHelper.push(name);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

    public static byte[] getAppVersion() {
        final int TMID = 70004;
        byte[] retData = null;
        byte[] result = Core.callNative(TMID, null);
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = unPackHelper.popByteArray();
        }
        return retData;
    }
    /**
     * 设置App标识
     *
     * @param name App标识
     */
    public static void setAppIdentifier(String name) {
        final int TMID = 70005;
        PackHelper packHelper = new PackHelper();
        packHelper.push(name);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

    public static byte[] getAppIdentifier() {
        final int TMID = 70006;
        byte[] retData = null;
        byte[] result = Core.callNative(TMID, null);
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = unPackHelper.popByteArray();
        }
        return retData;
    }
    /**
     * 设置终端类型
     *
     * @param type 终端类型
     */
    public static void setAppTerminalType(long type) {
        final int TMID = 70007;
        PackHelper packHelper = new PackHelper();
        // Pushed as a long, matching the popLong that getAppTerminalType uses to read it back.
        packHelper.push(type);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

    /**
     * 接口说明: 获取appTerminalType
     *
     * @return appTerminalType
     */
    public static long getAppTerminalType() {
        final int TMID = 70008;
        byte[] result = Core.callNative(TMID, null);
        // 0 is returned both when no reply arrives and when the stored type is 0, so callers
        // cannot tell these apart.
        long retData = 0;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = unPackHelper.popLong();
        }
        return retData;
    }


    /**
     * 设置信令测试服务器地址
     *
     * @param ip   IP或者域名
     * @param port 端口号
     */
    public static void setSignalDebugServer(String ip, String port) {
        final int TMID = 70009;
        PackHelper packHelper = new PackHelper();
        // ip goes first and port second, both as strings; port is not parsed, so "8080" or any
        // other text is sent exactly as given.
        packHelper.push(ip);
        packHelper.push(port);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);

    }

    /**
     * 设置服务测试服务器地址
     *
     * @param ip   IP或者域名
     * @param port 端口号
     */
    public static void setServiceDebugServer(String ip, String port) {
        final int TMID = 70010;
        PackHelper packHelper = new PackHelper();
        packHelper.push(ip);
        packHelper.push(port);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);

    }


    /**
     * 设置是否使用IM聊天功能
     *
     * @param enable 是否使用
     */
    public static void setUseIm(boolean enable) {
        final int TMID = 70011;
        PackHelper packHelper = new PackHelper();
        packHelper.push(enable);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

    /**
     * 设置客户端显示类型
     *
     * @param type 显示类型
     */
    public static void setClientType(TypeInfo.ClientShowType type) {
        final int TMID = 70012;
        PackHelper packHelper = new PackHelper();
        // Only the numeric value from getValue is sent, not the enum itself; a null type throws
        // NullPointerException here, before anything reaches callNative.
        packHelper.push(type.getValue());
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

    public static void setOutputLoglevel(int level) {
        final int TMID = 70013;
        PackHelper packHelper = new PackHelper();
        packHelper.push(level);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

    public static void flushLog() {
        final int TMID = 70014;
        // Sends an empty request and ignores any reply, as enterBackground, enterForeground and
        // the two media-interface methods also do.
        Core.callNative(TMID, null);
    }


    /**
     * 关键字内部初始化
     *
     * @param json json串
     */
    public static void initKeyword(String json) {
        final int TMID = 70015;
        PackHelper packHelper = new PackHelper();
        // initKeyword sends the JSON text itself, while initKeywordFromUrl sends only a path
        // string; each packs exactly one string field.
        packHelper.push(json);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);

    }

    /**
     * 关键字内部初始化
     *
     * @param filePath 关键词文件地址
     */
    public static void initKeywordFromUrl(String filePath) {
        final int TMID = 70016;
        PackHelper packHelper = new PackHelper();
        packHelper.push(filePath);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

    /**
     * 过滤指定字符串
     *
     * @param text 传进来待检测的字符串
     * @return 过滤结果
     */
    public static boolean keywordFilter(String text) {
        final int TMID = 70017;
        PackHelper packHelper = new PackHelper();
        packHelper.push(text);
        byte[] bs = packHelper.array();
        byte[] result = Core.callNative(TMID, bs);
        // false is also what a null reply yields, so a failed call looks the same as a text for
        // which the filter answered false.
        boolean retData = false;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = unPackHelper.popBool();
        }
        return retData;
    }

    /**
     * 进入后台
     */
    public static void enterBackground() {
        final int TMID = 70018;
        Core.callNative(TMID, null);
    }

    /**
     * 进入前台
     */
    public static void enterForeground() {
        final int TMID = 70019;
        Core.callNative(TMID, null);
    }

    public static void initMediaInterface() {
        final int TMID = 70020;
        Core.callNative(TMID, null);
    }

    public static void deInitMediaInterface() {
        final int TMID = 70021;
        Core.callNative(TMID, null);
    }

    public static void setLog2Console(boolean enable) {
        final int TMID = 70022;
        PackHelper packHelper = new PackHelper();
        packHelper.push(enable);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

    /**
     * 注册appid
     *
     * @param id appid
     */
    public static void registerNyyAppId(String id) {
        final int TMID = 70023;
        PackHelper packHelper = new PackHelper();
        packHelper.push(id);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

    /**
     * 发送反馈
     *
     * @param feedbackInfo 反馈信息
     * @param contact      联系人
     */
    public static void sendFeedback(String feedbackInfo, boolean isFq, String contact) {
        final int TMID = 70024;
        PackHelper packHelper = new PackHelper();
        // Packed as feedbackInfo, isFq, contact, following the parameter order; isFq sits between
        // the two strings even though the Javadoc above does not list it.
        packHelper.push(feedbackInfo);
        packHelper.push(isFq);
        packHelper.push(contact);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

}
