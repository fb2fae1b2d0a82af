/*
 * Generic hook receiving a non-null view of type T for caller work.
 */
package com.dravibex.wolfclient.ui.adapter;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * view 回调
 */

public interface ViewCallback<T extends View> {
    void callback(@NonNull T view);
}
