/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad service is not
 * rebuilt. A blank banner of its ad size, hidden until loadAd, which fetches nothing and reports
 * the ad as loaded to the listener at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setVisibility(GONE);
    }

    /** A blank ad is the same for every unit. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, which fetches the ad over the network, reports later and throws if size or
     * unit ID is unset, this stub only reports a load, at once.
     */
    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }
}
