/*
 * Runs a ten-second Wi-Fi reset behind a circular progress bar, and shows a banner ad below it. A
 * button press starts a Timer that ticks every 100 ms. Each tick bumps the shared progress counter
 * on the UI thread and pushes it to the bar. The bar reports back through onProgressUpdate, which
 * turns Wi-Fi off at step 15, back on at step 50, and at 100 cancels the timer and re-enables the
 * button. onDestroyView stops an unfinished run.
 */
package com.elmerio.networksignalinfo;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.natasa.progressviews.CircleSegmentBar;
import com.natasa.progressviews.utils.OnProgressViewListener;

import java.util.Timer;
import java.util.TimerTask;

public class RefreshSignal extends Fragment implements OnProgressViewListener {

    CircleSegmentBar circleProgressBar;
    /**
     * This is the run's counter, from 0 to 100. Only the UI thread changes it: the click handler
     * resets it and each tick's runnable increments it.
     */
    int progress = 0;
    Button btn_refresh;
    Timer timer;
    TextView refresh_info;
    WifiManager wifiManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.refreshsignal, container, false);

        btn_refresh = (Button) v.findViewById(R.id.btn_refresh);
        refresh_info = (TextView) v.findViewById(R.id.refresh_info);
        circleProgressBar = (CircleSegmentBar) v.findViewById(R.id.refreshsignal);
        circleProgressBar.setLinearGradientProgress(true);
        // The fragment registers itself so that each setProgress call comes back through
        // onProgressUpdate, where the Wi-Fi steps happen.
        circleProgressBar.setOnProgressViewListener(this);
        circleProgressBar.setTextColor(getActivity().getResources().getColor(R.color.accent));
        circleProgressBar.setTextSize(50);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is reset only after a finished run. The button is disabled while a
                // run is going, so a press normally comes after "Finish".
                if (progress >= 100) {
                    progress = 0;
                }
                timertask();

                // Keeping the button disabled stops a second Timer from ticking on the same
                // counter. Two timers would double the rate and leave the first one uncancelled.
                btn_refresh.setEnabled(false);
            }
        });

        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);

        adMobBannerAd(v);
        return v;
    }

    public void timertask() {
        timer = new Timer();
        // There is no delay and the period is 100 ms, so 100 ticks take about ten seconds. At a
        // fixed rate, late ticks run back to back to catch up.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the Timer's own thread. View updates and the counter change
                // are therefore posted to the UI thread, one runnable per tick.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        progress++;
                        circleProgressBar.setText(progress + "%");
                        circleProgressBar.setProgress(progress);
                    }
                });
            }
        }, 0, 100);
    }

    @Override
    public void onProgressUpdate(float progressPercent) {
        // Each check needs an exact whole-number match, so each stage fires once per run as the
        // counter passes it. Step 30 only changes the text.
        if (progressPercent == 1) {
            refresh_info.setText("Start...");
        }

        if (progressPercent == 15) {
            if (wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
            }
            refresh_info.setText("disconnect...");
        }

        if (progressPercent == 30) {

            refresh_info.setText("initialize...");
        }

        if (progressPercent == 50) {
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            refresh_info.setText("reconnect...");
        }

        if (progressPercent == 100) {

            refresh_info.setText("Finish");
            btn_refresh.setEnabled(true);
            // Cancelling here leaves progress at 100 until the next press resets it.
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // A run left before step 100 stops here, and Wi-Fi, off since step 15, goes back on as at
        // step 50.
        if (timer != null) {
            // Cancelling stops any further ticks from posting updates to views that are being torn
            // down.
            timer.cancel();
            if (progress >= 15 && progress < 50 && !wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onFinish() {

    }

    private void adMobBannerAd(View v) {
        My_Prefs my_prefs = new My_Prefs(getActivity());
        LinearLayout myAdd = (LinearLayout) v.findViewById(R.id.myAdd);
        // The banner is built in code and added to the myAdd container. Its unit ID comes from
        // My_Prefs, and the listener sets it visible once an ad loads.
        final AdView adView = new AdView(getActivity());
        adView.setAdUnitId(my_prefs.getAddbanner());
        adView.setAdSize(AdSize.BANNER);
        myAdd.addView(adView);
        AdListener adListener = new AdListener() {

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        };
        adView.setAdListener(adListener);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
