/*
 * Represents one trending item, filled through setters after the no-argument constructor, read
 * from a row of the favorite table, or rebuilt from a Parcel. Every field, id and date included,
 * is a String except favorite, which is an integer in the row and a byte in the Parcel. The Parcel
 * order is id, imageUrl, date, name, post, postLink, description, favorite.
 */
package com.dradarel.mahali.app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A trending blog item; the date is an epoch number kept as text, the image a path under the
 * CMS uploads folder.
 */
public class Trending implements Parcelable {
    private String id;
    private String imageUrl;
    private String date;
    private String name;
    private String post;
    private String postLink;
    private String description;
    /**
     * False by default, so an item built through setters is not a favorite until
     * setFavorite(true).
     */
    private boolean favorite;

    /**
     * Leaves every string null and favorite false until the setters fill them.
     */
    public Trending() {
    }

    /**
     * Reads a row of the favorite table.
     */
    public Trending(Cursor cursor) {
        // The key column is trending_id; the id stays a string and is not parsed as a number.
        id = cursor.getString(cursor.getColumnIndex("trending_id"));
        date = cursor.getString(cursor.getColumnIndex("date"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        imageUrl = cursor.getString(cursor.getColumnIndex("image"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        post = cursor.getString(cursor.getColumnIndex("post"));
        // The row's link column fills postLink.
        postLink = cursor.getString(cursor.getColumnIndex("link"));
        // Only exactly 1 counts as a favorite: a row value of 0, 2 or -1 all read as false.
        favorite = cursor.getInt(cursor.getColumnIndex("favorite")) == 1;
    }

    protected Trending(Parcel in) {
        id = in.readString();
        imageUrl = in.readString();
        date = in.readString();
        name = in.readString();
        post = in.readString();
        postLink = in.readString();
        description = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        favorite = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPostLink() {
        return postLink;
    }

    public void setPostLink(String postLink) {
        this.postLink = postLink;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(imageUrl);
        dest.writeString(date);
        dest.writeString(name);
        dest.writeString(post);
        dest.writeString(postLink);
        dest.writeString(description);
        // The boolean is encoded as a single byte, 1 for true and 0 for false, which the != 0 test
        // in the Parcel constructor decodes.
        dest.writeByte((byte) (favorite ? 1 : 0));
    }

    public static final Creator<Trending> CREATOR = new Creator<Trending>() {
        @Override
        public Trending createFromParcel(Parcel in) {
            return new Trending(in);
        }

        @Override
        public Trending[] newArray(int size) {
            return new Trending[size];
        }
    };
}
