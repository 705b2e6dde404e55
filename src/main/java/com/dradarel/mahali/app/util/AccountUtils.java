package com.dradarel.mahali.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.dradarel.mahali.app.MahaliApplication;
import com.dradarel.mahali.app.model.User;
import com.dradarel.mahali.app.provider.GuideContract;

/**
 * This class is used to capture user data and save it to the device
 */
public class AccountUtils {
    /**
     * Every key below lives in this one private preferences file. SettingUtils keeps its keys in
     * the app's default preferences file, a separate file.
     */
    public static final String PREFERENCE = "com.dradarel.mahali.account";
    public static final String PREFIX_PREF_CURRENT_BG_ID = "background_id";
    public static final String PREFIX_PREF_CURRENT_LOCATION = "current_location";
    public static final String PREFIX_PREF_GCM_ID = "gcm_id";
    public static final String PREFIX_PREF_SOCIAL_ID = "social_id";
    public static final String PREFIX_PREF_SOCIAL_NAME = "social_name";
    public static final String PREFIX_PREF_SOCIAL_TYPE = "type";
    public static final String PREFIX_PREF_USER_CURRENT_TAB = "movie_tab";
    public static final String PREFIX_PREF_USER_MOVIE = "allow_movie";
    public static final String PREFIX_ADDED_TO_TOPIC = "topic";
    public static final String PREFIX_PREF_ACTIVE_ACCOUNT = "active_account";
    public static final String PREFIX_LOCATION_PREFERENCE = "location_preference";
    // location details
    public static final String PREFIX_PREF_USER_LATITUDE = "latitude";
    public static final String PREFIX_PREF_USER_LONGITUDE = "longitude";
    private static final String TAG = AccountUtils.class.getSimpleName();

