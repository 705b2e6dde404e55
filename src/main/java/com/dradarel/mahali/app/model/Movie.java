/*
 * Holds a movie built from one row of the movie table or rebuilt from a Parcel. The cursor
 * constructor turns the three comma-joined columns into lists through split and leaves actors
 * null; the cast is attached afterwards through setActors. Every field, actors included, is
 * written to the Parcel in the order the Parcel constructor reads it back.
 */
package com.dradarel.mahali.app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A movie showing at a theater, read from the movie table, whose show times, weekend shows and
 * screenshot URLs are joined by ",". The cast comes from the actor table.
 */
public class Movie implements Parcelable {
    private long id;
    private String name;
    private String type;
    private String rate;
    private String synopsis;
    private String time;
    private String poster;
    private String trailer;
    private List<String> dailyShow;
    private List<String> weekends;
    private List<String> screenShots;
    /**
     * Null for a cursor-built movie until setActors runs. writeTypedList and createTypedArrayList
     * carry that null through a Parcel unchanged.
     */
    private List<Actor> actors;

    public Movie(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("movie_id"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        type = cursor.getString(cursor.getColumnIndex("type"));
        rate = cursor.getString(cursor.getColumnIndex("rate"));
        synopsis = cursor.getString(cursor.getColumnIndex("synopsis"));
        time = cursor.getString(cursor.getColumnIndex("time"));
        poster = cursor.getString(cursor.getColumnIndex("poster"));
        trailer = cursor.getString(cursor.getColumnIndex("trailer"));
        // Each of the three list columns goes through the same split, so a null or empty column
        // becomes an empty list, never null.
        dailyShow = split(cursor.getString(cursor.getColumnIndex("daily_show")));
        weekends = split(cursor.getString(cursor.getColumnIndex("weekends")));
        screenShots = split(cursor.getString(cursor.getColumnIndex("screenshots")));
    }

    protected Movie(Parcel in) {
        id = in.readLong();
        name = in.readString();
        type = in.readString();
        rate = in.readString();
        synopsis = in.readString();
        time = in.readString();
        poster = in.readString();
        trailer = in.readString();
        dailyShow = in.createStringArrayList();
        weekends = in.createStringArrayList();
        screenShots = in.createStringArrayList();
        actors = in.createTypedArrayList(Actor.CREATOR);
    }

    /**
     * Returns a new resizable list of the comma-separated parts of joined. Example:
     * "10:00,13:30,18:00" gives ["10:00", "13:30", "18:00"]. Parts are not trimmed, so "10:00,
     * 13:30" yields " 13:30" with its leading space. String.split drops trailing empty parts, so
     * "10:00," gives ["10:00"], while ",10:00" keeps a leading "".
     */
    private static List<String> split(String joined) {
        // Catches both null and "", since "".split(",") would yield a list holding one empty
        // string.
        if (TextUtils.isEmpty(joined)) {
            return new ArrayList<>();
        }
        // Arrays.asList is fixed-size, so it is copied into an ArrayList that callers can grow.
        return new ArrayList<>(Arrays.asList(joined.split(",")));
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getRate() {
        return rate;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTime() {
        return time;
    }

    public String getPoster() {
        return poster;
    }

    public String getTrailer() {
        return trailer;
    }

    public List<String> getDailyShow() {
        return dailyShow;
    }

    public List<String> getWeekends() {
        return weekends;
    }

    public List<String> getScreenShots() {
        return screenShots;
    }

    public List<Actor> getActors() {
        return actors;
    }

    public void setActors(List<Actor> actors) {
        // Stores the caller's reference without copying.
        this.actors = actors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field for field, ending with the three string lists
        // and then actors.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(rate);
        dest.writeString(synopsis);
        dest.writeString(time);
        dest.writeString(poster);
        dest.writeString(trailer);
        dest.writeStringList(dailyShow);
        dest.writeStringList(weekends);
        dest.writeStringList(screenShots);
        dest.writeTypedList(actors);
    }

    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };
}
