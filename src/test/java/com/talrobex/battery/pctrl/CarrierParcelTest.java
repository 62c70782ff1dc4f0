/*
 * Round-trips a Carrier through an Android Parcel with writeParcelable and readParcelable. The
 * test checks that a charging battery reading keeps its codes, numbers, text, flags and timestamp.
 * A fresh Carrier comes back with its flags off and a timestamp of 0.
 */
package com.talrobex.battery.pctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.talrobex.battery.pctrl.batterystate.BatteryInfo;
import com.talrobex.battery.pctrl.monitor.Carrier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarrierParcelTest {

    @Test
    public void batteryReadingSurvivesTheParcelRoundTrip() {
        // as the monitor codes a charging reading: status 0 charging, plug 0 AC, health 0 good
        Carrier carrier = new Carrier();
        carrier.batteryInfo.statusCode = 0;
        carrier.batteryInfo.plugCode = 0;
        carrier.batteryInfo.healthCode = 0;
        carrier.batteryInfo.percent = 87;
        carrier.batteryInfo.temperature = 31.5F;
        carrier.batteryInfo.voltage = 4200;
        carrier.batteryInfo.technology = "Li-ion";
        carrier.isCharging = true;
        carrier.isUsbConnected = false;
        carrier.isAcConnected = true;
        carrier.isWirelessConnected = false;
        carrier.isFull = false;
        carrier.isLowBattery = false;
        carrier.timestamp = 1234L;
        carrier.type = 0;

        // Parcels come from a pool and must be recycled after use.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(carrier, 0);
        // Rewinds to the start, since writing leaves the position at the end and a read from there
        // would find nothing.
        parcel.setDataPosition(0);
        // Carrier's class loader is passed so the parcelable's class can be resolved when it is
        // read.
        Carrier back = parcel.readParcelable(Carrier.class.getClassLoader());
        parcel.recycle();

        BatteryInfo info = back.batteryInfo;
        assertEquals(0, info.statusCode);
        assertEquals(0, info.plugCode);
        assertEquals(0, info.healthCode);
        assertEquals(87, info.percent);
        // The scale was never set on this reading, yet it comes back as 100.
        assertEquals(100, info.scale);
        assertEquals(31.5F, info.temperature, 0F);
        assertEquals(4200, info.voltage);
        assertEquals("Li-ion", info.technology);
        assertEquals(0, back.type);
        assertTrue(back.isCharging);
        assertTrue(back.isAcConnected);
        assertFalse(back.isUsbConnected);
        // The timestamp is a boxed Long, so it is compared as one.
        assertEquals(Long.valueOf(1234L), back.timestamp);

        // a carrier with no reading yet goes out with its flags off and no time
        parcel = Parcel.obtain();
        parcel.writeParcelable(new Carrier(), 0);
        parcel.setDataPosition(0);
        Carrier fresh = parcel.readParcelable(Carrier.class.getClassLoader());
        parcel.recycle();
        assertFalse(fresh.isCharging);
        // A carrier without a reading comes back with a timestamp of 0, not null.
        assertEquals(Long.valueOf(0L), fresh.timestamp);
    }
}
