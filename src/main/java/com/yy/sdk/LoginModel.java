/*
 * Drives login, logout, account history and connection-state queries by sending numbered requests
 * to Core.callNative. Each method packs its arguments with PackHelper in parameter order and sends
 * them under a TMID; the values 1 through 28 are each used once. Getters unpack one value from the
 * reply with UnPackHelper. A null reply yields the getter's default: null for strings, enums,
 * lists and call results, false for booleans and 0 for numbers. Login methods return nothing here;
 * state queries such as isLogining, isLogined and onlineStatus read status afterwards.
 */
package com.yy.sdk;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 底层登录逻辑
 */
public class LoginModel {

    public static native void init();

    public static native void uninit();

    /**
     * 自动登录
     */
    public static void autoLogin() {
        final int TMID = 1;
        Core.callNative(TMID, null);
    }

    /**
     * 登录服务
     *
     * @param userName  账号
     * @param password  明文密码
     * @param loginMode 登录方式
     */
    public static void login(final String userName, final String password, final TypeInfo.LoginOption loginMode) {
        final int TMID = 2;
        PackHelper packHelper = new PackHelper();
        // Uses the same three-field layout as loginWithMd5pwd; only the TMID, 2 here and 3 there,
        // separates a plain password from an MD5 string in the second slot.
        packHelper.push(userName);
        packHelper.push(password);
        // loginMode is pushed as the enum object itself, whereas kickOffOtherClient pushes
        // clientType.getValue(); the encoding of the enum is left to PackHelper.
        packHelper.push(loginMode);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

    /**
     * 和login相似，只是密码以md5格式传递
     *
     * @param userName  账号
     * @param md5Pwd    md5密码
     * @param loginMode 登录方式
     */
    public static void loginWithMd5pwd(final String userName, final String md5Pwd, final TypeInfo.LoginOption loginMode) {
        final int TMID = 3;
        PackHelper packHelper = new PackHelper();
        packHelper.push(userName);
        packHelper.push(md5Pwd);
        packHelper.push(loginMode);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

    /**
     * 第三方登录
     *
     * @param openId    用户open id
     * @param uid       用户uid
     * @param url       url
     * @param loginMode 选项
     */
    public static void login3rdParty(String openId, String uid, String url, final TypeInfo.LoginOption loginMode) {
        final int TMID = 4;
        PackHelper packHelper = new PackHelper();
        packHelper.push(openId);
        packHelper.push(uid);
        packHelper.push(url);
        packHelper.push(loginMode);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);

    }

    /**
     * 使用动态口令登录
     * openId: 用户open ID
     * uid: 用户uid
     * url: url
     * otp: 动态口令
     * loginMode: 登录OPTION
     * verifyData: 验证数据
     */
    public static void login3rdPartyOTP(String openId, String uid, String url, String otp, final TypeInfo.LoginOption loginMode, String verifyData) {
        final int TMID = 5;
        PackHelper packHelper = new PackHelper();
        // Same leading fields as login3rdParty, with otp inserted before loginMode and verifyData
        // appended last, six fields in all.
        packHelper.push(openId);
        packHelper.push(uid);
        packHelper.push(url);
        packHelper.push(otp);
        packHelper.push(loginMode);
        packHelper.push(verifyData);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

    /**
     * 游客登录
     */
    public static void guestLogin() {
        final int TMID = 6;
        // Sends no payload: no account, password or option is packed for a guest login.
        Core.callNative(TMID, null);
    }

    /**
     * 登录指定账号
     *
     * @param userName  账号
     * @param loginMode 登录方式
     */
    public static void loginByAccountHistory(final String userName, final TypeInfo.LoginOption loginMode) {
        final int TMID = 7;
        PackHelper packHelper = new PackHelper();
        packHelper.push(userName);
        packHelper.push(loginMode);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

    /**
     * 登出
     */
    public static void logout() {
        final int TMID = 8;
        Core.callNative(TMID, null);
    }

    /**
     * 更新指定账号的LoginOption
     *
     * @param userName  账号
     * @param loginMode 账号的LoginOption
     */
    public static void saveLoginOption(final String userName, final TypeInfo.LoginOption loginMode) {
        final int TMID = 9;
        PackHelper packHelper = new PackHelper();
        packHelper.push(userName);
        packHelper.push(loginMode);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

    /**
     * 移除指定账号
     *
     * @param userName 账号
     */
    public static void removeAccount(final String userName) {
        final int TMID = 10;
        PackHelper packHelper = new PackHelper();
        packHelper.push(userName);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);

    }

    /**
     * 获取当前的ticket
     */
    public static String ticket() {
        final int TMID = 11;
        byte[] result = Core.callNative(TMID, null);
        // Stays null when no reply arrives, so callers must check for null before using the
        // ticket; linkdToken follows the same rule.
        String retData = null;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = unPackHelper.popString();
        }
        return retData;
    }

    /**
     * 是否用户登录状态
     */
    public static boolean isUserLogin() {
        final int TMID = 12;
        byte[] result = Core.callNative(TMID, null);
        // isUserLogin, isLogined, isLogining and isOnLine each ask under a separate TMID, and each
        // returns false both for a negative answer and for a missing reply.
        boolean retData = false;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = unPackHelper.popBool();
        }
        return retData;
    }

    /**
     * 是否已登录
     */
    public static boolean isLogined() {
        final int TMID = 13;
        byte[] result = Core.callNative(TMID, null);
        boolean retData = false;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = unPackHelper.popBool();
        }
        return retData;
    }

