/*
 * Stand-in for the ads mediation adapter: the app only names this class as the key of its
 * network extras.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