    private static SharedPreferences getSharedPreference(Context context) {
        return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * Confirm if the user really want to logout
     *
     * @param context
     * @param listener
     */
    public static void promptConfirmLogout(Context context, DialogInterface.OnClickListener listener) {
        // The "No" button has a null listener, so it only closes the dialog. Only "Yes" runs the
        // listener, and the dialog itself signs nobody out.
        new AlertDialog.Builder(context)
                .setTitle("Logout")
                .setMessage("Do you want to log out Mahali?")
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", listener)
                .show();
    }

    /**
     * get currently signed in user
     *
     * @return active account of the user
     */
    public static String getActiveAccount(Context context) {
        // Returns the token stored by setupUser. It is null before any sign-in and after
        // logoutUser.
        return getSharedPreference(context).getString(PREFIX_PREF_ACTIVE_ACCOUNT, null);
    }

    /**
     * get the registered GCM id
     *
     * @return GCM id
     */
    public static String getGcmRegisteredId(Context context) {
        // Null until addGCMToken stores a token. logoutUser does not remove this key, so the id
        // survives sign-out.
        return getSharedPreference(context).getString(PREFIX_PREF_GCM_ID, null);
    }

    /**
     * Save user background
     *
     * @param context
     * @param backgroundId
     */
    public static void setCurrentBackgroundId(Context context, int backgroundId) {
        // commit() writes synchronously on the calling thread and returns only once the file is
        // updated.
        getSharedPreference(context).edit().putInt(PREFIX_PREF_CURRENT_BG_ID, backgroundId).commit();
    }

    /**
     * Save the selected movie tab
     *
     * @param context
     * @param currentTab
     */
    public static void setCurrentTheaterTab(Context context, int currentTab) {
        getSharedPreference(context).edit().putInt(PREFIX_PREF_USER_CURRENT_TAB, currentTab).commit();
    }

    /**
     * change user movie preference
     *
     * @param context
     * @param allowed
     */
    public static void setMovieAllowed(Context context, boolean allowed) {
        getSharedPreference(context).edit().putBoolean(PREFIX_PREF_USER_MOVIE, allowed).commit();
    }

    /**
     * change whether the user was added to the topic
     *
     * @param context
     * @param allowed
     */
    public static void setAddedToTopic(Context context, boolean allowed) {
        getSharedPreference(context).edit().putBoolean(PREFIX_ADDED_TO_TOPIC, allowed).commit();
    }

    /**
     * get the current background
     *
     * @param context
     * @return id of the current background
     */
    public static int getCurrentBackgroundId(Context context) {
        // Returns 0 when no background has been saved.
        return getSharedPreference(context).getInt(PREFIX_PREF_CURRENT_BG_ID, 0);
    }

    /**
     * Check if user is already signed in
     *
     * @param context
     * @return boolean is user is signed in or not
     */
    public static boolean hasActiveUserAccount(Context context) {
        // An empty token counts as signed out, the same as a missing one.
        return !TextUtils.isEmpty(AccountUtils.getActiveAccount(context));
    }


    /**
     * generic methods to save a singly value in preferences
     *
     * @param context
     * @param key
     * @param value
     */
    public static void setStringAccountPreference(Context context, String key, String value) {
        // The key is not limited to the constants above, so a caller can overwrite any account
        // field through this method.
        getSharedPreference(context).edit().putString(key, value).commit();
    }

    /**
     * generic methods to save a singly value in preferences
     *
     * @param context
     * @param key
     * @param value
     */
    public static void setFloatAccountPreference(Context context, String key, float value) {
        getSharedPreference(context).edit().putFloat(key, value).commit();
    }

    /**
     * Save user details after a successfully login
     *
     * @param context
     * @param user_name
     * @param user_id
     * @param type
     */
    public static void setupUser(Context context, String user_name, String user_id, String type, String token, String location, float latitude, float longitude) {
        // apply() makes the values visible at once but writes them to disk in the background,
        // unlike the commit() calls elsewhere. Every sign-in sets the topic flag to true.
        // Coordinates are kept as float, about 7 significant digits.
        SharedPreferences preferences = getSharedPreference(context);
        preferences.edit().putString(PREFIX_PREF_SOCIAL_NAME, user_name)
                .putString(PREFIX_PREF_SOCIAL_ID, user_id)
                .putString(PREFIX_PREF_ACTIVE_ACCOUNT, token)
                .putString(PREFIX_PREF_SOCIAL_TYPE, type)
                .putString(PREFIX_PREF_CURRENT_LOCATION, location)
                .putFloat(PREFIX_PREF_USER_LATITUDE, latitude)
                .putFloat(PREFIX_PREF_USER_LONGITUDE, longitude)
                .putBoolean(PREFIX_ADDED_TO_TOPIC, true)
                .apply();
    }

    /**
     * Clear all user preferences and clean up the database (tables)
     *
     * @param context
     */
    public static void logoutUser(final Context context) {
        SharedPreferences preferences = getSharedPreference(context);
        // Only per-user keys are removed; the GCM id, background id and location preference stay.
        // This is committed before the database task is posted, so the account already reads as
        // signed out while the tables still hold data.
        preferences.edit().remove(PREFIX_PREF_SOCIAL_NAME)
                .remove(PREFIX_PREF_SOCIAL_ID)
                .remove(PREFIX_PREF_SOCIAL_TYPE)
                .remove(PREFIX_PREF_ACTIVE_ACCOUNT)
                .remove(PREFIX_PREF_CURRENT_LOCATION)
                .remove(PREFIX_PREF_USER_LATITUDE)
                .remove(PREFIX_PREF_USER_LONGITUDE)
                .remove(PREFIX_PREF_USER_MOVIE)
                .remove(PREFIX_PREF_USER_CURRENT_TAB)
                .remove(PREFIX_ADDED_TO_TOPIC)
                .commit();
        //reset the db
        new Handler().post(new Runnable() {
            // Runs later on the Looper of the thread that called logoutUser. new Handler() needs
            // that thread to have a Looper, such as the main thread, or it throws. Null selection
            // arguments delete every row.
            @Override
            public void run() {
                //all categories
                context.getContentResolver().delete(GuideContract.Categories.CONTENT_URI, null, null);
                //all guides
                context.getContentResolver().delete(GuideContract.Guides.CONTENT_URI, null, null);
                //all favorites
                context.getContentResolver().delete(GuideContract.Favorites.CONTENT_URI, null, null);
                //all alarms
                context.getContentResolver().delete(GuideContract.Alarms.CONTENT_URI, null, null);
                //all theaters
                context.getContentResolver().delete(GuideContract.Theaters.CONTENT_URI, null, null);
                //all events
                context.getContentResolver().delete(GuideContract.Events.CONTENT_URI, null, null);
                //all movie
                context.getContentResolver().delete(GuideContract.Movies.CONTENT_URI, null, null);
                //all actors
                context.getContentResolver().delete(GuideContract.Actors.CONTENT_URI, null, null);
                Log.d(TAG, "city guide details cleared ");
            }
        });
    }

    /**
     * Save change of location
     *
     * @param context
     * @param location
     */
    public static void changeLocation(final Context context, String location) {
        //save the new location
        MahaliApplication.updateLocation(location);
        //clear the location bound details in a posted task
        new Handler().post(new Runnable() {
            // Only location-bound tables are cleared here; categories, guides, favorites and
            // alarms are kept. This has the same Looper requirement as logoutUser.
            @Override
            public void run() {
                //all theaters
                context.getContentResolver().delete(GuideContract.Theaters.CONTENT_URI, null, null);
                //all events
                context.getContentResolver().delete(GuideContract.Events.CONTENT_URI, null, null);
                //all movie
                context.getContentResolver().delete(GuideContract.Movies.CONTENT_URI, null, null);
                //all actors
                context.getContentResolver().delete(GuideContract.Actors.CONTENT_URI, null, null);
                Log.d(TAG, "city guide location details cleared ");
            }
        });
    }

    /**
     * commit() blocks until the token is on disk.
     */
    public static void addGCMToken(Context context, String token) {
        SharedPreferences preferences = getSharedPreference(context);
        preferences.edit().putString(PREFIX_PREF_GCM_ID, token).commit();
    }

    /**
     * Load the saved user details
     *
     * @param context
     * @return the active user
     */
    public static User activeUser(Context context) {
        // Missing keys give null strings, movies allowed, not added to the topic, and tab 0.
        SharedPreferences preferences = getSharedPreference(context);
        User user = new User(
                preferences.getString(PREFIX_PREF_SOCIAL_ID, null),//id
                preferences.getString(PREFIX_PREF_SOCIAL_NAME, null),//name
                preferences.getString(PREFIX_PREF_SOCIAL_TYPE, null));//type
        user.setActiveUser(preferences.getString(PREFIX_PREF_ACTIVE_ACCOUNT, null));//active-account
        user.setLocation(preferences.getString(PREFIX_PREF_CURRENT_LOCATION, null));//current-location
        user.setMovieActive(preferences.getBoolean(PREFIX_PREF_USER_MOVIE, true));//allow-movie
        user.setAddedToTopic(preferences.getBoolean(PREFIX_ADDED_TO_TOPIC, false));//allow-topic
        user.setCurrentTheaterTab(preferences.getInt(PREFIX_PREF_USER_CURRENT_TAB, 0));//movie-tab
        user.setLocationPreference(preferences.getString(PREFIX_LOCATION_PREFERENCE, null));//preference-location
        //location details
        double latitude = preferences.getFloat(PREFIX_PREF_USER_LATITUDE, 0);
        // Both coordinates default to 0 when none were saved. They were stored as float, so
        // widening them to double recovers no precision.
        double longitude = preferences.getFloat(PREFIX_PREF_USER_LONGITUDE, 0);
        user.setLatitude(latitude);
        user.setLongitude(longitude);
        return user;
    }

}
