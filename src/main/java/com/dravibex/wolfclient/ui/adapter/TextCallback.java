/*
 * Single-method hook that receives a non-null TextView for caller-supplied work.
 */
package com.dravibex.wolfclient.ui.adapter;

import android.support.annotation.NonNull;
import android.widget.TextView;

public interface TextCallback {
    void callback(@NonNull TextView tv);
}
