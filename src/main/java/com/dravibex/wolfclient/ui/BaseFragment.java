/*
 * Shared base for fragments that routes common UI chores through the host activity. Toasts do
 * nothing, and permission requests are answered with false, when the fragment has no activity or
 * the host is not a BaseActivity, so callers need no null checks. The fast-click guard keeps one
 * static timestamp for every BaseFragment, and onCreate passes each fragment to
 * AppApplication.injectManager.
 */
package com.dravibex.wolfclient.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dravibex.library.util.log.Logger;
import com.dravibex.wolfclient.core.AppApplication;
import com.dravibex.wolfclient.util.ToastUtils;

/**
 * 类 名 : 碎片基础类
 * Base of the app's fragments: toasts, progress dialogs, the fast-click guard and the permission
 * check of {@link BaseActivity}, and a factory that builds a fragment with its arguments.
 * Subclasses inflate their own view in onCreateView and call ViewInjecter.inject(this, view).
 */
public class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    private static final long BTN_CLICK_MIN_INTERVAL = 1000;
    /**
     * Static, so a click accepted in one fragment also blocks clicks in any other BaseFragment for
     * the next second.
     */
    private static long mBtnClickedTime = 0;

    /**
     * Creates the fragment of the given class through its public no-argument constructor and sets
     * the arguments when they are not null.
     */
    public static <T extends Fragment> T newInstance(Class<T> clazz, Bundle args) {
        try {
            // Class.newInstance needs an accessible no-argument constructor. An abstract class, a
            // missing constructor, or a constructor that throws all surface as
            // IllegalArgumentException with the cause attached.
            T fragment = clazz.newInstance();
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create fragment " + clazz.getName(), e);
        }
    }

    public static int dipToPx(Context context, float dpValue) {
        return BaseActivity.dipToPx(context, dpValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, on every fragment instance, including instances the system
        // recreates.
        AppApplication.getInstance().injectManager(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(1, getClass().getSimpleName() + "->onDestroy()");
    }

    /** The host activity as the app's BaseActivity, or null when it is not one (or detached). */
    public BaseActivity getBaseActivity() {
        Activity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    public void showToast(String text) {
        // getActivity is null before attach and after detach; the toast is then dropped without
        // error.
        if (getActivity() == null) {
            return;
        }
        ToastUtils.show(getActivity(), text);
    }

    public void showToast(int resId) {
        if (getActivity() == null) {
            return;
        }
        ToastUtils.show(getActivity(), resId);
    }

    public void startActivity(Class<? extends Activity> activity) {
        startActivity(new Intent(getActivity(), activity));
    }

    public ProgressDialog createProgressDialog(String message, boolean cancelable) {
        // Only built, not shown: the caller calls show and dismiss. getActivity must be non-null
        // here, because the dialog needs it as its context.
        ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setIndeterminate(false);
        pd.setMessage(message);
        pd.setCancelable(cancelable);
        return pd;
    }

    public ProgressDialog createProgressDialog(String message) {
        return createProgressDialog(message, false);
    }

    /** True (with a toast) when the previous click was less than a second ago. */
    public boolean isFastClick() {
        // Only accepted clicks move the timestamp. After an accepted click, one 600 ms later
        // returns true and one 1100 ms later returns false, because both are measured from the
        // accepted click.
        if (System.currentTimeMillis() - mBtnClickedTime < BTN_CLICK_MIN_INTERVAL) {
            showToast("点击频率过快");
            return true;
        }
        mBtnClickedTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Asks the host activity for the permissions; the listener hears whether the first one is
     * granted (see {@link BaseActivity#setCheckPermission}).
     */
    public void setCheckPermission(String[] permissions, OnPermissionCallBackListener listener) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.setCheckPermission(permissions, listener);
        } else {
            Logger.log(1, TAG + "->setCheckPermission() without a BaseActivity host");
            // Answered with false right away, so a caller waiting for the callback still gets one
            // when there is no BaseActivity host.
            if (listener != null) {
                listener.onPermissionListener(false);
            }
        }
    }

    public void cancelOnPermissionCallBackListener() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.cancelOnPermissionCallBackListener();
        }
    }
}
