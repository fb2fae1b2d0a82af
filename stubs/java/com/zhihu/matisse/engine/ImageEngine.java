package com.zhihu.matisse.engine;

/**
 * Stand-in for Matisse's image-loading plug-in. The Matisse stand-in hands picking to the
 * system's image picker and shows no thumbnails itself, so it never asks the engine for
 * anything; the type only carries the app's choice of engine.
 */
public interface ImageEngine {
}
