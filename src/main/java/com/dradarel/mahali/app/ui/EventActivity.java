/*
 * Shows upcoming events in a list, filled from a content provider table that a server request
 * rewrites. A fetch runs at start, on pull-to-refresh and on resume after a location change;
 * parseListingInfo turns the JSON into rows, deletes the table and bulk-inserts them. A
 * CursorLoader reads rows dated from now on, and onLoadFinished rebuilds the shared events list,
 * sorts it by date and calls refreshDetails. The loadingInfo flag and the events list are shared
 * by the network callbacks and the loader callbacks, and refreshDetails uses both to choose
 * between the empty-state message and stopping the loading view.
 */
package com.dradarel.mahali.app.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;

import com.dradarel.mahali.app.BaseActivity;
import com.dradarel.mahali.app.MahaliApplication;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.adapter.EventAdapter;
import com.dradarel.mahali.app.common.MessageLogger;
import com.dradarel.mahali.app.model.Event;
import com.dradarel.mahali.app.provider.GuideContract;
import com.dradarel.mahali.app.util.EventDateComparator;
import com.dradarel.mahali.app.util.TimeUtil;
import com.dradarel.mahali.app.util.UIUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>{

    /**
     * The projection names are the same keys parseListingInfo writes, and the selection's one
     * argument is supplied in onCreateLoader.
     */
    public interface EventQuery {
        Uri EVENT_URI = GuideContract.Events.CONTENT_URI;
        String[] EVENT_PROJECTION = {
                "event_id",
                "date",
                "contact",
                "name",
                "banner",
                "description",
                "location",
                "address",
                "latitude",
                "longitude",
                "event_pics"
        };

        String EVENT_SELECTION = "date>=?";
    }

    @BindView(R.id.list) RecyclerView listView;
    @BindView(R.id.message) MessageLogger message;
    @BindView(R.id.swipe_to_refresh) SwipeRefreshLayout swipeRefresh;

    /**
     * The adapter gets this same list, so changes here show only after notifyDataChange.
     */
    private ArrayList<Event> events = new ArrayList<>();
    private EventAdapter eventAdapter;
    private final int LOADER_ID = 0x1F4;
    /**
     * True from the start of a fetch until its callback runs, and read by refreshDetails.
     */
    private boolean loadingInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_event);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        screenHeight = UIUtil.screenProximateHeight(this);

        eventAdapter = new EventAdapter(this, events, screenWidth, screenHeight);
        listView.setAdapter(eventAdapter);

        // show loading message
        message.showLoading();

        //setup pull to refresh
        setupSwipeRefresh();

        //get listings from server
        getListing();

        // init loader
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);

        logEvent(getTaskId(), getClass().getSimpleName(), "activity");

    }

    private void setupSwipeRefresh()
    {
        // Set up refresh colors
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.white);

        // Set up refresh listener which triggers new data loading
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With events already shown, only the swipe spinner is visible and the list stays
                // as it is.
                if(events.size() == 0)
                    message.showMessage("Refreshing", "Please wait...");

                getListing();
            }
        });
    }


    /**
     * Sends the active user and location; the response is written to the provider rather than to
     * the list, which is rebuilt only from the loader's cursor.
     */
    private void getListing()
    {
        loadingInfo = true;
        Call<ResponseBody> listingCall = api.getEvent(mUser.getActiveUser(), mUser.getLocation());
        listingCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Cleared before parsing, so the refreshDetails calls reached from this callback
                // treat the fetch as finished.
                loadingInfo = false;
                message.stopLoading();
                swipeRefresh.setRefreshing(false);

                if (response.isSuccessful()) {
                    try {
                        parseListingInfo(response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A read or parse failure falls back to the list the loader already gave,
                        // or to the empty message.
                        refreshDetails();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        refreshDetails();
                    }
                } else {
                    // An error response keeps any shown events, and only an empty screen gets the
                    // retry hint.
                    if (events.size() == 0)
                        message.showMessage(getString(R.string.data_error), "Swipe down to retry");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingInfo = false;
                swipeRefresh.setRefreshing(false);
                refreshDetails();
            }
        });
    }

    /**
     * Expects an "events" array whose items hold an "event" object and an optional "event_pics"
     * array of objects with "image". A missing "event" or a non-object item throws before the
     * delete below, so the table keeps its old rows.
     */
    private void parseListingInfo(String listingInfo) throws JSONException {


        JSONObject object = new JSONObject(listingInfo);
        JSONArray eventsArray = object.optJSONArray("events");
        JSONObject eventDetailObj, eventObj;

        if (eventsArray != null) {
            int eventCount = eventsArray.length();
            Vector<ContentValues> eventVector = new Vector<ContentValues>();
            for(int x = 0; x < eventCount; x++)
            {
                eventDetailObj = eventsArray.getJSONObject(x);

                eventObj = eventDetailObj.getJSONObject("event");

                final ContentValues eventValues = new ContentValues();
                // A missing id becomes 0, and such rows are dropped before insert.
                eventValues.put("event_id", eventObj.optLong("id", 0));
                eventValues.put("banner", eventObj.optString("banner",null));
                eventValues.put("name", eventObj.optString("title",null));
                eventValues.put("location", eventObj.optString("location",null));
                eventValues.put("latitude", eventObj.optDouble("latitude",0));
                eventValues.put("longitude", eventObj.optDouble("longitude",0));
                eventValues.put("address", eventObj.optString("address",null));
                eventValues.put("description", eventObj.optString("event_description",null));
                eventValues.put("contact", eventObj.optString("contacts",null));
                // Compared by the loader against System.currentTimeMillis() / TimeUtil.SECOND, so
                // it must be in that same unit.
                eventValues.put("date", eventObj.optLong("date",0));


                // Leading comma, stripped below. Example: banner "a.jpg" with images "b.jpg" and
                // "c.jpg" gives ",a.jpg,b.jpg,c.jpg", stored as "a.jpg,b.jpg,c.jpg". A missing
                // banner is left out.
                String pics = "";
                if(eventValues.get("banner") != null)
                    pics += "," + eventValues.get("banner");
                if(!eventDetailObj.isNull("event_pics"))
                {
                    JSONArray picsArray = eventDetailObj.getJSONArray("event_pics");
                    int picsCount =  picsArray.length();
                    JSONObject picsObject;
                    for(int y = 0; y < picsCount; y++)
                    {
                        picsObject = picsArray.getJSONObject(y);
                        if(!picsObject.isNull("image"))
                            pics += "," + picsObject.getString("image");
                    }
                }
                // Strips only the first comma; with no banner and no images the value stays an
                // empty string.
                eventValues.put("event_pics", pics.replaceFirst(",",""));



                // The value was put as a boxed long, so the cast unboxes it.
                if(((long) eventValues.get("event_id")) != 0)
                    eventVector.add(eventValues);
            }

            //bulk insert contents of eventVector
            getContentResolver().delete(EventQuery.EVENT_URI, null, null);
            if ( eventVector.size() > 0 ) {
                ContentValues[] cvArray = new ContentValues[eventVector.size()];
                eventVector.toArray(cvArray);
                getContentResolver().bulkInsert(EventQuery.EVENT_URI, cvArray);
                Log.d(TAG, "events inserted " + eventVector.size());
            }
            else
                refreshDetails();
        }
        else
            refreshDetails();

    }

    private void notifyDataChange()
    {
        eventAdapter.notifyDataSetChanged();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader loader = null;
        // Only LOADER_ID gets a loader; any other id returns null.
        if ( id == LOADER_ID )
            loader = new CursorLoader(this, EventQuery.EVENT_URI, EventQuery.EVENT_PROJECTION, EventQuery.EVENT_SELECTION, new String[]{String.valueOf(System.currentTimeMillis() / TimeUtil.SECOND)}, null);
        return loader ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //listen for change on location
        if(!TextUtils.isEmpty(MahaliApplication.appCurrentLocation) && !MahaliApplication.appCurrentLocation.equals(mUser.getLocation()))
        {
            mUser.setLocation(MahaliApplication.appCurrentLocation);
            getListing();
        }

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        int id = loader.getId();
        if ( id == LOADER_ID ) {
            // Cleared even for an empty cursor, so a table emptied by a refresh also empties the
            // list.
            events.clear();
            if ( data.getCount() > 0 ) {
                // A loader hands the same cursor again to a recreated screen, already read.
                data.moveToPosition(-1);
                while ( data.moveToNext() ) {
                    Event event  = new Event(data);
                    events.add(event);
                }
                // Sorted in memory because the loader passes no sort order.
                Collections.sort(events, new EventDateComparator());
                message.stopLoading();
            }


            refreshDetails();
        }
    }

    private void refreshDetails()
    {
        // Example: with the flag set and no events, the first test fails and the second stops the
        // loading view; with the flag clear and no events, the empty message shows; with events
        // present, only the adapter is notified.
        if(!loadingInfo && events.size() == 0)
            message.showMessage("No Events in your current location","Enjoy using Mahali");
        else if(loadingInfo)
            message.stopLoading();
        notifyDataChange();
    }

    /**
     * Nothing is released here, and the events list keeps its last rows.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
