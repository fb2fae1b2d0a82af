/*
 * Adds nothing to UserTaskSubmitRequester except passing on a Void listener, so its parameters,
 * URL and op type all come from the parent.
 */
package com.dravibex.wolfclient.core.http.requester.user;

import android.support.annotation.NonNull;

import com.dravibex.wolfclient.core.http.requester.OnResultListener;

/**
 * Claims the reward of a finished daily task: the daily task submission (101012) under the name
 * the task screens use.
 */
public class UserReceiveTaskRequester extends UserTaskSubmitRequester {

    public UserReceiveTaskRequester(@NonNull OnResultListener<Void> listener) {
        super(listener);
    }
}
