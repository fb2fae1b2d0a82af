/*
 * Declares the runtime-visible method annotation that ViewInjecter reads to wire click listeners.
 */
package com.dravibex.library.viewinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that {@link ViewInjecter#inject} binds as the click listener of each view id
 * given. The method takes the clicked View, or no parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    /**
     * Every listed id gets the same listener; an empty array binds nothing.
     */
    int[] value();
}
