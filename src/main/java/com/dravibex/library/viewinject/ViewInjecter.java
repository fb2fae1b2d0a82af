/*
 * Binds views to fields and click handlers to methods by reflection. inject checks its arguments
 * and picks a root view. injectViews then walks the target's class chain from its runtime class
 * upward, handing each annotated field to injectField and each annotated method to bindClick. Both
 * look views up by id under the same root, so the root must already hold the inflated layout when
 * inject runs.
 */
package com.dravibex.library.viewinject;

import android.app.Activity;
import android.view.View;

import com.dravibex.library.util.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Fills the {@link FindViewById} fields of a target and binds its {@link OnClick} methods.
 * Fields and methods declared in the target's own superclasses are handled too. A view id that
 * the root does not hold leaves the field null (and binds no click); a view of a type the field
 * cannot hold, or an OnClick method of a wrong shape, raises a {@link ViewInjectException}.
 */
public class ViewInjecter {

    private static final String TAG = "ViewInjecter";

    /**
     * Injects an activity: views are looked up in its content view.
     */
    public static void inject(Activity activity) {
        if (activity == null) {
            throw new ViewInjectException("inject: activity is null");
        }
        // Uses the window's decor view, so any view in the window can be found, the content view
        // included.
        View root = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        if (root == null) {
            throw new ViewInjectException("inject: " + activity.getClass().getName() + " has no window");
        }
        injectViews(activity, root);
    }

    /**
     * Injects any object (fragment, dialog, view holder, custom view, ...): views are looked up
     * under root.
     */
    public static void inject(Object target, View root) {
        if (target == null) {
            throw new ViewInjectException("inject: target is null");
        }
        if (root == null) {
            throw new ViewInjectException("inject: root view of " + target.getClass().getName() + " is null");
        }
        injectViews(target, root);
    }

    private static void injectViews(Object target, View root) {
        // Subclass members are handled before superclass ones. The walk ends at the first class
        // that isOwnClass rejects.
        for (Class<?> clazz = target.getClass(); isOwnClass(clazz); clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                FindViewById find = field.getAnnotation(FindViewById.class);
                if (find != null) {
                    injectField(target, root, field, find.value());
                }
            }
            for (Method method : clazz.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick != null) {
                    bindClick(target, root, method, onClick.value());
                }
            }
        }
    }

    /**
     * Framework and JDK classes carry no annotations of ours, so the walk stops there.
     */
    private static boolean isOwnClass(Class<?> clazz) {
        if (clazz == null || clazz == Object.class) {
            return false;
        }
        String name = clazz.getName();
        // Only these name prefixes stop the walk, so any other superclass is still scanned.
        return !(name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax."));
    }

    private static void injectField(Object target, View root, Field field, int id) {
        // A static field throws here even when its view exists.
        if (Modifier.isStatic(field.getModifiers())) {
            throw new ViewInjectException("@FindViewById on static field " + field.getName());
        }
        View view = root.findViewById(id);
        if (view == null) {
            // Level 1 is below Log.VERBOSE, so Logger prints this at warn priority.
            Logger.logW(1, TAG + "->" + target.getClass().getSimpleName() + "." + field.getName()
                    + ": no view with id 0x" + Integer.toHexString(id));
            return;
        }
        // The view must be an instance of the field's type. A Button fills a TextView field, but a
        // plain TextView for a Button field throws.
        if (!field.getType().isInstance(view)) {
            throw new ViewInjectException(target.getClass().getName() + "." + field.getName()
                    + " is " + field.getType().getName() + " but view 0x" + Integer.toHexString(id)
                    + " is " + view.getClass().getName());
        }
        try {
            // Needed for private fields; without it, set throws IllegalAccessException.
            field.setAccessible(true);
            field.set(target, view);
        } catch (IllegalAccessException e) {
            throw new ViewInjectException("cannot set " + field.getName() + ": " + e.getMessage());
        }
    }

    private static void bindClick(final Object target, View root, final Method method, int[] ids) {
        Class<?>[] params = method.getParameterTypes();
        final boolean withView = params.length == 1;
        // The one parameter must be a type that View is assignable to, such as View or Object. A
        // method taking Button is rejected even if every bound view is a Button.
        if (params.length > 1 || (withView && !params[0].isAssignableFrom(View.class))) {
            throw new ViewInjectException("@OnClick method " + method.getName()
                    + " must take a View or nothing");
        }
        // Done once at bind time so that private click methods can be invoked later.
        method.setAccessible(true);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (withView) {
                        method.invoke(target, v);
                    } else {
                        method.invoke(target);
                    }
                } catch (InvocationTargetException e) {
                    // Unwraps the reflection wrapper so a click method's unchecked exceptions and
                    // errors surface as themselves. Checked ones are wrapped in
                    // ViewInjectException.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new ViewInjectException("click method " + method.getName() + " failed: " + cause);
                } catch (IllegalAccessException e) {
                    throw new ViewInjectException("cannot call " + method.getName() + ": " + e.getMessage());
                }
            }
        };
        // One listener instance serves every id, and a method that takes the View tells the clicks
        // apart by v. Any listener the view already had is replaced.
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view == null) {
                Logger.logW(1, TAG + "->" + target.getClass().getSimpleName() + "." + method.getName()
                        + ": no view with id 0x" + Integer.toHexString(id));
                continue;
            }
            view.setOnClickListener(listener);
        }
    }
}
