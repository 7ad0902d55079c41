// Stand-in for the Google Mobile Ads SDK's InterstitialAd: an ad service is not rebuilt here.
// There is no ad service to answer, so a request stays loading and no ad ever loads; only a test's
// own call to deliverAd() and closeAd() stands for an ad that arrives and is dismissed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loading;
    private boolean loaded;
    private boolean showing;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignores the id; the SDK's InterstitialAd loads from the ad unit set here.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            showing = true;
        }
    }

    /** For tests only: the pending request is answered with an ad. */
    public void deliverAd() {
        loading = false;
        loaded = true;
    }

    /** For tests only: the user dismisses the ad on screen. */
    public void closeAd() {
        if (showing) {
            showing = false;
            if (adListener != null) adListener.onAdClosed();
        }
    }
}
