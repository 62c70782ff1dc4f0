package com.talrobex.battery.pctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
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
        Intent changed = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 87).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        Carrier carrier = new Carrier();
        carrier.batteryInfo.level = (byte) changed.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        carrier.batteryInfo.scale = (byte) changed.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        carrier.batteryInfo.status = (byte) changed.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        carrier.batteryInfo.temperature = changed.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        carrier.batteryInfo.technology = changed.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        carrier.isCharging = true;
        carrier.isUsbConnected = false;
        carrier.isAcConnected = true;
        carrier.isWirelessConnected = false;
        carrier.isFull = false;
        carrier.isLowBattery = false;
        carrier.timestamp = 1234L;
        carrier.type = 0;

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(carrier, 0);
        parcel.setDataPosition(0);
        Carrier back = parcel.readParcelable(Carrier.class.getClassLoader());
        parcel.recycle();

        BatteryInfo info = back.batteryInfo;
        assertEquals(87, info.level);
        assertEquals(100, info.scale);
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, info.status);
        assertEquals(315, info.temperature);
        assertEquals("Li-ion", info.technology);
        assertEquals(0, back.type);
        assertTrue(back.isCharging);
        assertTrue(back.isAcConnected);
        assertFalse(back.isUsbConnected);
        assertEquals(Long.valueOf(1234L), back.timestamp);

        // a carrier with no reading yet goes out with its flags off and no time
        parcel = Parcel.obtain();
        parcel.writeParcelable(new Carrier(), 0);
        parcel.setDataPosition(0);
        Carrier fresh = parcel.readParcelable(Carrier.class.getClassLoader());
        parcel.recycle();
        assertFalse(fresh.isCharging);
        assertEquals(Long.valueOf(0L), fresh.timestamp);
    }
}
