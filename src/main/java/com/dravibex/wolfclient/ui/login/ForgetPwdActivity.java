package com.dravibex.wolfclient.ui.login;

import com.dravibex.wolfclient.ui.me.SetPasswordActivity;

/**
 * Forgotten password, opened from the password sign-in: the reset-by-SMS-code screen. With no user
 * signed in the bind info request fails and the phone field stays editable.
 */
public class ForgetPwdActivity extends SetPasswordActivity {
}
