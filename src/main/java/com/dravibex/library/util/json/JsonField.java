/*
 * Marks an entity field with the JSON key JsonHelper uses for it; runtime retention lets the
 * helper find the mark by reflection.
 */
package com.dravibex.library.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON key that {@link JsonHelper} reads into, and writes from, the annotated field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
    /**
     * The key, used exactly as written.
     */
    String value();
}
