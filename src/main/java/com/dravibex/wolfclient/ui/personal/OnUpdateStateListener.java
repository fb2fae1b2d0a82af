package com.dravibex.wolfclient.ui.personal;

/**
 * Callback reporting whether an update of the given type (1 avatar, 2 nickname, 3 gender)
 * succeeded.
 */
public interface OnUpdateStateListener {
	void onUpdateState(int updateType, boolean isSucceed);
}
