/*
 * Stand-in for the mobile ads SDK's listener: the stand-in ad never loads, so no callback is
 * ever made.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
