/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad service is not
 * rebuilt. Receives the banner's events.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
