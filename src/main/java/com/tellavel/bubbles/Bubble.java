/*
 * Holds one bubble's destroyed flag, which MainFragment reads when drawing a cell and sets on a
 * tap.
 */
package com.tellavel.bubbles;

/**
 * Encapsulates data for Bubbles.
 */

public class Bubble {

    private boolean mDestroyed;

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void setDestroyed(boolean destroyed) {
        mDestroyed = destroyed;
    }
}
