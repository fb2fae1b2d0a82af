package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer's parsed animation: its canvas size, frame rate and frame count (the
 * parts of an SVGA file's "movie" parameters this stand-in reads).
 */
public class SVGAVideoEntity {
    final int width;
    final int height;
    final int fps;
    final int frames;

    SVGAVideoEntity(int width, int height, int fps, int frames) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.frames = frames;
    }
}
