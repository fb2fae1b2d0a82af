package com.dravibex.wolfclient.ui.personal;

/**
 * Callback reporting that the item at the given position changed state.
 */
public interface OnUpdateStateListener {
	void onUpdateState(int position, boolean update);
}
