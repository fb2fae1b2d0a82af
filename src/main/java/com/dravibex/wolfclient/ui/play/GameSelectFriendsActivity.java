/*
 * Exists only to host the friend invite dialog: it shows the dialog in create-room mode on a fresh
 * start and finishes itself as soon as that dialog leaves the fragment manager.
 */
package com.dravibex.wolfclient.ui.play;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dravibex.wolfclient.ui.BaseActivity;
import com.dravibex.wolfclient.ui.friends.InviteFriendsDialog;

/**
 * Picks the friends to invite to the game room being created: the friend invite list in its
 * create-room mode, which keeps the picks (room id 0) until the room exists; the room creation
 * then sends them. The screen closes with the list.
 */
public class GameSelectFriendsActivity extends BaseActivity {

    private static final String TAG_INVITE = "invite";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the dialog is shown so its detach is always seen; false limits the
        // callback to this activity's own fragment manager.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                // The isFinishing check keeps finish from running again when the activity is
                // already closing.
                if (f instanceof InviteFriendsDialog && !isFinishing()) {
                    finish();
                }
            }
        }, false);
        // On recreation the dialog is restored under the invite tag, so showing it again would
        // open a duplicate.
        if (savedInstanceState == null) {
            InviteFriendsDialog dialog = new InviteFriendsDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(InviteFriendsDialog.KEY_INVITE_ROOM_ID, 0);
            bundle.putString(InviteFriendsDialog.KEY_INVITE_ROOM_NAME, "");
            bundle.putBoolean(InviteFriendsDialog.KEY_INVITE_CREATE_ROOM, true);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), TAG_INVITE);
        }
    }
}
