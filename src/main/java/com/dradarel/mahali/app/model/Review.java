/*
 * Carries one review: rate, date, text, reviewer name, and an id that the public constructor does
 * not take and that comes only through setId or a Parcel. In the Parcel the id sits last, after
 * the four constructor fields. That lets the Parcel constructor chain to the public one and then
 * read the id.
 */
package com.dradarel.mahali.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A rating (1 to 5) with its text, by the reviewer's social name. The date is as the backend
 * sends it, seconds or milliseconds.
 */
public class Review implements Parcelable {
    private long id;
    /**
     * The range 1 to 5 is not checked here; setRate stores any int.
     */
    private int rate;
    private long date;
    private String review;
    private String name;

    public Review(int rate, long date, String review, String name) {
        this.rate = rate;
        this.date = date;
        this.review = review;
        this.name = name;
    }

    protected Review(Parcel in) {
        // Arguments are evaluated left to right, reading an int, a long and two strings in the
        // order writeToParcel writes them. The id can only be read after this call because it was
        // written last.
        this(in.readInt(), in.readLong(), in.readString(), in.readString());
        id = in.readLong();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public long getDate() {
        return date;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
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
        dest.writeInt(rate);
        dest.writeLong(date);
        dest.writeString(review);
        dest.writeString(name);
        // Written last to match the read order in the Parcel constructor; moving it would shift
        // every field.
        dest.writeLong(id);
    }

    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel in) {
            return new Review(in);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };
}
