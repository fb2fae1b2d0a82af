/*
 * Declares no behavior of its own: everything runs in the inherited editor, and the class adds
 * only the two intent-extra key names, each prefixed with the class name so they stay distinct.
 */
package com.dravibex.wolfclient.ui.emotion;

import com.dravibex.wolfclient.ui.editme.EditMeActivity;

/**
 * Profile editing opened from the voice-room profile page: the profile editor, which loads the
 * profile itself and returns RESULT_OK after a change. The extras carry what the caller already
 * has (the profile and the photo wall).
 */
public class EmotionMeEditActivity extends EditMeActivity {

    public static final String KEY_EMOTION_USER_DETAIL = "EmotionMeEditActivity_key_emotion_user_detail";
    public static final String KEY_EMOTION_PHOTO_LIST = "EmotionMeEditActivity_key_emotion_photo_list";
}
