/*
 * Shows city guides in a grid, filled from a local content provider rather than straight from the
 * network. getServerData fetches JSON with Retrofit, and parseGuideInfo replaces the guide,
 * category and theater tables with the parsed rows. A CursorLoader, restarted on every resume,
 * reads guides with status 1. onLoadFinished rebuilds the cityGuides list from those rows, queries
 * each guide's categories, and appends one extra "movies" entry holding every stored theater. The
 * adapter shares that list, and resetDetails uses the loadingInfo flag to choose between showing a
 * message and stopping the loading indicator.
 */
package com.dradarel.mahali.app.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.dradarel.mahali.app.BaseActivity;
import com.dradarel.mahali.app.MahaliApplication;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.adapter.CityGuideAdapter;
import com.dradarel.mahali.app.common.MessageLogger;
import com.dradarel.mahali.app.model.Category;
import com.dradarel.mahali.app.model.CityGuide;
import com.dradarel.mahali.app.model.Theater;
import com.dradarel.mahali.app.provider.GuideContract;
import com.dradarel.mahali.app.util.UIUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * CityGuideActivity - list of City Guides
 */
public class CityGuideActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Assigned by CityGuideActivity$$ViewBinder and set to null again when it unbinds.
     */
    @BindView(R.id.list)
    GridView cityGridView;
    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.message)
    MessageLogger message;

    /**
     * Holds the most recent server request; each getServerData call replaces it.
     */
    private Call<ResponseBody> guidesCall;
    // cityGuides data
    private ArrayList<CityGuide> cityGuides = new ArrayList<>();
    private CityGuideAdapter cityGuideAdapter;
    /**
     * Identifies the guides loader in onCreateLoader and onLoadFinished.
     */
    private final int LOADER_ID = 100;
    /**
     * True from the start of a server request until its callback runs; resetDetails reads it.
     */
    private boolean loadingInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_guide);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupSwipeRefresh();

        message.showLoading();

        // Integer division, so a value of 1920 gives a height of 640 for the adapter.
        screenHeight = UIUtil.displayDimension(this, 0) / 3;
        cityGuideAdapter = new CityGuideAdapter(this, cityGuides, screenHeight);
        cityGridView.setAdapter(cityGuideAdapter);

        // cityGridView clicklistner to open the selected guide
        cityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
                CityGuide listingData = (CityGuide) p.getAdapter().getItem(pos);
                Intent intent;
                // The synthetic entry built in onLoadFinished is named "movies" and carries the
                // theater list, so it opens MovieActivity under the "theaters" extra; any other
                // guide opens ListingActivity under "guide".
                if (listingData.getName().equals("movies")) {
                    intent = new Intent(CityGuideActivity.this, MovieActivity.class);
                    intent.putExtra("theaters", listingData);
                } else {
                    intent = new Intent(CityGuideActivity.this, ListingActivity.class);
                    intent.putExtra("guide", listingData);
                }
                startActivity(intent);
            }
        });

        // The grid itself is filled by the loader, which onResume starts after onCreate returns.
        getServerData();
        logEvent(getTaskId(), getClass().getSimpleName(), "activity");
    }

    /**
     * Swipe To Refresh
     */
    private void setupSwipeRefresh() {
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorAccent, R.color.white);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The full-screen message is shown only when the grid is empty; otherwise the
                // swipe spinner is the only feedback.
                if (cityGuides.size() == 0) {
                    message.showMessage("Refreshing", "Please wait...");
                }
                getServerData();
            }
        });
    }

    /**
     * Gets Data from web server
     */
    private void getServerData() {
        // get from server
        loadingInfo = true;
        // Uses the active user and the stored location. No check on loadingInfo is made here, so a
        // swipe while a request is pending starts another.
        guidesCall = api.getCityGuide(mUser.getActiveUser(), mUser.getLocation());
        guidesCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The flag is cleared before parsing, so a resetDetails call from an empty
                // response can show its message.
                loadingInfo = false;
                swipeRefresh.setRefreshing(false);
                message.stopLoading();
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body. Both read errors and malformed JSON end
                        // in the same data-error message.
                        parseGuideInfo(response.body().string());
                    } catch (IOException e) {
                        resetDetails(getString(R.string.data_error), getString(R.string.swipe_to_refresh));
                        Log.d(TAG, "IOException ");
                        e.printStackTrace();
                    } catch (JSONException e) {
                        Log.d(TAG, "JSONException ");
                        resetDetails(getString(R.string.data_error), getString(R.string.swipe_to_refresh));
                        e.printStackTrace();
                    }
                } else {
                    // Non-2xx status codes.
                    resetDetails(getString(R.string.data_error), getString(R.string.swipe_to_refresh));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                loadingInfo = false;
                // With the flag already cleared, the connection error appears only if no guides
                // are listed.
                resetDetails(getString(R.string.connection_error), getString(R.string.swipe_to_refresh));

            }
        });
    }

    /**
     * Loads City Guide data from the bundled sample resource
     */
    private void initializeSampleData() {
        // The Handler is bound to the current thread's looper, so the parse runs after the current
        // message finishes. The bundled JSON goes through the same parseGuideInfo path, and errors
        // are only printed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    String data = UIUtil.parseResource(CityGuideActivity.this, R.raw.sample);
                    parseGuideInfo(data);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user's location is updated and data refetched only when the application-wide
        // location is non-empty and differs from the stored one.
        if (!TextUtils.isEmpty(MahaliApplication.appCurrentLocation) &&
                !MahaliApplication.appCurrentLocation.equals(mUser.getLocation())) {
            // Location changed - update listings
            mUser.setLocation(MahaliApplication.appCurrentLocation);
            getServerData();
        }
        // Restarting on every resume rebuilds the grid from the current table contents.
        getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Unknown ids get null.
        Loader<Cursor> cursorLoader = null;
        if (id == LOADER_ID) {
            // The single "?" in GUIDE_SELECTION is bound to "1", so only guides stored with status
            // 1 are listed.
            cursorLoader = new CursorLoader(this,
                    GuideQuery.GUIDE_URI,
                    GuideQuery.GUIDE_PROJECTION,
                    GuideQuery.GUIDE_SELECTION,
                    new String[]{String.valueOf(1)},
                    null);
        }
        return cursorLoader;
    }

    /**
     * Parse guide info and store in database
     *
     * @param info JSON response body
     * @throws JSONException
     */
    private void parseGuideInfo(String info) throws JSONException {
        // Malformed text throws JSONException to the caller, which shows the data-error message.
        JSONObject jsonObject = new JSONObject(info);
        JSONArray jsonGuides = jsonObject.optJSONArray("guides");
        // A missing or empty "guides" array leaves the stored tables untouched and only reports
        // that no guides are available.
        if (jsonGuides != null && jsonGuides.length() > 0) {
            Vector<ContentValues> guideVector = new Vector<>();
            Vector<ContentValues> categoryVector = new Vector<>();
            Vector<ContentValues> theaterVector = new Vector<>();
            int count = jsonGuides.length();
            JSONObject guideObj;
            for (int i = 0; i < count; i++) {
                guideObj = jsonGuides.getJSONObject(i);
                ContentValues guideValues = new ContentValues();
                // optLong defaults to 0, and put boxes the value as a Long, which makes the cast
                // below valid. A guide whose id is missing or 0 is dropped.
                guideValues.put("guide_id", guideObj.optLong("id", 0));
                guideValues.put("guide_name", guideObj.optString("name"));
                // Defaults to 1 so a guide without a status still passes the loader's status
                // filter.
                guideValues.put("guide_status", guideObj.optInt("status", 1));
                guideValues.put("guide_image", guideObj.optString("image"));
                if ((Long) guideValues.get("guide_id") != 0) {
                    guideVector.add(guideValues);
                }
            }
            // isNull is true for an absent key or JSON null. A value that is present but not an
            // array makes getJSONArray throw.
            JSONArray jsonGuideCategories = null;
            if (!jsonObject.isNull("guide_categories")) {
                jsonGuideCategories = jsonObject.getJSONArray("guide_categories");
            }
            if (jsonGuideCategories != null && jsonGuideCategories.length() > 0) {
                count = jsonGuideCategories.length();
                JSONObject categoriesObj;
                for (int i = 0; i < count; i++) {
                    categoriesObj = jsonGuideCategories.getJSONObject(i);
                    ContentValues catValues = new ContentValues();
                    // Links a category to its guide; only category_id is checked against 0.
                    catValues.put("guide_id", categoriesObj.optLong("guide_id", 0));
                    catValues.put("category_id", categoriesObj.optLong("id", 0));
                    catValues.put("category_name", categoriesObj.optString("category_name"));
                    catValues.put("category_status", categoriesObj.optInt("status", 1));
                    if ((Long) catValues.get("category_id") != 0) {
                        categoryVector.add(catValues);
                    }
                }
            }
            JSONArray jsonTheaters = null;
            if (!jsonObject.isNull("theaters")) {
                jsonTheaters = jsonObject.getJSONArray("theaters");
            }
            if (jsonTheaters != null && jsonTheaters.length() > 0) {
                count = jsonTheaters.length();
                JSONObject theaterObj;
                for (int i = 0; i < count; i++) {
                    theaterObj = jsonTheaters.getJSONObject(i);
                    ContentValues theaterValues = new ContentValues();
                    theaterValues.put("theater_id", theaterObj.optLong("id", 0));
                    theaterValues.put("name", theaterObj.optString("name"));
                    theaterValues.put("price", theaterObj.optString("price"));
                    theaterValues.put("address", theaterObj.optString("address"));
                    // optDouble yields NaN when the coordinate is missing.
                    theaterValues.put("latitude", theaterObj.optDouble("latitude"));
                    theaterValues.put("longitude", theaterObj.optDouble("longitude"));
                    if ((Long) theaterValues.get("theater_id") != 0) {
                        theaterVector.add(theaterValues);
                    }
                }
            }
            // All three tables are cleared only after every section parsed without exception, so a
            // JSONException in any loop keeps the old rows. A section with no valid entries ends
            // up empty.
            getContentResolver().delete(GuideQuery.GUIDE_URI, null, null);
            getContentResolver().delete(GuideQuery.CATEGORY_URI, null, null);
            getContentResolver().delete(GuideQuery.THEATER_URI, null, null);
            // process and insert data
            if (guideVector.size() > 0) {
                // bulkInsert takes an array, so each Vector is copied into one of its exact size.
                ContentValues[] cvArray = new ContentValues[guideVector.size()];
                guideVector.toArray(cvArray);
                getContentResolver().bulkInsert(GuideQuery.GUIDE_URI, cvArray);
                Log.d(TAG, "guides inserted " + guideVector.size());
            }
            if (categoryVector.size() > 0) {
                ContentValues[] cvArray = new ContentValues[categoryVector.size()];
                categoryVector.toArray(cvArray);
                getContentResolver().bulkInsert(GuideQuery.CATEGORY_URI, cvArray);
                Log.d(TAG, "category inserted " + categoryVector.size());
            }
            if (theaterVector.size() > 0) {
                ContentValues[] cvArray = new ContentValues[theaterVector.size()];
                theaterVector.toArray(cvArray);
                getContentResolver().bulkInsert(GuideQuery.THEATER_URI, cvArray);
                Log.d(TAG, "theaters inserted " + theaterVector.size());
            }
        } else { // EMPTY / NULL DATA
            Log.d(TAG, "N O dataa ");
            resetDetails("No City Guides", getString(R.string.try_later));
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == LOADER_ID) {
            // Rebuilt from scratch on every load, so stale entries never survive a reload.
            cityGuides.clear();
            if (data.getCount() > 0) {
                // A loader hands the same cursor again to a recreated screen, already read.
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    // Built from the cursor's current row.
                    CityGuide guide = new CityGuide(data);
                    // get categories
                    Cursor cursor = getContentResolver().query(
                            GuideQuery.CATEGORY_URI,
                            GuideQuery.CATEGORY_PROJECTION,
                            GuideQuery.CATEGORY_SELECTION,
                            new String[]{String.valueOf(guide.getId()), String.valueOf(1)},
                            null);

                    List<Category> categoryList = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        // Column indexes follow CATEGORY_PROJECTION: 1 is category_id and 2 is
                        // category_name.
                        categoryList.add(new Category(cursor.getLong(1), cursor.getString(2)));
                    }
                    cursor.close();
                    guide.setCategories(categoryList);
                    cityGuides.add(guide);
                }
                // add movie listings to cityGuides
                if (cityGuides.size() > 0) {
                    // No selection is used, so every stored theater goes into the single synthetic
                    // guide with id 123, name "movies" and the cinema drawable.
                    Cursor cursor = getContentResolver().query(
                            GuideQuery.THEATER_URI,
                            GuideQuery.THEATER_PROJECTION,
                            null,
                            null,
                            null);
                    List<Theater> theaterList = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        theaterList.add(new Theater(cursor));
                    }
                    cursor.close();
                    CityGuide theaters = new CityGuide(123L, "movies", "",
                            R.drawable.cinema, theaterList);
                    cityGuides.add(theaters);
                }
                message.stopLoading();
            }
            // Runs on every load. With zero rows and no request pending, the user sees this title;
            // with rows present, only the adapter is refreshed.
            resetDetails("We don't have any City Guides for your", getString(R.string.try_later));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * When idle with an empty list, the given message is shown. While a request is pending, only
     * the loading indicator is stopped. When idle with guides listed, the message view is left as
     * it is. In every case the grid is then redrawn.
     */
    private void resetDetails(String title, String subTitle) {
        if (!loadingInfo && cityGuides.size() == 0) {
            message.showMessage(title, subTitle);
        } else if (loadingInfo) {
            message.stopLoading();
        }
        notifyDataChange();
    }

    /**
     * NotifyDataSetChanged in adapter
     */
    private void notifyDataChange() {
        // Redraws the grid from the shared list; does nothing if no adapter exists.
        if (cityGuideAdapter != null) {
            cityGuideAdapter.notifyDataSetChanged();
        }
    }

    /**
     * GuideQuery for retrieving data
     */
    public interface GuideQuery {
        Uri GUIDE_URI = GuideContract.Guides.CONTENT_URI;
        /**
         * Column order matters to code that reads cursors by index.
         */
        String[] GUIDE_PROJECTION = new String[]{
                "guide_id",
                "guide_name",
                "guide_image"
        };
        /**
         * Bound to "1" in onCreateLoader.
         */
        String GUIDE_SELECTION = "guide_status=?";

        Uri CATEGORY_URI = GuideContract.Categories.CONTENT_URI;
        String[] CATEGORY_PROJECTION = new String[]{
                "guide_id",
                "category_id",
                "category_name"
        };
        /**
         * Takes two arguments in this order: guide id, then status.
         */
        String CATEGORY_SELECTION = "guide_id=? AND category_status=? ";

        Uri THEATER_URI = GuideContract.Theaters.CONTENT_URI;
        /**
         * Each row is read by Theater(Cursor) in onLoadFinished.
         */
        String[] THEATER_PROJECTION = new String[]{
                "theater_id",
                "name",
                "price",
                "address",
                "latitude",
                "longitude"
        };
    }
}
