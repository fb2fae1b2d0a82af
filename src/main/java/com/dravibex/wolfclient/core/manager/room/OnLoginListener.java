/*
 * Declares callbacks for the outcome of a login attempt.
 */
package com.dravibex.wolfclient.core.manager.room;

public interface OnLoginListener {
    //登录成功！
    void onLoginSuccess(int myUid);

    //登录失败
    void onLoginFail(int state);
}
