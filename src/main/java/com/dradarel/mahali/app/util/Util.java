package com.dradarel.mahali.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.dradarel.mahali.app.ui.MapActivity;

/**
 * Common extra methods
 */
public class Util {

    /**
     * Calculate the shortest distance of two points on the earth surface
     * @param lat1 latitude of origin-point
     * @param lat2 latitude of destination-point
     * @param lon1 longitude of origin-point
     * @param lon2 longitude of destination-point
     * @return shortest distance between two points
     */
    public static double harveSineShortDistance(double lat1, double lat2, double lon1, double lon2) {
        // The result is in kilometres, scaled by the earth's equatorial radius. Arguments come as
        // both latitudes first, then both longitudes, in degrees; the trigonometry takes radians.
        double earthRadius = 6378.137; // KM
        double dLat = Math.toRadians(lat2 - lat1) / 2;
        double dLon = Math.toRadians(lon2 - lon1) / 2;
        double a = Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon), 2) + Math.pow(Math.sin(dLat), 2);
        double d = Math.sqrt(a);
        double c = Math.asin(d);
        return 2 * earthRadius * c;
    }

    /**
     * check if the user has internet access
     * @param context
     * @return true if network is active otherwise false
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //check if device has network connection
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // This is also true while a connection is still being set up, so a request can still fail.
        return info != null && (info.isConnectedOrConnecting());
    }

    /**
     * Show a prompt to change location preference
     * @param context
     * @param items
     * @param listener
     */
    public static void onClickLocationChange(Context context, String[] items, DialogInterface.OnClickListener listener) {
        // The listener receives the index of the chosen entry in items. Cancel only closes the
        // dialog.
        new AlertDialog.Builder(context)
                .setItems(items, listener)
                .setTitle("Change location to enjoy the most out of your current location")
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Start map activity
     * @param context
     * @param name
     * @param location
     * @param lat
     * @param lng
     * @param address
     */
    public static void showMap(Context context, String name, String location, double lat, double lng, String address) {
        // These extra keys must match the ones MapActivity reads; type is always 0 from here.
        Intent intentMap = new Intent(context, MapActivity.class);
        intentMap.putExtra("name", name);
        intentMap.putExtra("location", location);
        intentMap.putExtra("latitude", lat);
        intentMap.putExtra("longitude", lng);
        intentMap.putExtra("address", address);
        intentMap.putExtra("type", 0);
        context.startActivity(intentMap);
    }

    /**
     * Remove unnecessary text from location
     * @param location
     * @return filtered location
     */
    public static String filterLocation(String location){
        // location must not be null. Every "Region" is removed but the spaces around it stay, so
        // "Coast Region" becomes "Coast ".
        location = location.replace("Region","");
        if(location.contains("Zanzibar")){
            return "Zanzibar";
        }
        // Both checks are case-sensitive. Names containing "Pemba" are also reported as Zanzibar.
        if(location.contains("Pemba")){
            return "Zanzibar";
        }
        return location;
    }
}
