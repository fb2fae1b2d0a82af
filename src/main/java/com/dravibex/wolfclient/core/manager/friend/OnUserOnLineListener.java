/*
 * Parameterless callback contract; implementers receive only the signal, no data.
 */
package com.dravibex.wolfclient.core.manager.friend;

public interface OnUserOnLineListener {

    void onUsers();

}
