/*
 * Shows one place's name, address, rater count and star average, and lists its reviews. onCreate
 * reads the place from the launching intent, fills the header, copies the place's embedded reviews
 * into the reviews list and hands that same list to the adapter. A swipe-down refresh asks the
 * server for the place's reviews, and parseListingInfo refills the list in place and notifies the
 * adapter. The message view carries the loading, empty and error states. Error text is shown only
 * while the list is empty, so reviews already on screen stay visible.
 */
package com.dradarel.mahali.app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dradarel.mahali.app.BaseActivity;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.adapter.ReviewAdapter;
import com.dradarel.mahali.app.common.MessageLogger;
import com.dradarel.mahali.app.model.GuidePlace;
import com.dradarel.mahali.app.model.Review;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewActivity extends BaseActivity {

    public static final String EXTRA_PLACE = "place";
    /**
     * The adapter holds this same list object. The code only clears and refills it and never
     * reassigns it, so notifyDataChange is enough for the view to show new contents.
     */
    private ArrayList<Review> reviews = new ArrayList<>();
    private ReviewAdapter reviewsAdapter;
    private GuidePlace place;

    @BindView(R.id.place_name)
    TextView placeName;

    @BindView(R.id.place_address)
    TextView placeAddress;

    @BindView(R.id.rate)
    TextView rate;

    @BindView(R.id.list)
    RecyclerView listView;

    @BindView(R.id.message)
    MessageLogger message;

    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout swipeRefresh;

    @BindColor(R.color.colorAccent)
    int colorAccent;

    @BindViews({R.id.rate_one,
            R.id.rate_two,
            R.id.rate_three,
            R.id.rate_four,
            R.id.rate_five})
    List<ImageView> startRates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        place = getIntent().getParcelableExtra(EXTRA_PLACE);

        /***
         * Display places name and address
         */
        placeName.setText(place.getName());
        placeAddress.setText(place.getAddress());
        setTitle("Reviews");

        rate.setTextColor(Color.LTGRAY);
        // Shows the rater count in parentheses, e.g. 12 raters gives "( 12 )". With zero raters
        // the text is left as the layout sets it.
        if (place.getRaters() > 0) {
            rate.setText("( " + String.valueOf(place.getRaters()) + " )");
        }

        if (place.getRating() > 0) {
            // The rating is divided by the rater count and cut to a whole number of stars, e.g.
            // rating 14 over 4 raters gives 3.5, then 3.
            int totalAverageStars = (int) (place.getRating() / place.getRaters());
            // Calls RATE once for each of the five star views, passing its index 0 to 4 and the
            // same star count.
            ButterKnife.apply(startRates, RATE, totalAverageStars);
        }

        setupSwipeRefresh();
        // setUpReview below stops this loading state when a place is present and shows an error
        // message otherwise.
        message.showLoading();
        setUpReview();
        // The adapter is created after setUpReview has filled the list, so the first layout
        // already shows the embedded reviews.
        reviewsAdapter = new ReviewAdapter(ReviewActivity.this, reviews);
        listView.setAdapter(reviewsAdapter);

        logEvent(getTaskId(),this.getClass().getSimpleName(),"activity");
    }

    ButterKnife.Setter<ImageView, Integer> RATE = new ButterKnife.Setter<ImageView, Integer>() {
        @Override
        public void set(@NonNull ImageView view, Integer value, int index) {
            // A star is colored when its 1-based position is within the count. With value 3,
            // indices 0, 1 and 2 get the accent color and indices 3 and 4 get light gray.
            if (index + 1 <= value) {
                view.setColorFilter(colorAccent);
            } else {
                view.setColorFilter(Color.LTGRAY);
            }
        }
    };

    /***
     * Save the places object
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreate uses to read the intent extra.
        outState.putParcelable(EXTRA_PLACE, place);
        super.onSaveInstanceState(outState);
    }

    /***
     * Set up place reviews
     */
    private void setUpReview() {
        // Clearing first means a repeated call replaces the reviews and does not append
        // duplicates.
        reviews.clear();
        if (place != null) {
            reviews.addAll(place.getReviews());
            message.stopLoading();
        } else {
            message.showMessage("Could not load reviews", "Swipe down to try again");
        }
    }

    private void setupSwipeRefresh() {
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorAccent,
                R.color.white);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The "Refreshing" text appears only when nothing is listed, so current reviews
                // stay on screen while the request runs.
                if (reviews.size() == 0) {
                    message.showMessage("Refreshing", "Please wait...");
                }
                getServerReviews();
            }
        });
    }

    /***
     * Fetch reviews from server
     */
    private void getServerReviews() {
        // The request is keyed by the active user and the id of the place read in onCreate.
        Call<ResponseBody> reviewCall = api.getReviews(
                mUser.getActiveUser(), place.getId());

        reviewCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit on Android delivers these callbacks on the main thread, so the views
                // can be updated directly here.
                message.stopLoading();
                swipeRefresh.setRefreshing(false);
                if (response.isSuccessful()) {
                    try {
                        // Reads the whole body as one string. A read error is only printed, and the
                        // current list stays in place. A parse error shows what was parsed so far.
                        parseListingInfo(response.body().string());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifyDataChange();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (reviews.size() == 0) {
                    message.showMessage("Unable to fetch reviews", "Swipe down to try again");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike onResponse, this does not call stopLoading. It only ends the refresh
                // spinner and shows an error when the list is empty.
                swipeRefresh.setRefreshing(false);
                if (reviews.size() == 0) {
                    message.showMessage("Connection problem", "Try again later");
                }
            }
        });
    }

    /***
     * Get reviews from string object and insert them into the
     * empty reviews list
     * @param listingInfo - json response
     * @throws JSONException
     */
    private void parseListingInfo(String listingInfo) throws JSONException {
        JSONObject jObject = new JSONObject(listingInfo);
        // A missing or null "reviews" key leaves the current list unchanged. "No Reviews" then
        // shows only if that list is already empty.
        if (!jObject.isNull("reviews")) {

            /**
             * Clear the array list we have
             */
            reviews.clear();

            JSONArray reviewArray = jObject.getJSONArray("reviews");
            int reviewCount = reviewArray.length();
            for (int y = 0; y < reviewCount; y++) {
                JSONObject reviewObject = reviewArray.getJSONObject(y);
                // Missing fields fall back to a rate of 0, a date of 0 and empty strings, so a
                // partial entry still becomes a review.
                Review review = new Review(reviewObject.optInt("rate", 0),
                        reviewObject.optLong("review_date", 0),
                        reviewObject.optString("review", ""),
                        reviewObject.optString("social_name", ""));
                reviews.add(review);
            }

            /**
             * Check if the new array list contains any value before
             * updating the view
             */
            if (reviews.size() > 0) {
                message.stopLoading();
                notifyDataChange();
            } else {
                notifyDataChange();
                message.showMessage("No Reviews");
            }

        } else if (reviews.size() == 0) {
            message.showMessage("No Reviews");
        }
    }

    /**
     * Has to be called after each change to the reviews list, because the RecyclerView redraws
     * only when its adapter is notified.
     */
    private void notifyDataChange() {
        reviewsAdapter.notifyDataSetChanged();
    }
}
