/*
 * Checks that each My_Prefs getter returns a fixed default before anything is written, and that
 * values written through the setters come back from a second instance made on the same application
 * context. The read-back shows the values live in the application's stored preferences rather than
 * in the first object. Robolectric gives each test fresh application state, so the defaults are
 * seen here.
 */
package com.elmerio.networksignalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class My_PrefsTest {

    @Test
    public void returnsEachDefaultUntilWrittenThenTheWrittenValue() {
        // Only the application context is needed here, so Device.prepare is not called.
        My_Prefs prefs = new My_Prefs(Device.app());
        assertEquals("YOUR_ADMOB_INTERSTITIAL_UNIT_ID", prefs.getAddmob());
        assertEquals("", prefs.getAddbuddies());
        assertEquals("YOUR_ADMOB_BANNER_UNIT_ID", prefs.getAddbanner());
        assertFalse(prefs.isPolicyRead());
        assertEquals("", prefs.getShowbackads());
        assertEquals("http://promo.example/images/bannercallrecorder.png", prefs.getPromotedappimage());
        assertEquals("For recording your calls,Download the app Now!", prefs.getPromotedappdesc());
        assertEquals("https://play.google.com/store/apps/details?id=com.elmerio.callrecorder&hl=en",
                prefs.getPromotedappurl());
        assertEquals("1", prefs.getBackCampaignAppId());

        prefs.setAddmob("a");
        prefs.setAddbuddies("b");
        prefs.setAddbanner("c");
        prefs.setPolicyRead(true);
        prefs.setShowbackads("d");
        prefs.setPromotedappimage("e");
        prefs.setPromotedappdesc("f");
        prefs.setPromotedappurl("g");
        prefs.setBackCampaignAppId("7");

        // A new instance reads back what the first one wrote.
        My_Prefs again = new My_Prefs(Device.app());
        assertEquals("a", again.getAddmob());
        assertEquals("b", again.getAddbuddies());
        assertEquals("c", again.getAddbanner());
        assertTrue(again.isPolicyRead());
        assertEquals("d", again.getShowbackads());
        assertEquals("e", again.getPromotedappimage());
        assertEquals("f", again.getPromotedappdesc());
        assertEquals("g", again.getPromotedappurl());
        assertEquals("7", again.getBackCampaignAppId());
    }
}
