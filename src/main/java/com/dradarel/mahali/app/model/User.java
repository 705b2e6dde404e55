/*
 * Holds the signed-in account's identity and settings in memory; unlike the other models here it
 * is not Parcelable. The identity fields socialId, socialName and type are fixed by the
 * constructor. Location, coordinates and the remaining preferences are filled afterwards through
 * setters.
 */
package com.dradarel.mahali.app.model;

/**
 * The signed-in account as AccountUtils stores it. The social id starts with the provider's
 * letter ('F' Facebook, 'G' Google, 'T' Twitter) and is empty for a guest.
 */
public class User {
    /**
     * Only set by the constructor, so switching accounts means building a new User.
     */
    private String socialId;
    private String socialName;
    /**
     * Stored from the constructor only; no setter changes it.
     */
    private String type;
    private String activeUser;
    private String location;
    private String locationPreference;
    /**
     * Latitude and longitude read 0.0 until their setters run, which cannot be told apart from a
     * real position at 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * Both flags default to false until their setters run.
     */
    private boolean movieActive;
    private boolean addedToTopic;
    /**
     * Defaults to 0, the first tab index, until setCurrentTheaterTab is called.
     */
    private int currentTheaterTab;

    public User(String socialId, String socialName, String type) {
        this.socialId = socialId;
        this.socialName = socialName;
        this.type = type;
    }

    public String getSocialId() {
        return socialId;
    }

    public String getSocialName() {
        return socialName;
    }

    public String getActiveUser() {
        return activeUser;
    }

    public void setActiveUser(String activeUser) {
        this.activeUser = activeUser;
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

    public void setMovieActive(boolean movieActive) {
        this.movieActive = movieActive;
    }

    public void setAddedToTopic(boolean addedToTopic) {
        this.addedToTopic = addedToTopic;
    }

    public void setCurrentTheaterTab(int currentTheaterTab) {
        this.currentTheaterTab = currentTheaterTab;
    }

    public void setLocationPreference(String locationPreference) {
        this.locationPreference = locationPreference;
    }
}
