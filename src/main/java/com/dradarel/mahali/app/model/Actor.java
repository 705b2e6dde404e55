/*
 * Holds one cast member, built from a database row or rebuilt from a Parcel, and read through
 * getters only. The Cursor constructor finds each column by name. writeToParcel writes the three
 * strings in the same order the Parcel constructor reads them, so the two must change together.
 */
package com.dradarel.mahali.app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person of a movie's cast; type "director" or "actor".
 */
public class Actor implements Parcelable {
    private String name;
    private String imageUrl;
    private String type;

    /**
     * The cursor must be on a row that has name, image and type columns. The image column lands in
     * imageUrl.
     */
    public Actor(Cursor cursor) {
        name = cursor.getString(cursor.getColumnIndex("name"));
        imageUrl = cursor.getString(cursor.getColumnIndex("image"));
        type = cursor.getString(cursor.getColumnIndex("type"));
    }

    protected Actor(Parcel in) {
        name = in.readString();
        imageUrl = in.readString();
        type = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names, so this order (name, imageUrl, type) must match the reads
        // in the Parcel constructor exactly.
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(type);
    }

    public static final Creator<Actor> CREATOR = new Creator<Actor>() {
        @Override
        public Actor createFromParcel(Parcel in) {
            return new Actor(in);
        }

        @Override
        public Actor[] newArray(int size) {
            return new Actor[size];
        }
    };
}
