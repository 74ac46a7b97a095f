/*
 * Tests call prepare first, in their @Before, then start, which launches MainActivity and delivers
 * a first signal reading. page, view and text read the screens, leave tears the activity down, and
 * idle, waitFor and waitUntil let queued and timed work run. crashes and launched are static and
 * shared across a test's calls; leave needs an earlier start.
 */
package com.elmerio.networksignalinfo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The device's part of a run under Robolectric: the permissions a device grants at install, and a
 * plain phone state (a GSM network, a Wi-Fi connection, a battery) that Robolectric leaves unset.
 */
final class Device {

    /** What the screens' own threads threw; a device would end the app on each. */
    static final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    /**
     * Set by start and used by leave.
     */
    static ActivityController<MainActivity> launched;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowTelephonyManager phone() {
        return shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
    }

    static WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    static void prepare() throws Exception {
        // The list is static, so it is cleared here to keep one test's crashes out of the next.
        crashes.clear();
        // Catches throws from any thread without its own handler, such as the screens' timer
        // threads, instead of letting them go unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET);

        ShadowTelephonyManager phone = phone();
        phone.setNetworkOperatorName("Example Net");
        phone.setSimOperatorName("Example SIM");
        // The screen splits this into MCC 310 and MNC 260, as MobileTest expects.
        phone.setNetworkOperator("310260");
        phone.setNetworkCountryIso("us");
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_HSPA);
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        phone.setDeviceId("356938035643809");
        phone.setSubscriberId("310260000000001");
        GsmCellLocation location = new GsmCellLocation();
        location.setLacAndCid(4321, 98765);
        phone.setCellLocation(location);

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("02:00:00:aa:bb:cc");
        shadowOf(info).setMacAddress("02:00:00:11:22:33");
        // 2437 MHz is 2.4 GHz channel 6: (2437 − 2407) / 5 = 6.
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setRssi(-65);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        // This address is expected as the WLAN IP on the Mobile page and as wifiIP on the Wifi
        // page.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi()).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.dns1 = 0x0101a8c0; // 192.168.1.1, lowest byte first
        // Read the same way, this gives 192.168.1.2.
        dhcp.dns2 = 0x0201a8c0;
        dhcp.gateway = 0x0101a8c0;
        dhcp.serverAddress = 0x0101a8c0;
        // Read lowest byte first, this gives 255.255.255.0.
        dhcp.netmask = 0x00ffffff;
        dhcp.leaseDuration = 86400;
        shadowOf(wifi()).setDhcpInfo(dhcp);

        // Sticky, so a receiver that registers later in start still gets it at once; 45 of 50 is
        // shown as 90 %.
        app().sendStickyBroadcast(battery(true, 45, 50));
        // up for 1 day, 1 hour, 1 minute and 2 seconds
        ShadowSystemClock.advanceBy(Duration.ofMillis(90062000));
    }

    /** A GSM signal of the given dBm. */
    static SignalStrength gsm(int rssi) {
        // At −73 dBm the screen's ASU is (−73 + 113) / 2 = 20; at −91 it is 11.
        return SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build();
    }

    /**
     * Only presence, level and scale vary between calls; temperature, voltage, technology and
     * status are fixed, and callers override extras with putExtra.
     */
    static Intent battery(boolean present, int level, int scale) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, present)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
    }

    /** Launches the app; as a device does for a new listener, the phone then reports its signal. */
    static MainActivity start() {
        launched = Robolectric.buildActivity(MainActivity.class).setup();
        // Set after setup, once the screens are listening, then idle delivers the callback.
        phone().setSignalStrength(gsm(-73));
        idle();
        return launched.get();
    }

    /** The user leaves the app: its activity pauses, stops and is destroyed. */
    static void leave() {
        launched.pause().stop().destroy();
        idle();
    }

    static void idle() {
        // Runs everything queued on the main looper, such as listener callbacks and work posted by
        // timer threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screens' timers run for real time, then runs what they posted to the UI thread. */
    static void waitFor(long millis) throws InterruptedException {
        // The sleep is real because the timers run on their own threads against real time, not
        // Robolectric's clock.
        Thread.sleep(millis);
        idle();
    }

    /** Lets the screens' timers run until the condition holds or the time is up. */
    static void waitUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // Polls every 100 ms; at the time limit it returns without failing, so the caller must
        // assert afterwards.
        for (long waited = 0; !done.getAsBoolean() && waited < millis; waited += 100) {
            waitFor(100);
        }
    }

    /** The screen at a position of the pager, as the pager created it. */
    static Fragment page(MainActivity activity, int position) {
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>; every
        // page exists because MainActivity keeps them all created.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    static String text(Fragment page, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) view(page, id)).getText().toString();
    }

    static View view(Fragment page, int id) {
        // Fails with a NullPointerException if the page has no view yet.
        return page.getView().findViewById(id);
    }
}
