/*
 * Checks the CellInfo page, pager position 2, against the phone state that Device.prepare sets up:
 * build and identity fields, screen size, uptime and battery. It also checks that leaving the app
 * stops the page's timer and battery receiver. ShadowNeighboringCells stands in for the
 * neighbouring-cell lookup during each run.
 */
package com.elmerio.networksignalinfo;

import static com.elmerio.networksignalinfo.Device.text;
import static org.junit.Assert.assertEquals;

import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.natasa.progressviews.CircleSegmentBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNeighboringCells.class)
public class CellInfoTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void showsDeviceBuildIdsAndScreen() {
        // Manufacturer and brand come in different cases, yet both are expected as "Samsung", so
        // the page is expected to normalise their case.
        ShadowBuild.setManufacturer("SAMSUNG");
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setDevice("a5");
        ShadowBuild.setModel("SM-A500");
        Fragment page = Device.page(Device.start(), 2);
        assertEquals("Samsung", text(page, R.id.ci_Manufacturer));
        assertEquals("Samsung", text(page, R.id.brand));
        // Device and model are expected joined by a slash.
        assertEquals("a5/SM-A500", text(page, R.id.devicemodel));
        assertEquals(Build.VERSION.RELEASE, text(page, R.id.android));
        assertEquals(Build.FINGERPRINT, text(page, R.id.fingerprint));
        assertEquals(Build.BOOTLOADER, text(page, R.id.bootloader));
        assertEquals(Build.ID, text(page, R.id.buildid));
        assertEquals(Build.SERIAL, text(page, R.id.serial));
        // The IMEI and IMSI are the device and subscriber ids that Device.prepare gave the phone.
        assertEquals("356938035643809", text(page, R.id.imei));
        assertEquals("310260000000001", text(page, R.id.imsi));
        // The expected size is the default screen Robolectric runs with.
        assertEquals("320 Pixels", text(page, R.id.width));
        assertEquals("470 Pixels", text(page, R.id.height));
    }

    @Test
    public void uptimeIsFilledByItsTimer() throws Exception {
        Fragment page = Device.page(Device.start(), 2);
        // Device.prepare moved the clock forward 90062000 ms, which is 1 day, 1 hour, 1 minute and
        // 2 seconds; the page is expected to show it without zero padding.
        Device.waitUntil(() -> !text(page, R.id.systemuptime).isEmpty(), 3000);
        assertEquals("1 days  1:1:2  ", text(page, R.id.systemuptime));
    }

    @Test
    public void batteryBroadcastSetsItsViewsUnlessNoBatteryIsPresent() {
        Fragment page = Device.page(Device.start(), 2);
        CircleSegmentBar ring = (CircleSegmentBar) Device.view(page, R.id.battProgress);
        // From the sticky broadcast: temperature 312 tenths gives 31.2 °C, and level 45 of scale
        // 50 gives the ring's 90 %.
        assertEquals("31.2 \u00b0C", text(page, R.id.battTemp));
        assertEquals("4100 mV", text(page, R.id.battVolt));
        assertEquals("Li-ion", text(page, R.id.battTech));
        assertEquals("Charging", text(page, R.id.battStatus));
        assertEquals("90 %", ReflectionHelpers.getField(ring, "text"));

        // An intent with no battery present, level 10 of 100 and status 0 must leave every battery
        // view unchanged.
        Device.app().sendBroadcast(Device.battery(false, 10, 100).putExtra(BatteryManager.EXTRA_STATUS, 0));
        Device.idle();
        assertEquals("Charging", text(page, R.id.battStatus));
        assertEquals("90 %", ReflectionHelpers.getField(ring, "text"));
    }

    @Test
    public void leavingStopsTheUptimeTimerAndTheBatteryReceiver() throws Exception {
        // The view is captured before leaving, because the page is torn down afterwards.
        TextView temperature = (TextView) Device.view(Device.page(Device.start(), 2), R.id.battTemp);
        Device.leave();
        // After leaving, a broadcast with temperature 250 must not reach the page, and 1.5 s gives
        // the uptime timer time to fire; any throw on another thread would land in Device.crashes.
        Device.app().sendBroadcast(Device.battery(true, 45, 50).putExtra(BatteryManager.EXTRA_TEMPERATURE, 250));
        Device.waitFor(1500);
        assertEquals("31.2 \u00b0C", temperature.getText().toString());
        assertEquals(Collections.emptyList(), Device.crashes);
    }
}
