/*
 * The pager holds all pages from launch, so setCurrentItem can move through them without idling.
 * The refresh page is waited on until "Finish", up to 30 s; other pages wait 2.5 s so their timers
 * fill their views. Each page's view tree is then printed depth-first.
 */
package com.elmerio.networksignalinfo;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app as a user would, on a device state that Device gives: shows each page in turn,
 * presses Refresh and waits for "Finish", and prints each TextView's id and text.
 * Run it with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNeighboringCells.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Device.prepare();
        MainActivity activity = Device.start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // No idle follows here; the waits below run the main looper.
            pager.setCurrentItem(i);
            Fragment page = Device.page(activity, i);
            if (page instanceof RefreshSignal) {
                Device.view(page, R.id.btn_refresh).performClick();
                Device.waitUntil(() -> Device.text(page, R.id.refresh_info).equals("Finish"), 30000);
            } else {
                Device.waitFor(2500);
            }
            System.out.println("== " + pager.getAdapter().getPageTitle(i));
            print(page.getView());
        }
    }

    private static void print(View view) {
        // Buttons are TextViews too, so any with an id are printed; TextViews without an id are
        // skipped.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": "
                    + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
