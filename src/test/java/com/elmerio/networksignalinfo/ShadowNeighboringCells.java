/*
 * Registered through @Config on each screen test, it replaces getNeighboringCellInfo for every
 * TelephonyManager, while all other methods keep ShadowTelephonyManager's behaviour.
 */
package com.elmerio.networksignalinfo;

import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's part that Robolectric leaves unset: a phone lists its neighbouring cells, where
 * Robolectric returns null.
 */
@Implements(TelephonyManager.class)
public class ShadowNeighboringCells extends ShadowTelephonyManager {

    @Implementation
    protected List<NeighboringCellInfo> getNeighboringCellInfo() {
        // A new empty list on each call.
        return new ArrayList<>();
    }
}
