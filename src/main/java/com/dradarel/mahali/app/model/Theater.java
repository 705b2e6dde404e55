/*
 * Holds one cinema built from a row of the theater table or rebuilt from a Parcel. It only has
 * getters, so it does not change after construction. Price stays the text stored in the row rather
 * than a number. Both constructors fill the same six fields, and writeToParcel writes them in the
 * order the Parcel constructor reads them.
 */
package com.dradarel.mahali.app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cinema of the user's city, read from the theater table.
 */
public class Theater implements Parcelable {
    private long id;
    private String name;
    private String price;
    private String address;
    private double latitude;
    private double longitude;

    /**
     * The cursor must be on a row with theater_id, name, price, address, latitude and longitude
     * columns; the key column is theater_id, not a plain id.
     */
    public Theater(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("theater_id"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        // Kept as text, so any currency sign or formatting in the row passes through untouched.
        price = cursor.getString(cursor.getColumnIndex("price"));
        address = cursor.getString(cursor.getColumnIndex("address"));
        latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
    }

    protected Theater(Parcel in) {
        id = in.readLong();
        name = in.readString();
        price = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names; these six writes must stay in step with the six reads in
        // the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<Theater> CREATOR = new Creator<Theater>() {
        @Override
        public Theater createFromParcel(Parcel in) {
            return new Theater(in);
        }

        @Override
        public Theater[] newArray(int size) {
            return new Theater[size];
        }
    };
}
