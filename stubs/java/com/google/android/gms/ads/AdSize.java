// Stand-in for the ad service's banner sizes: only the two sizes the app uses, as plain values.
package com.google.android.gms.ads;

public final class AdSize {

    /** A standard 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    /** A full-width banner whose height follows the screen (-1 full width, -2 automatic). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public final int width;
    public final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
