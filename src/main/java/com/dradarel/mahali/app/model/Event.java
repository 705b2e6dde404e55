/*
 * Models an event or advert that can be filled by setters, read from a row of the event table, or
 * rebuilt from a Parcel. The cursor path always sets type to "event", splits the comma-joined
 * event_pics column into a list and leaves proximity at 0. All thirteen fields travel through the
 * Parcel in one fixed order. A new field has to be added to writeToParcel and to the Parcel
 * constructor at the same position, or every later value shifts.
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
 * An event or an advert (type "event" / "advert"). The date is as the server sends it, seconds
 * or milliseconds; proximity is the slider position.
 */
public class Event implements Parcelable {
    private long id;
    private String bannerUrl;
    private String name;
    private String location;
    private double latitude;
    private double longitude;
    private String address;
    private String description;
    private String contact;
    private long date;
    private double proximity;
    private String type;
    /**
     * Starts empty, so an event made with the no-argument constructor, or from a row without
     * pictures, returns an empty list rather than null.
     */
    private List<String> event_pics = new ArrayList<>();

    /**
     * Leaves numbers at 0, strings null and the picture list empty, for callers that fill the
     * event through setters.
     */
    public Event() {
    }

    /**
     * Reads a row of the event table, whose event_pics column holds the pictures joined by ",".
     */
    public Event(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("event_id"));
        date = cursor.getLong(cursor.getColumnIndex("date"));
        contact = cursor.getString(cursor.getColumnIndex("contact"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        bannerUrl = cursor.getString(cursor.getColumnIndex("banner"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        location = cursor.getString(cursor.getColumnIndex("location"));
        address = cursor.getString(cursor.getColumnIndex("address"));
        latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        // No type column is read from the row, so every cursor-built Event is an "event"; any
        // other type only arrives through setType or a Parcel.
        type = "event";
        String pics = cursor.getString(cursor.getColumnIndex("event_pics"));
        // TextUtils.isEmpty is true for both null and "", so the empty default stays. Without this
        // check, "".split(",") would give a one-element list holding "".
        if (!TextUtils.isEmpty(pics)) {
            // Example: "a.jpg,b.jpg" becomes ["a.jpg", "b.jpg"]. String.split drops trailing empty
            // parts, so "a.jpg," gives ["a.jpg"], while ",a.jpg" keeps a leading "". The ArrayList
            // copy makes the list resizable, which Arrays.asList alone is not.
            event_pics = new ArrayList<>(Arrays.asList(pics.split(",")));
        }
    }

    protected Event(Parcel in) {
        id = in.readLong();
        bannerUrl = in.readString();
        name = in.readString();
        location = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        description = in.readString();
        contact = in.readString();
        date = in.readLong();
        proximity = in.readDouble();
        type = in.readString();
        // Returns a fresh list, or null if null was written, which happens after
        // setEvent_pics(null).
        event_pics = in.createStringArrayList();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public double getProximity() {
        return proximity;
    }

    public void setProximity(double proximity) {
        this.proximity = proximity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getEvent_pics() {
        return event_pics;
    }

    public void setEvent_pics(List<String> event_pics) {
        // Stores the given reference without copying, so later edits to the caller's list change
        // this event.
        this.event_pics = event_pics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field for field; a mismatch would not fail at compile
        // time but would misread every value after it.
        dest.writeLong(id);
        dest.writeString(bannerUrl);
        dest.writeString(name);
        dest.writeString(location);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeString(contact);
        dest.writeLong(date);
        dest.writeDouble(proximity);
        dest.writeString(type);
        dest.writeStringList(event_pics);
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
