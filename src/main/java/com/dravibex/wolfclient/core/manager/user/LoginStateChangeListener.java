/*
 * Callback that gets both the previous and the new login state.
 */
package com.dravibex.wolfclient.core.manager.user;

public interface LoginStateChangeListener {

    void onLoginStateChanged(int oldLoginState, int newLoginState);

}
