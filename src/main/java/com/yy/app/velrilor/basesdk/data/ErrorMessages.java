/*
 * Maps numeric result codes to fixed Chinese user-facing messages and falls back to a
 * caller-supplied default for any code not listed.
 */
package com.yy.app.velrilor.basesdk.data;

public class ErrorMessages {

    public static class MessageLookup {
        /**
         * Returns defMsg unchanged for codes not listed. For example, getMessage(-11, "x") returns
         * "x", while getMessage(1, "x") ignores "x" and returns the success text. A null defMsg
         * comes back as null for unlisted codes.
         */
        public static String getMessage(int code, String defMsg) {
            String msg = defMsg;
            switch (code) {
                // Here 1 means success and 0 means unknown error, so callers must not read 0 as
                // success.
                case 1:
                    msg = "成功";
                    break;
                case 0:
                    msg = "未知错误";
                    break;
                case -1:
                    msg = "账户非法";
                    break;
                case -2:
                    msg = "不存在的业务";
                    break;
                case -3:
                    msg = "该账户余额不足";
                    break;
                case -4:
                    msg = "不存在的propsId或道具已下架";
                    break;
                case -5:
                    msg = "不能使用、增值的货币账户";
                    break;
                case -6:
                    msg = "没有这个道具或数量不足";
                    break;
                case -7:
                    msg = "达到增值上限（每日）";
                    break;
                case -8:
                    msg = "道具购买达到业务上限";
                    break;
                case -9:
                    msg = "Y币支付被冻结";
                    break;
                // Codes -10 and -13 produce the same text, so the message alone cannot tell them
                // apart.
                case -10:
                    msg = "Y币消费二次确认";
                    break;
                case -13:
                    msg = "Y币消费二次确认";
                    break;
                case -66:
                    msg = "账户已冻结，如有疑问请联系10客服";
                    break;
                case -400:
                    msg = "参数错误，特指参数缺失";
                    break;
                case -401:
                    msg = "身份鉴权失败";
                    break;
                case -403:
                    msg = "没有权限";
                    break;
                // -404 yields a generic text rather than defMsg, so a more specific default passed
                // for this code is discarded.
                case -404:
                    msg = "未知";
                    break;
                case -501:
                    msg = "功能临时限制使用";
                    break;
                case -500:
                    msg = "服务端错误!";
                    break;
                case -601:
                    msg = "您的账号目前存在风险不能使用Y币支付（如需解决请联系10客服进行实名认证）";
                    break;
                default:
                    break;
            }
            return msg;
        }
    }
}
