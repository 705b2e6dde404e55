/*
 * Describes a city guide, built either from a joined row with guide_ prefixed columns or from
 * explicit values, and carries its categories and theaters as nested Parcelable lists. The row
 * constructor leaves drawable at 0 and both lists empty; categories are attached afterwards
 * through setCategories. writeToParcel and the Parcel constructor must agree on the field order:
 * id, name, image, drawable, categories, theaters.
 */
package com.dradarel.mahali.app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A city guide with its categories; the "movies" guide carries the city's theaters and a drawable
 * instead of an image URL.
 */
public class CityGuide implements Parcelable {
    private long id;
    private String name;
    private String image;
    private int drawable;
    /**
     * Starts empty, so a guide read from a cursor or built by the five-argument constructor
     * reports no categories instead of null.
     */
    private List<Category> categories = new ArrayList<>();
    private List<Theater> theaters = new ArrayList<>();

    public CityGuide(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("guide_id"));
        name = cursor.getString(cursor.getColumnIndex("guide_name"));
        image = cursor.getString(cursor.getColumnIndex("guide_image"));
    }

    public CityGuide(long id, String name, String image, int drawable, List<Theater> theaters) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.drawable = drawable;
        // Keeps the caller's list reference itself, not a copy, so later changes to that list show
        // up here.
        this.theaters = theaters;
    }

    protected CityGuide(Parcel in) {
        id = in.readLong();
        name = in.readString();
        image = in.readString();
        drawable = in.readInt();
        // createTypedArrayList rebuilds each element through that type's CREATOR, so Category and
        // Theater must also read fields in the order they write them.
        categories = in.createTypedArrayList(Category.CREATOR);
        theaters = in.createTypedArrayList(Theater.CREATOR);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getDrawable() {
        return drawable;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        // Replaces the list reference without copying it.
        this.categories = categories;
    }

    public List<Theater> getTheaters() {
        return theaters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(drawable);
        // Typed lists store no class names, so every element must be of the declared type for the
        // CREATOR on the reading side to parse it.
        dest.writeTypedList(categories);
        dest.writeTypedList(theaters);
    }

    public static final Creator<CityGuide> CREATOR = new Creator<CityGuide>() {
        @Override
        public CityGuide createFromParcel(Parcel in) {
            return new CityGuide(in);
        }

        @Override
        public CityGuide[] newArray(int size) {
            return new CityGuide[size];
        }
    };
}
