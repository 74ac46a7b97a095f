/*
 * Checks the Mobile page, pager position 0, against the telephony state from Device.prepare:
 * operator, network codes, cell and phone type. It checks how the page shows signal readings
 * arriving through the phone's listener, that leaving stops that listener, and that the page's
 * static and instance IP helpers agree with the real network interfaces of the machine running the
 * test.
 */
package com.elmerio.networksignalinfo;

import static com.elmerio.networksignalinfo.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNeighboringCells.class)
public class MobileTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void showsNetworkSimCellAndPhone() {
        Fragment page = Device.page(Device.start(), 0);
        assertEquals("Example Net", text(page, R.id.netOperator));
        assertEquals("Example SIM", text(page, R.id.simOperator));
        assertEquals("HSPA", text(page, R.id.netType));
        // The operator string "310260" is split into its first three digits, the MCC, and the
        // rest, the MNC.
        assertEquals("310 (MCC - Mobile Country Code)", text(page, R.id.mcc));
        assertEquals("260 (MNC - Mobile Network Code)", text(page, R.id.mnc));
        assertEquals("us", text(page, R.id.countrycode));
        assertEquals("98765", text(page, R.id.cellid));
        assertEquals("4321 (LAC - Local Area Code)", text(page, R.id.lac));
        assertEquals("192.168.1.23 (WLAN IP)", text(page, R.id.ip));
        assertEquals("GSM", text(page, R.id.phonetype));
        assertEquals("356938035643809", text(page, R.id.deviceid));
    }

    @Test
    public void unlistedTypesAndShortOperatorCodesLeaveTheirViews() {
        ShadowTelephonyManager phone = Device.phone();
        // A three-digit operator, an unlisted network type and an unlisted phone type are each
        // expected to leave their view blank rather than show something else.
        phone.setNetworkOperator("310");
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_SIP);
        Fragment page = Device.page(Device.start(), 0);
        assertEquals("", text(page, R.id.mcc));
        assertEquals("", text(page, R.id.mnc));
        assertEquals("", text(page, R.id.netType));
        assertEquals("", text(page, R.id.phonetype));
        assertEquals("", text(page, R.id.cellid));
    }

    @Test
    public void signalChangesSetAsuDbmAndStrength() throws Exception {
        Fragment page = Device.page(Device.start(), 0);
        // At −91 dBm the expected ASU is (−91 + 113) / 2 = 11.
        Device.phone().setSignalStrength(Device.gsm(-91));
        Device.idle();
        assertEquals("11", text(page, R.id.asu));
        assertEquals("-91", text(page, R.id.dbm));
        assertEquals("11 ASU", text(page, R.id.netStrength));
        assertEquals(35, ((GaugeView) Device.view(page, R.id.gauge_view1)).targetValue, 0);

        // no GSM reading: 99, unknown
        Device.phone().setSignalStrength(SignalStrengthBuilder.newBuilder().build());
        Device.idle();
        assertEquals("11", text(page, R.id.asu));
        assertEquals("-91", text(page, R.id.dbm));

        Device.phone().setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        SignalStrength lte = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthLteBuilder.newBuilder().setRssi(-60).build())).build();
        // Fetched by reflection to learn the LTE value this SDK reports for an RSSI of −60, so the
        // expected texts follow whatever the framework computes.
        int reported = (int) SignalStrength.class.getMethod("getLteSignalStrength").invoke(lte);
        Device.phone().setSignalStrength(lte);
        Device.idle();
        assertEquals(String.valueOf(reported), text(page, R.id.asu));
        // The inverse of the ASU formula: a reported 20, for example, gives 20 × 2 − 113 = −73.
        assertEquals(String.valueOf(reported * 2 - 113), text(page, R.id.dbm));

        // no LTE reading: 99, unknown, as devices before Android 10 report it
        Device.phone().setSignalStrength(new SignalStrength() {
            @Override
            public int getLteSignalStrength() {
                return 99;
            }
        });
        Device.idle();
        assertEquals(String.valueOf(reported), text(page, R.id.asu));
        assertEquals(String.valueOf(reported * 2 - 113), text(page, R.id.dbm));
    }

    @Test
    public void leavingStopsTheSignalListener() {
        // The view is captured before leaving, because the page is torn down afterwards.
        TextView asu = (TextView) Device.view(Device.page(Device.start(), 0), R.id.asu);
        Device.leave();
        Device.phone().setSignalStrength(Device.gsm(-91));
        Device.idle();
        // Still 20, the ASU of start's −73 dBm reading, so the −91 pushed after leaving was never
        // applied.
        assertEquals("20", asu.getText().toString());
    }

    @Test
    public void ipHelpersReturnANonLoopbackAddressOfThisMachine() throws Exception {
        boolean any = false;
        boolean ipv4 = false;
        for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(intf.getInetAddresses())) {
                any |= !address.isLoopbackAddress();
                ipv4 |= !address.isLoopbackAddress() && address instanceof Inet4Address;
            }
        }
        String mobileIp = Mobile.getMobileIP();
        String localIp = new Mobile().getLocalIpAddress();
        // Any non-loopback address means getMobileIP must return one; none means it must return
        // null.
        assertEquals(any, mobileIp != null);
        // getLocalIpAddress is held to IPv4 only, so it is compared with the IPv4 flag.
        assertEquals(ipv4, localIp != null);
        if (any) {
            InetAddress address = InetAddress.getByName(mobileIp);
            assertTrue(!address.isLoopbackAddress() && NetworkInterface.getByInetAddress(address) != null);
        }
        if (ipv4) {
            InetAddress address = InetAddress.getByName(localIp);
            assertTrue(address instanceof Inet4Address && !address.isLoopbackAddress());
            assertTrue(NetworkInterface.getByInetAddress(address) != null);
        }
    }
}
