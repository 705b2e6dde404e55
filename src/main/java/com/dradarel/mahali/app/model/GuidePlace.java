/*
 * Holds one place of a guide category, filled through setters after the no-argument constructor
 * and passed between components as a Parcel. Ratings are kept as a total and a count, so a mean is
 * rating divided by raters. For example, 14 over 4 raters is 3.5 in floating point but 3 in long
 * arithmetic. The reviews and picture lists have no setters and start empty, so callers add to the
 * lists the getters return. The single user review is written with writeParcelable, which also
 * carries null.
 */
package com.dradarel.mahali.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A place of a guide category. rating is the sum of all rates and raters their count; reviews
 * holds every review, the signed-in user's own included, which review also holds (null when there
 * is none). proximity is the distance from the user in kilometres.
 */
public class GuidePlace implements Parcelable {
    private long id;
    private String name;
    private String address;
    private String location;
    private double latitude;
    private double longitude;
    private String contact;
    private String mail;
    private String description;
    /**
     * Sum of every rate given, not a mean; it only makes sense together with raters.
     */
    private long rating;
    private long raters;
    private double proximity;
    /**
     * May be null; writeParcelable records a null marker and readParcelable returns null, so a
     * place with no user review round-trips unchanged.
     */
    private Review review;
    /**
     * No setter exists, so entries are added to the list returned by getReviews; the empty start
     * means that call never returns null on a new place.
     */
    private List<Review> reviews = new ArrayList<>();
    private List<String> place_pics = new ArrayList<>();

    public GuidePlace() {
    }

    protected GuidePlace(Parcel in) {
        id = in.readLong();
        name = in.readString();
        address = in.readString();
        location = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        contact = in.readString();
        mail = in.readString();
        description = in.readString();
        rating = in.readLong();
        raters = in.readLong();
        proximity = in.readDouble();
        // readParcelable looks up the class name that writeParcelable stored and needs a class
        // loader to find it; Review's own loader is used.
        review = in.readParcelable(Review.class.getClassLoader());
        // Depends on Review.CREATOR and on every element written by writeTypedList being a Review,
        // since no class names are stored per element.
        reviews = in.createTypedArrayList(Review.CREATOR);
        place_pics = in.createStringArrayList();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getRating() {
        return rating;
    }

    public void setRating(long rating) {
        this.rating = rating;
    }

    public long getRaters() {
        return raters;
    }

    public void setRaters(long raters) {
        this.raters = raters;
    }

    public double getProximity() {
        return proximity;
    }

    public void setProximity(double proximity) {
        this.proximity = proximity;
    }

    public Review getReview() {
        return review;
    }

    public void setReview(Review review) {
        this.review = review;
    }

    public List<Review> getReviews() {
        // Returns the live list, so callers' changes alter this place directly.
        return reviews;
    }

    public List<String> getPlace_pics() {
        // Returns the live list; the field itself can only be replaced through the Parcel
        // constructor.
        return place_pics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor exactly, with review before reviews and
        // place_pics last.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(location);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(contact);
        dest.writeString(mail);
        dest.writeString(description);
        dest.writeLong(rating);
        dest.writeLong(raters);
        dest.writeDouble(proximity);
        // Forwards the flags this method received to the nested Review.
        dest.writeParcelable(review, flags);
        dest.writeTypedList(reviews);
        dest.writeStringList(place_pics);
    }

    public static final Creator<GuidePlace> CREATOR = new Creator<GuidePlace>() {
        @Override
        public GuidePlace createFromParcel(Parcel in) {
            return new GuidePlace(in);
        }

        @Override
        public GuidePlace[] newArray(int size) {
            return new GuidePlace[size];
        }
    };
}
