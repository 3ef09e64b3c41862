/* Stand-in for MPAndroidChart (no registry serves it): keeps what the app gives it; draws nothing. */
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;
    private final float xPx;

    public Highlight(float x, float xPx) {
        this.x = x;
        this.xPx = xPx;
    }

    public float getX() {
        return x;
    }

    public float getXPx() {
        return xPx;
    }
}
