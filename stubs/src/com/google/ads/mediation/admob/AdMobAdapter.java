// Stand-in for the ads SDK's AdMob adapter class, which names whose network extras a request holds.
package com.google.ads.mediation.admob;

/**
 * Empty here, unlike the SDK's full mediation adapter.
 */
public final class AdMobAdapter {
}
