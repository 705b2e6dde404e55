/*
 * Holds a snapshot of current weather for one place, built from eight values in one constructor or
 * rebuilt from a Parcel. Temperatures are kept as text rather than numbers, and only temp and
 * location can change after construction. The Parcel constructor chains to the public one, so its
 * eight reads must match both the constructor's parameter order and the write order in
 * writeToParcel.
 */
package com.dradarel.mahali.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Current weather of a place; the icon is an OpenWeatherMap icon code and time the moment it was
 * fetched, in milliseconds (0 for weather that was never stored).
 */
public class Weather implements Parcelable {
    private String icon;
    private String temp;
    private String location;
    private String description;
    private String city_code;
    private String highTemp;
    private String lowTemp;
    /**
     * The age of a reading is the current time in milliseconds minus this value. For example, time
     * 1000 read at 601000 is 600000 ms, or 10 minutes old. A time of 0 makes the age the whole
     * epoch count, so unstored weather always looks older than any stored reading.
     */
    private long time;

    public Weather(String icon, String temp, String location, String description, String city_code,
                   String highTemp, String lowTemp, long time) {
        this.icon = icon;
        this.temp = temp;
        this.location = location;
        this.description = description;
        this.city_code = city_code;
        this.highTemp = highTemp;
        this.lowTemp = lowTemp;
        this.time = time;
    }

    protected Weather(Parcel in) {
        // Arguments are evaluated left to right: seven strings, icon through lowTemp, then the
        // long. Swapping two string reads would still compile but would silently swap those
        // fields.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readLong());
    }

    public String getIcon() {
        return icon;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getHighTemp() {
        return highTemp;
    }

    public String getLowTemp() {
        return lowTemp;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in constructor parameter order, ending with time, so the chained Parcel
        // constructor can read the values straight into it.
        dest.writeString(icon);
        dest.writeString(temp);
        dest.writeString(location);
        dest.writeString(description);
        dest.writeString(city_code);
        dest.writeString(highTemp);
        dest.writeString(lowTemp);
        dest.writeLong(time);
    }

    public static final Creator<Weather> CREATOR = new Creator<Weather>() {
        @Override
        public Weather createFromParcel(Parcel in) {
            return new Weather(in);
        }

        @Override
        public Weather[] newArray(int size) {
            return new Weather[size];
        }
    };
}
