/*
 * Shows details of the current Wi-Fi connection, a live signal gauge and a banner ad. onCreateView
 * binds the text views through initview and adds the ad. onViewCreated then starts a Timer that
 * launches a new SetWifiValue every two seconds and fills the connection fields once. Each task
 * reads the RSSI on a worker thread, maps it to a 0–100 gauge value, and writes the gauge and the
 * two strength labels on the UI thread. initview must run before both paths write to the views,
 * and onDestroyView cancels the timer.
 */
package com.elmerio.networksignalinfo;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class Wifi extends Fragment {

    TextView ssid, bssid, mac, manufacturer, wifiSpeed, wifiStrength, wifi_dbm, wifi_channel, encryption, frequency, channel, hidden, gateway, netmask, dhcpserver, dns1, dns2, dhcplease, externalip, ip;


    WifiInfo wifiInfo;
    WifiManager manager;
    DhcpInfo dhcp;
    float wifiRssi;
    int strength, value;
    GaugeView gaugeView;
    Timer timer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wifi, container, false);

        initview(v);

        adMobBannerAd(v);

        return v;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The gauge has to be found before the timer starts, because the first task runs at once
        // and its onPostExecute uses gaugeView.
        gaugeView = (GaugeView) view.findViewById(R.id.wifi_guage);
        // Refresh the signal gauge every two seconds
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // A new task is created for every tick, because one AsyncTask instance can be
                // executed only once.
                SetWifiValue setWifiValue = new SetWifiValue();
                setWifiValue.execute();
            }
        };
        timer.scheduleAtFixedRate(task, 0 , 2000);


        manager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        // When Wi-Fi is off, only the SSID label changes, and every other field keeps the text
        // from the layout.
        if (manager.isWifiEnabled()) {

            wifiInfo = manager.getConnectionInfo();
            if (wifiInfo != null) {
                // The supplicant state is mapped to a DetailedState. SSID, BSSID, MAC and
                // frequency are shown only while CONNECTED or OBTAINING_IPADDR, but link speed and
                // RSSI below are written in any state.
                NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                if (state == NetworkInfo.DetailedState.CONNECTED ||
                        state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    ssid.setText(wifiInfo.getSSID());
                    bssid.setText(wifiInfo.getBSSID());
                    mac.setText(wifiInfo.getMacAddress());
                    frequency.setText(String.valueOf(wifiInfo.getFrequency()) + " MHz");
                    System.out.println("Jordan wifi info " + wifiInfo.getLinkSpeed() + " " + wifiInfo.getNetworkId() + " " + wifiInfo.getRssi());
                }

                wifiSpeed.setText(String.valueOf(wifiInfo.getLinkSpeed()) + " Mbps");
                wifiStrength.setText(String.valueOf(wifiInfo.getRssi()) + " dBm");
                WifiConfiguration activeConfig = null;
                // This takes the first configured network whose status is CURRENT, which is the
                // one in use. The match is only logged.
                for (WifiConfiguration conn : manager.getConfiguredNetworks()) {
                    if (conn.status == WifiConfiguration.Status.CURRENT) {
                        activeConfig = conn;
                        break;
                    }
                }
                if (activeConfig != null) {
                    System.out.println("Jordan encryption " + activeConfig);
                }
            }
            // Both channel labels use the same conversion, so 2437 MHz shows 6 in each.
            channel.setText(String.valueOf(convertFrequencyToChannel(wifiInfo.getFrequency())));
            wifi_channel.setText(String.valueOf(convertFrequencyToChannel(wifiInfo.getFrequency())));

            dhcp = manager.getDhcpInfo();

            dns1.setText(intToIp(dhcp.dns1));
            dns2.setText(intToIp(dhcp.dns2));
            netmask.setText(intToIp(dhcp.netmask));
            dhcpserver.setText(intToIp(dhcp.serverAddress));
            // The lease time is shown as a raw count of seconds.
            dhcplease.setText(String.valueOf(dhcp.leaseDuration));
            gateway.setText(intToIp(dhcp.gateway));

            // formatIpAddress uses the same low-byte-first order as intToIp.
            ip.setText(Formatter.formatIpAddress(manager.getConnectionInfo().getIpAddress()));


        } else {
            ssid.setText("Wifi is OFF");
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the gauge timer started in onViewCreated, before the fragment loses its activity.
        timer.cancel();
        super.onDestroyView();
    }

    /**
     * DhcpInfo fields hold the first octet in the lowest byte, so the octets are printed from the
     * low byte up. For example, 0x0101A8C0 gives 192.168.1.1. The shift sign-extends negative
     * values, but & 0xFF keeps only one byte.
     */
    public String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * 2.4 GHz channels are 5 MHz apart from 2412, so 2437 gives 6. On 5 GHz, 5170 maps to 34, 5180
     * to 36 and 5825 to 165. Integer division truncates, and any frequency outside both ranges
     * returns -1. 2484, off the 5 MHz step, is channel 14.
     */
    public static int convertFrequencyToChannel(int freq) {
        // 2484 is checked before the range because the general formula would give (2484 − 2412) /
        // 5 + 1 = 15.
        if (freq == 2484) {
            return 14;
        } else if (freq >= 2412 && freq <= 2484) {
            return (freq - 2412) / 5 + 1;
        } else if (freq >= 5170 && freq <= 5825) {
            return (freq - 5170) / 5 + 34;
        } else {
            return -1;
        }
    }

    /**
     * Each id is found in the inflated view, so this must run before onViewCreated and before any
     * SetWifiValue finishes.
     */
    public void initview(View v) {
        ssid = (TextView) v.findViewById(R.id.ssid);
        bssid = (TextView) v.findViewById(R.id.bssid);
        mac = (TextView) v.findViewById(R.id.mac);
        manufacturer = (TextView) v.findViewById(R.id.manufacturer);
        wifiSpeed = (TextView) v.findViewById(R.id.wifispeed);
        wifiStrength = (TextView) v.findViewById(R.id.wifistrength);
        encryption = (TextView) v.findViewById(R.id.encryption);
        frequency = (TextView) v.findViewById(R.id.frequency);
        channel = (TextView) v.findViewById(R.id.channel);
        ip = (TextView) v.findViewById(R.id.wifiIP);
        gateway = (TextView) v.findViewById(R.id.gateway);
        netmask = (TextView) v.findViewById(R.id.netmask);
        dhcpserver = (TextView) v.findViewById(R.id.dhcpServer);
        dns1 = (TextView) v.findViewById(R.id.dns1);
        dns2 = (TextView) v.findViewById(R.id.dns2);
        dhcplease = (TextView) v.findViewById(R.id.dhcplease);
        externalip = (TextView) v.findViewById(R.id.externalip);
        wifi_dbm = (TextView) v.findViewById(R.id.wifi_dbm);
        wifi_channel = (TextView) v.findViewById(R.id.wifi_channel);
    }

    private void adMobBannerAd(View v) {
        My_Prefs my_prefs = new My_Prefs(getActivity());
        LinearLayout myAdd = (LinearLayout) v.findViewById(R.id.myAdd);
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

    /**
     * This is an inner class, so it reads and writes the fragment's fields. doInBackground runs on
     * a worker thread, and onPostExecute runs on the UI thread.
     */
    public class SetWifiValue extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            WifiManager s_manager;
            WifiInfo s_wifiInfo;
            s_manager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
            if (s_manager.isWifiEnabled()) {
                s_wifiInfo = s_manager.getConnectionInfo();
                if (s_wifiInfo != null) {

                    // wifiRssi and value are fields written on the worker thread and read in
                    // onPostExecute. When Wi-Fi is off or there is no info, they keep their last
                    // values and the gauge repeats them.
                    wifiRssi = s_wifiInfo.getRssi();
                    // Map RSSI (about -110..-20 dBm) onto a 0..100 gauge value
                    float rssi = 110 + wifiRssi;
                    // 110 dBm is added and the sum is divided by 90, so −110 maps to 0 and −20 to
                    // 100. For example, −65 gives 45 / 90 = 0.5, so the value is 50. Readings
                    // above −20 go past 100 and readings below −110 go under 0, and nothing here
                    // clamps them.
                    float bars = rssi / 90;
                    // The int cast truncates, so 0.611 becomes 61.
                    value = (int) (bars * 100);
                    System.out.println("Jordan wifi " + rssi + "  " + bars + " " + value);
                    System.out.println("Jordan wifi bars " + strength);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The gauge gets the last computed value, even when this run skipped the reading.
            gaugeView.setTargetValue(value);
            wifiStrength.setText(String.valueOf(wifiRssi) + " dBm");
            // The strength label shows the float form, such as "-65.0 dBm". The dBm label shows
            // the int-cast number, "-65".
            wifi_dbm.setText(String.valueOf((int) wifiRssi));

        }
    }

}
