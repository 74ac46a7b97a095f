/*
 * Launches the app on the prepared device state. It checks that the pager holds the four screens
 * in order with their titles, and that each page's banner container holds a visible ad view.
 */
package com.elmerio.networksignalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNeighboringCells.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void showsTheFourPages() {
        MainActivity activity = Device.start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        Class<?>[] screens = {Mobile.class, Wifi.class, CellInfo.class, RefreshSignal.class};
        String[] titles = {"Mobile", "Wifi", "Cell Info", "Refresh Signal"};
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Switching pages and then idling lets the pager finish settling before the page is
            // looked up.
            pager.setCurrentItem(i);
            Device.idle();
            Fragment page = Device.page(activity, i);
            assertTrue(screens[i].isInstance(page));
            assertNotNull(page.getView());
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
    }

    @Test
    public void eachPageShowsItsLoadedBanner() {
        MainActivity activity = Device.start();
        // No page switching is needed here: all four pages are created at launch.
        for (int i = 0; i < 4; i++) {
            LinearLayout myAdd = (LinearLayout) Device.view(Device.page(activity, i), R.id.myAdd);
            // The banner is expected as the first child of the myAdd container.
            assertTrue(myAdd.getChildAt(0) instanceof AdView);
            assertEquals(View.VISIBLE, myAdd.getChildAt(0).getVisibility());
        }
    }
}
