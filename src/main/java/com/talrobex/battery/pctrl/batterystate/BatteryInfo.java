/*
 * Carries one battery reading (status, plug and health codes, level, scale, temperature, voltage
 * and technology) across a Parcel. writeToParcel and the Parcel constructor must list the fields
 * in the same order and with the same widths, or every later field is read from the wrong offset.
 */
package com.talrobex.battery.pctrl.batterystate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable snapshot of battery readings. The status, plug and health codes are bytes, so each
 * holds only -128 to 127.
 */
public class BatteryInfo implements Parcelable {

    /**
     * A fresh instance reports 125 for each code, 0 for percent and 100 for scale, until these
     * fields are assigned.
     */
    public byte statusCode = 125;// 充电状态
    public byte plugCode = 125;// 充电方式
    public byte healthCode = 125;
    public int percent = 0;// 电池电量
    public int scale = 100; // 电池满格电量

    public float temperature;// 电池温度
    public int voltage;
    public String technology; // 电池技术


    public BatteryInfo() {
    }



    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte(statusCode);
        out.writeByte(plugCode);
        out.writeByte(healthCode);
        out.writeInt(percent);
        out.writeInt(scale);
        out.writeFloat(temperature);
        out.writeInt(voltage);
        // technology may be null, and writeString and readString carry a null through unchanged.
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
     * Reads three bytes, two ints, a float, an int and a string, in the exact sequence
     * writeToParcel wrote them.
     */
    public BatteryInfo(Parcel in) {
        statusCode = in.readByte();
        plugCode = in.readByte();
        healthCode = in.readByte();
        percent = in.readInt();
        scale = in.readInt();
        temperature = in.readFloat();
        voltage = in.readInt();
        technology = in.readString();
    }
}
