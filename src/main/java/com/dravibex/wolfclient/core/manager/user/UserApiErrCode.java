/*
 * Holds the error codes returned by the user APIs, and buildMsg turns a code into a string
 * resource id for display. Small negative codes and 102xxx codes share one lookup.
 */
package com.dravibex.wolfclient.core.manager.user;

import com.dravibex.wolfclient.R;

/**
 * Describe：用户接口错误
 */
public class UserApiErrCode {

    public static final int NET_ERROR = -1;
    public static final int NAME_SENSITIVE = -2;//含有敏感词汇
    public static final int NAME_REPEAT = -3;//名称重复

    public static final int REQUEST_OFTEN = 102001;//操作过于频繁
    public static final int VERIFY_CODE_FAIL = 102002;//验证码校验失败
    public static final int ACCOUNT_NOT_EXIST = 102003;//账号不存在
    public static final int PASSWORD_ERROR = 102005;//密码错
    public static final int SEND_CODE_FAIL = 102006;// '验证码发送失败'
    public static final int VERIFY_CODE_OUT_TIME = 102007;// '验证码已过期'
    public static final int ACCOUNT_EXIST = 102008;// '账号已存在'

    /**
     * Returns a resource id rather than text, so the caller still needs a Context to resolve it.
     */
    public static int buildMsg(int errCode) {
        switch (errCode) {
            case NET_ERROR:
                return R.string.error_net_error;
            case NAME_SENSITIVE:
                return R.string.error_name_sensitive;
            case NAME_REPEAT:
                return R.string.error_name_repeat;
            case REQUEST_OFTEN:
                return R.string.error_request_often;
            case VERIFY_CODE_FAIL:
                return R.string.error_verify_code_fail;
            case ACCOUNT_NOT_EXIST:
                return R.string.error_account_not_exist;
            case PASSWORD_ERROR:
                return R.string.error_password_error;
            case SEND_CODE_FAIL:
                return R.string.error_send_code_fail;
            case VERIFY_CODE_OUT_TIME:
                return R.string.error_verify_code_out_time;
            case ACCOUNT_EXIST:
                return R.string.error_account_exist;

            // Any code without a case goes here; for example 0 or 102004, which has no constant,
            // both give error_unknown.
            default:
                return R.string.error_unknown;
        }
    }
}
