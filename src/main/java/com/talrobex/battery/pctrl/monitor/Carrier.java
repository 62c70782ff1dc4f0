/*
 * Bundles a BatteryInfo with device setting levels and charging flags into one Parcelable message.
 * writeToParcel nests the BatteryInfo first, then the ints, the six flags and the timestamp.
 * CREATOR then hands the Parcel to the private constructor, which reads the values back in that
 * sequence. The Boolean and Long fields start as null to mark them unset, but that distinction
 * does not survive a Parcel round trip.
 */
package com.talrobex.battery.pctrl.monitor;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrobex.battery.pctrl.batterystate.BatteryInfo;

public class Carrier implements Parcelable {
    public BatteryInfo batteryInfo = null; //电池信息

    /**
     * These are defaults for a new instance only, and the Parcel constructor overwrites every one
     * of them.
     */
    public int type = 4;

    public int networkState = 4;

    public int bluetoothState = 4;

    public int gpsState = 0;

    public int backgroundDataState = 0;

    public int brightnessLevel = 3;
    //充电中
    public Boolean isCharging = null;
    //USB充电
    public Boolean isUsbConnected = null;
    //AC充电
    public Boolean isAcConnected = null;
    //无线充电
    public Boolean isWirelessConnected = null;
    //充满电
    public Boolean isFull = null;
    //低电量
    public Boolean isLowBattery = null;

    public int screenTimeoutLevel = 5;
    //消息时间戳
    public Long timestamp = null;

    public Carrier() {
        // A Carrier built here always holds a fresh BatteryInfo with that class's default
        // readings, rather than the null the field starts with.
        batteryInfo = new BatteryInfo();
    }

    /**
     * Write order must mirror the private Parcel constructor. Each Boolean flag goes out as one
     * byte, 1 for true and 0 for false or unset; an unset timestamp goes out as 0.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(batteryInfo, flags);
        out.writeInt(type);
        out.writeInt(networkState);
        out.writeInt(bluetoothState);
        out.writeInt(gpsState);
        out.writeInt(backgroundDataState);
        out.writeInt(brightnessLevel);
        out.writeByte((byte) (Boolean.TRUE.equals(isCharging) ? 1 : 0));
        out.writeByte((byte) (Boolean.TRUE.equals(isUsbConnected) ? 1 : 0));
        out.writeByte((byte) (Boolean.TRUE.equals(isAcConnected) ? 1 : 0));
        out.writeByte((byte) (Boolean.TRUE.equals(isWirelessConnected) ? 1 : 0));
        out.writeByte((byte) (Boolean.TRUE.equals(isFull) ? 1 : 0));
        out.writeByte((byte) (Boolean.TRUE.equals(isLowBattery) ? 1 : 0));
        out.writeInt(screenTimeoutLevel);
        out.writeLong(timestamp == null ? 0L : timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Carrier> CREATOR
            = new Creator<Carrier>() {
        @Override
        public Carrier createFromParcel(Parcel source) {
            return new Carrier(source);
        }

        @Override
        public Carrier[] newArray(int size) {
            return new Carrier[size];
        }
    };

    private Carrier(Parcel in) {
        // BatteryInfo's class loader is passed so the nested object's CREATOR can be found while
        // unmarshalling.
        batteryInfo = in.readParcelable(BatteryInfo.class.getClassLoader());
        type = in.readInt();
        networkState = in.readInt();
        bluetoothState = in.readInt();
        gpsState = in.readInt();
        backgroundDataState = in.readInt();
        brightnessLevel = in.readInt();
        // A flag reads back as true only when its byte is exactly 1. So a flag that was null
        // before writing comes back as false, never null.
        isCharging = byteToBoolean(in.readByte());
        isUsbConnected = byteToBoolean(in.readByte());
        isAcConnected = byteToBoolean(in.readByte());
        isWirelessConnected = byteToBoolean(in.readByte());
        isFull = byteToBoolean(in.readByte());
        isLowBattery = byteToBoolean(in.readByte());
        screenTimeoutLevel = in.readInt();
        // A timestamp that was null is written as 0, so it comes back as the Long 0, not null.
        timestamp = in.readLong();
    }

    /**
     * Any byte other than 1, such as 0 or 2, yields false.
     */
    public final boolean byteToBoolean(byte b) {
        return b == 1;
    }
}
