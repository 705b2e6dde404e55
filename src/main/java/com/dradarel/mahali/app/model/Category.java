/*
 * Pairs a category id with its name so it can pass between Android components as a Parcel. The
 * Parcel constructor chains to the public one.
 */
package com.dradarel.mahali.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of places inside a city guide.
 */
public class Category implements Parcelable {
    private long id;
    private String name;

    public Category(long id, String name) {
        this.id = id;
        this.name = name;
    }

    protected Category(Parcel in) {
        // Java evaluates arguments left to right, so readLong runs before readString, the same
        // order writeToParcel writes them.
        this(in.readLong(), in.readString());
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
