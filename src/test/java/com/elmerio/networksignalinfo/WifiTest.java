/*
 * Checks the Wifi page, pager position 1, against the connection and DHCP data from
 * Device.prepare, and the "Wifi is OFF" state. It checks the gauge timer that refreshes the
 * signal, that leaving stops that timer without a throw, and the static frequency-to-channel and
 * integer-to-address helpers.
 */
package com.elmerio.networksignalinfo;

import static com.elmerio.networksignalinfo.Device.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNeighboringCells.class)
public class WifiTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void showsTheConnectedNetwork() {
        Fragment page = Device.page(Device.start(), 1);
        // The SSID is expected in quotes, as WifiInfo returns it.
        assertEquals("\"HomeNet\"", text(page, R.id.ssid));
        assertEquals("02:00:00:aa:bb:cc", text(page, R.id.bssid));
        assertEquals("02:00:00:11:22:33", text(page, R.id.mac));
        assertEquals("2437 MHz", text(page, R.id.frequency));
        assertEquals("72 Mbps", text(page, R.id.wifispeed));
        // 2437 MHz is channel 6, shown in two places.
        assertEquals("6", text(page, R.id.channel));
        assertEquals("6", text(page, R.id.wifi_channel));
        assertEquals("192.168.1.1", text(page, R.id.dns1));
        assertEquals("192.168.1.2", text(page, R.id.dns2));
        assertEquals("255.255.255.0", text(page, R.id.netmask));
        assertEquals("192.168.1.1", text(page, R.id.gateway));
        assertEquals("192.168.1.1", text(page, R.id.dhcpServer));
        assertEquals("86400", text(page, R.id.dhcplease));
        assertEquals("192.168.1.23", text(page, R.id.wifiIP));
    }

    @Test
    public void showsWifiOff() {
        // Wi-Fi is turned off before launch; the page is expected to say so and leave the other
        // fields blank.
        Device.wifi().setWifiEnabled(false);
        Fragment page = Device.page(Device.start(), 1);
        assertEquals("Wifi is OFF", text(page, R.id.ssid));
        assertEquals("", text(page, R.id.bssid));
    }

    @Test
    public void gaugeFollowsTheSignalEveryTwoSeconds() throws Exception {
        Fragment page = Device.page(Device.start(), 1);
        // The RSSI changes after launch, so only the page's timer can pick it up; 5 s covers more
        // than one two-second tick.
        shadowOf(Device.wifi().getConnectionInfo()).setRssi(-56);
        Device.waitUntil(() -> text(page, R.id.wifi_dbm).equals("-56"), 5000);
        assertEquals("-56", text(page, R.id.wifi_dbm));
        assertEquals("-56.0 dBm", text(page, R.id.wifistrength));
        assertEquals(60, ((GaugeView) Device.view(page, R.id.wifi_guage)).targetValue, 0);
    }

    @Test
    public void leavingStopsTheGaugeTimer() throws Exception {
        Device.start();
        Device.leave();
        // 2.5 s is longer than the timer's two seconds, so a timer left running after destroy
        // would have fired and any throw would be in crashes.
        Device.waitFor(2500);
        assertEquals(Collections.emptyList(), Device.crashes);
    }

    @Test
    public void channelAndAddressRules() {
        // 2.4 GHz channels go in 5 MHz steps from 2412 for channel 1 to 2472 for channel 13; 5 GHz
        // runs from 5180 for channel 36 to 5825 for channel 165.
        assertEquals(1, Wifi.convertFrequencyToChannel(2412));
        assertEquals(13, Wifi.convertFrequencyToChannel(2472));
        assertEquals(36, Wifi.convertFrequencyToChannel(5180));
        assertEquals(165, Wifi.convertFrequencyToChannel(5825));
        // Frequencies just outside those ranges, or between the bands, give −1.
        assertEquals(-1, Wifi.convertFrequencyToChannel(2411));
        assertEquals(-1, Wifi.convertFrequencyToChannel(5000));
        assertEquals(-1, Wifi.convertFrequencyToChannel(5830));
        // the lowest byte is the first part, and a high byte stays unsigned
        assertEquals("192.168.1.254", new Wifi().intToIp(0xfe01a8c0));
    }
}