    /**
     * 是否正在登录
     */
    public static boolean isLogining() {
        final int TMID = 14;
        byte[] result = Core.callNative(TMID, null);
        boolean retData = false;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = unPackHelper.popBool();
        }
        return retData;
    }

    /**
     * 是否为online状态
     */
    public static boolean isOnLine() {
        final int TMID = 15;
        byte[] result = Core.callNative(TMID, null);
        boolean retData = false;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = unPackHelper.popBool();

        }
        return retData;
    }

    /**
     * 当前的Online状态
     */
    public static TypeInfo.OnLineStatus onlineStatus() {
        final int TMID = 16;
        byte[] result = Core.callNative(TMID, null);
        TypeInfo.OnLineStatus retData = null;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            // The reply carries an integer code that is mapped through
            // TypeInfo.OnLineStatus.valueOf(int), not a name; linkStatus and the ModelCallResult
            // methods map their codes the same way.
            retData = TypeInfo.OnLineStatus.valueOf(unPackHelper.popInt());
        }
        return retData;
    }

    /**
     * 当前的linkState状态
     */
    public static TypeInfo.LinkState linkStatus() {
        final int TMID = 17;
        byte[] result = Core.callNative(TMID, null);
        TypeInfo.LinkState retData = null;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = TypeInfo.LinkState.valueOf(unPackHelper.popInt());
        }
        return retData;
    }

    /**
     * 用户的登录历史列表
     */
    public static List<TypeInfo.AccountInfo> accountsHistory() {
        final int TMID = 18;
        byte[] result = Core.callNative(TMID, null);
        // Returns null rather than an empty list when the reply is missing, so callers iterating
        // the history must check for null first.
        List<TypeInfo.AccountInfo> retData = null;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = unPackHelper.popList(TypeInfo.AccountInfo.class);
        }
        return retData;
    }


    /**
     * 导入账号列表
     *
     * @param accounts 账号列表
     */
    public static void importAccounts(List<TypeInfo.AccountInfo> accounts) {
        final int TMID = 19;
        PackHelper packHelper = new PackHelper();
        // The whole list goes in one push; accountsHistory reads the same element type back with
        // popList.
        packHelper.push(accounts);
        byte[] bs = packHelper.array();
        Core.callNative(TMID, bs);
    }

    /**
     * linkdToken
     */
    public static String linkdToken() {
        final int TMID = 20;
        byte[] result = Core.callNative(TMID, null);
        String retData = null;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = unPackHelper.popString();
        }
        return retData;
    }

    /**
     * 上传头像后保存账号
     */
    public static void saveAccountByUploadLogo() {
        final int TMID = 21;
        Core.callNative(TMID, null);
    }

    /**
     * wan IP 的值
     */
    public static long wanIp() {
        final int TMID = 22;
        byte[] result = Core.callNative(TMID, null);
        long retData = 0;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            // Read with popUint into a long; both no reply and a stored 0 give 0, and isp behaves
            // the same way.
            retData = unPackHelper.popUint();
        }
        return retData;

    }

    /**
     * isp 的值
     */
    public static long isp() {
        final int TMID = 23;
        byte[] result = Core.callNative(TMID, null);
        long retData = 0;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = unPackHelper.popUint();
        }
        return retData;
    }

    /**
     * 是否匿名登录
     *
     * @return 是否匿名登录
     */
    public static boolean isAnonymous() {
        final int TMID = 24;
        byte[] result = Core.callNative(TMID, null);
        boolean retData = false;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = unPackHelper.popBool();
        }
        return retData;
    }

    /**
     * 踢掉其他客户端
     *
     * @param clientType 客户端类型
     */
    public static TypeInfo.ModelCallResult kickOffOtherClient(TypeInfo.ClientType clientType) {
        final int TMID = 25;
        PackHelper packHelper = new PackHelper();
        // A null clientType throws NullPointerException here, before any request is sent.
        packHelper.push(clientType.getValue());
        byte[] bs = packHelper.array();
        byte[] result = Core.callNative(TMID, bs);
        TypeInfo.ModelCallResult retData = null;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = TypeInfo.ModelCallResult.valueOf(unPackHelper.popInt());
        }
        return retData;
    }


    /**
     * 验证图片
     */
    public static TypeInfo.ModelCallResult answerImageCodeVerify(String sKey, String sData, byte[] data) {
        final int TMID = 26;
        PackHelper packHelper = new PackHelper();
        packHelper.push(sKey);
        packHelper.push(sData);
        // The byte array is packed as a third field after the two strings.
        packHelper.push(data);
        byte[] bs = packHelper.array();
        byte[] result = Core.callNative(TMID, bs);
        TypeInfo.ModelCallResult retData = null;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = TypeInfo.ModelCallResult.valueOf(unPackHelper.popInt());
        }
        return retData;
    }

    /**
     * 刷新图片验证码
     */
    public static TypeInfo.ModelCallResult refreshPicCode() {
        final int TMID = 27;
        byte[] result = Core.callNative(TMID, null);
        TypeInfo.ModelCallResult retData = null;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = TypeInfo.ModelCallResult.valueOf(unPackHelper.popInt());
        }
        return retData;
    }


    /**
     * 设备验证码问答验证
     */
    public static TypeInfo.ModelCallResult answerDkeyVerify(long uid, String dsId, String sData) {
        final int TMID = 28;
        PackHelper packHelper = new PackHelper();
        // The cast keeps only the low 32 bits of uid: 4294967297 is sent as 1, and 3000000000 as
        // -1294967296.
        packHelper.push((int) uid);
        packHelper.push(dsId);
        packHelper.push(sData);
        byte[] bs = packHelper.array();
        byte[] result = Core.callNative(TMID, bs);
        TypeInfo.ModelCallResult retData = null;
        if (result != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(result);
            UnPackHelper unPackHelper = new UnPackHelper(byteBuffer);
            retData = TypeInfo.ModelCallResult.valueOf(unPackHelper.popInt());
        }
        return retData;

    }

}
