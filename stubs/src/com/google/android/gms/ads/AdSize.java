// Stand-in for the ads SDK's AdSize: no ad network is reached from this build.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * This has no width or height, unlike the SDK's 320 by 50 banner.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
