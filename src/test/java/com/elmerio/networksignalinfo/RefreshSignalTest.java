/*
 * Checks the Refresh button on pager position 3 through a whole run. While running, the button is
 * disabled and Wi-Fi is turned off; at the end the page shows "Finish", Wi-Fi is back on and the
 * button works again. The second test leaves the app mid-run and expects Wi-Fi turned back on with
 * nothing thrown. Each test calls Device.prepare itself rather than through @Before.
 */
package com.elmerio.networksignalinfo;

import static com.elmerio.networksignalinfo.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNeighboringCells.class)
public class RefreshSignalTest {

    @Test
    public void refreshRunsTheRingWithWifiOffBetweenItsStages() throws Exception {
        Device.prepare();
        Fragment page = Device.page(Device.start(), 3);
        View button = Device.view(page, R.id.btn_refresh);

        // The button is expected to disable itself at once on the click.
        button.performClick();
        assertFalse(button.isEnabled());
        // about twenty ticks of 100 ms, run on the UI thread together: past 15, before 30
        Device.waitFor(2000);
        assertEquals("disconnect...", text(page, R.id.refresh_info));
        assertFalse(Device.wifi().isWifiEnabled());
        assertFalse(button.isEnabled());

        // Waits up to 15 s for the run to end.
        Device.waitUntil(() -> text(page, R.id.refresh_info).equals("Finish"), 15000);
        assertEquals("Finish", text(page, R.id.refresh_info));
        assertTrue(Device.wifi().isWifiEnabled());
        assertTrue(button.isEnabled());

        // A second click must start a fresh run: within 1 s the text leaves "Finish" for
        // "Start..." and the button is disabled again.
        button.performClick();
        Device.waitUntil(() -> !text(page, R.id.refresh_info).equals("Finish"), 1000);
        assertEquals("Start...", text(page, R.id.refresh_info));
        assertFalse(button.isEnabled());
    }

    @Test
    public void leavingMidRunStopsItAndTurnsWifiBackOn() throws Exception {
        Device.prepare();
        Device.view(Device.page(Device.start(), 3), R.id.btn_refresh).performClick();
        Device.waitFor(2000);
        assertFalse(Device.wifi().isWifiEnabled());
        // Leaving while Wi-Fi is off; 4 s later it must be on again.
        Device.leave();
        Device.waitFor(4000);
        assertTrue(Device.wifi().isWifiEnabled());
        assertEquals(Collections.emptyList(), Device.crashes);
    }
}
