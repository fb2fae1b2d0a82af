/*
 * An annotated AppGlideModule that adds no overrides, so Glide runs with its default settings.
 */
package com.dravibex.wolfclient.core;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
