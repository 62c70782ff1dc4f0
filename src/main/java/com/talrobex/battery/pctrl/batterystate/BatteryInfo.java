package com.talrobex.battery.pctrl.batterystate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable snapshot of battery readings. Level, scale and status are bytes, so each holds only
 * -128 to 127.
 */
public class BatteryInfo implements Parcelable {

    public byte level = 125;// 电池电量
    public byte scale = 125;// 电池满格电量
    public byte status = 125;
    public int temperature = 0;// 电池温度
    public int capacity = 100; // 电池容量

    public float power;
    public int chargeCounter;
    public String technology; // 电池技术


    public BatteryInfo() {
    }



    /**
     * Field order here must match the Parcel constructor exactly, because a Parcel carries no
     * field names.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte(level);
        out.writeByte(scale);
        out.writeByte(status);
        out.writeInt(temperature);
        out.writeInt(capacity);
        out.writeFloat(power);
        out.writeInt(chargeCounter);
        out.writeString(technology);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BatteryInfo> CREATOR
            = new Creator<BatteryInfo>() {
        @Override
        public BatteryInfo createFromParcel(Parcel source) {
            return new BatteryInfo(source);
        }

        @Override
        public BatteryInfo[] newArray(int size) {
            return new BatteryInfo[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes. A new field must go into both at the same
     * position.
     */
    public BatteryInfo(Parcel in) {
        level = in.readByte();
        scale = in.readByte();
        status = in.readByte();
        temperature = in.readInt();
        capacity = in.readInt();
        power = in.readFloat();
        chargeCounter = in.readInt();
        technology = in.readString();
    }
}
