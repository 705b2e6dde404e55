/*
 * Lists trending items fetched from the server in a RecyclerView with pull-to-refresh. onCreate
 * hands the trendings list to the adapter, then getTrending enqueues the request, and its callback
 * passes the body to parseListingInfo. That method refills the same list, marks each item as a
 * favorite when the favorites provider has a row for its id, sorts the list, and notifies the
 * adapter. Error and empty states go to the MessageLogger view only when the list is empty, so a
 * failed refresh keeps the items already shown.
 */
package com.dradarel.mahali.app.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;

import com.dradarel.mahali.app.BaseActivity;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.adapter.TrendingAdapter;
import com.dradarel.mahali.app.common.MessageLogger;
import com.dradarel.mahali.app.model.Trending;
import com.dradarel.mahali.app.provider.GuideContract;
import com.dradarel.mahali.app.util.TrendingTimeComparator;
import com.dradarel.mahali.app.util.UIUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrendingActivity extends BaseActivity {

    @BindView(R.id.list)
    RecyclerView listView;

    @BindView(R.id.message)
    MessageLogger message;

    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout swipeRefresh;


    /**
     * Passed to the adapter once in onCreate. It is only cleared and refilled in place, never
     * reassigned, so the adapter is never given a different list.
     */
    private ArrayList<Trending> trendings = new ArrayList<>();
    private TrendingAdapter trendingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        screenHeight = UIUtil.screenProximateHeight(this);
        // screenHeight must be set first, because the adapter receives it here.
        trendingAdapter = new TrendingAdapter(this, trendings, screenHeight);
        listView.setAdapter(trendingAdapter);
        // The loading state lasts until the first response arrives, when onResponse stops it.
        message.showLoading();
        setupSwipeRefresh();
        getTrending();

        Log.d(TAG, "id of this fuck " + getClass().hashCode());
        logEvent(getTaskId(), getClass().getSimpleName(), "activity");
    }

    private void setupSwipeRefresh() {
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.white);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The message appears only when there is nothing to show. Otherwise the swipe
                // spinner is the only feedback during a refresh.
                if (trendings.size() == 0) {
                    message.showMessage("Refreshing", "Please wait...");
                }
                getTrending();
            }
        });
    }


    private void getTrending() {
        // The request is sent for the active user. Retrofit on Android delivers enqueue callbacks
        // on the main thread, so the views below are touched directly.
        Call<ResponseBody> trendingCall = api.getTrending(mUser.getActiveUser());
        trendingCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Both indicators stop for every response, whether or not it succeeded.
                message.stopLoading();
                swipeRefresh.setRefreshing(false);
                if (response.isSuccessful()) {
                    try {
                        // Reading the body fully into a string can throw IOException.
                        parseListingInfo(response.body().string());
                    } catch (IOException e) {
                        if (trendings.size() == 0) {
                            message.showMessage("Could not Load Trending", "Swipe down to retry");
                        }
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The list may have been cleared and partly refilled before the error.
                        notifyDataChange();
                        if (trendings.size() == 0) {
                            message.showMessage("Could not load Trending", "Swipe down to retry");
                        }
                    }
                } else {
                    if (trendings.size() == 0) {
                        message.showMessage("Could not Load Trending", "Swipe down to retry");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // This callback covers failures where no response arrived at all, such as network
                // errors.
                swipeRefresh.setRefreshing(false);
                if (trendings.size() == 0) {
                    message.showMessage("Connection problem", "Swipe down to retry");
                }
            }
        });
    }


    private void parseListingInfo(String listingInfo) throws JSONException {
        // getJSONArray throws JSONException when "trending" is missing or is not an array, and
        // onResponse catches it.
        JSONArray trendingArray = new JSONObject(listingInfo).getJSONArray("trending");
        if (trendingArray != null && trendingArray.length() > 0) {
            // The list is cleared only when the array has at least one entry, so an empty array
            // keeps the old items on screen.
            trendings.clear();
            int trendingCount = trendingArray.length();
            for (int x = 0; x < trendingCount; x++) {
                JSONObject trendingObj = trendingArray.getJSONObject(x);
                Trending trending = new Trending();

                // optString with a null fallback leaves missing fields null. For example, an
                // object with no "id" gets a null id and is skipped below.
                trending.setId(trendingObj.optString("id", null));
                trending.setImageUrl(trendingObj.optString("image", null));
                trending.setDate(trendingObj.optString("date", null));
                trending.setName(trendingObj.optString("title", null));
                trending.setPost(trendingObj.optString("description", null));
                trending.setPostLink(trendingObj.optString("link", null));
                trending.setDescription(trendingObj.optString("description", null));

                // One provider query runs per item, returning the rows whose trending_id equals
                // the item's id. Any matching row marks the item as a favorite.
                Cursor cursor = getContentResolver().query(FavoriteQuery.FAVORITE_URI, FavoriteQuery.FAVORITE_PROJECTION,
                        FavoriteQuery.FAVORITE_SELECTOR, new String[]{trending.getId()}, null);

                trending.setFavorite(cursor.getCount() > 0);
                cursor.close();
                // Items with a null or empty id are queried but are not added to the list.
                if (!TextUtils.isEmpty(trending.getId())) {
                    trendings.add(trending);
                }
            }
            if (trendings.size() > 0) {
                // The list is sorted by TrendingTimeComparator in reverse order before the adapter
                // is told to redraw.
                Collections.sort(trendings, Collections.reverseOrder(new TrendingTimeComparator()));
                message.stopLoading();
                notifyDataChange();
            } else {
                message.showMessage("No Tending", "Enjoy using Mahali");
            }
        } else {
            // For an empty array, the message appears only when nothing was loaded earlier.
            if (trendings.size() == 0) {
                message.showMessage("No Trending", "Enjoy using Mahali");
            }
        }
    }

    /**
     * The whole data set is reported as changed, because the list is cleared and rebuilt rather
     * than edited item by item.
     */
    private void notifyDataChange() {
        trendingAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the selection, URI and projection for the favorite check. Only the row count is read,
     * so the projection asks for the id column alone.
     */
    public interface FavoriteQuery {
        String FAVORITE_SELECTOR = "trending_id=?";
        Uri FAVORITE_URI = GuideContract.Favorites.CONTENT_URI;
        String[] FAVORITE_PROJECTION = {
                "trending_id"
        };

    }
}
