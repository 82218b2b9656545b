package com.jallelor.sdk.core.gl;

/** A rectangle in pixels: its size and its offset (x, y) inside the area that holds it. */
public final class Geometry {
    public final int width;
    public final int height;
    public final int x;
    public final int y;

    public Geometry(int width, int height, int x, int y) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }
}
