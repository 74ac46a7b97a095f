/*
 * Inflates activity_main and fills its ViewPager with one fragment per entry of the pages string
 * array. Positions 0 to 3 map to Mobile, Wifi, CellInfo and RefreshSignal. The page count and
 * titles both come from that array, so the array's length and order must match the switch below.
 */
package com.elmerio.networksignalinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The launcher activity: shows the four screens as titled pages that are swiped through.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final String[] titles = getResources().getStringArray(R.array.pages);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // All pages stay created, so each screen's timers and listeners keep their views.
        pager.setOffscreenPageLimit(titles.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                case 0:
                    return new Mobile();
                case 1:
                    return new Wifi();
                case 2:
                    return new CellInfo();
                // Every position from 3 up gets a RefreshSignal, so if the pages array grew
                // longer, each extra title would show another RefreshSignal.
                default:
                    return new RefreshSignal();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Reads the array by position with no bounds check; the pager only asks for
                // positions below getCount.
                return titles[position];
            }
        });
    }
}
