/*
 * Lists the places of one category of a CityGuide, sorted by distance from the user. onCreateView
 * sets up the adapter and the message view, shows loading and calls getPlaces. getPlaces sends the
 * active user, the category id and the location to the backend through Retrofit. On success
 * showPlaces parses the JSON into GuidePlace objects, gives each its distance from the user's
 * stored coordinates, sorts them with PlaceProximityComparator and refreshes the list. The places
 * list is shared by the parser and PlaceAdapter and is rebuilt in full on each reply.
 */
package com.dradarel.mahali.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradarel.mahali.app.Config;
import com.dradarel.mahali.app.MahaliApplication;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.common.MessageLogger;
import com.dradarel.mahali.app.model.Category;
import com.dradarel.mahali.app.model.CityGuide;
import com.dradarel.mahali.app.model.GuidePlace;
import com.dradarel.mahali.app.model.Review;
import com.dradarel.mahali.app.model.User;
import com.dradarel.mahali.app.ui.PlaceDescriptionActivity;
import com.dradarel.mahali.app.util.AccountUtils;
import com.dradarel.mahali.app.util.PlaceProximityComparator;
import com.dradarel.mahali.app.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The places of one category of a guide, fetched from the backend for the user's current city and
 * listed nearest first from the user's stored coordinates. A place opens PlaceDescriptionActivity.
 */
public class ListingFragment extends Fragment {
    private static final String ARG_GUIDE = "guide";
    private static final String ARG_CATEGORY = "category_index";

    /**
     * Backing list for PlaceAdapter; showPlaces clears and refills it.
     */
    private final ArrayList<GuidePlace> places = new ArrayList<>();
    private PlaceAdapter adapter;
    private MessageLogger message;

    public static ListingFragment newInstance(CityGuide guide, int categoryIndex) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_GUIDE, guide);
        args.putInt(ARG_CATEGORY, categoryIndex);
        ListingFragment fragment = new ListingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listing, container, false);
        adapter = new PlaceAdapter();
        ((RecyclerView) view.findViewById(R.id.list)).setAdapter(adapter);
        message = view.findViewById(R.id.message);
        // Loading stays visible until showPlaces or one of the error paths replaces it.
        message.showLoading();
        getPlaces();
        return view;
    }

    private void getPlaces() {
        CityGuide guide = getArguments().getParcelable(ARG_GUIDE);
        // The stored index selects from the guide's category list and must be within its range.
        Category category = guide.getCategories().get(getArguments().getInt(ARG_CATEGORY));
        // The same User object is kept for the distance computation once the reply arrives.
        final User user = AccountUtils.activeUser(getActivity());
        // The app-wide current location, when set, replaces the user's location before the
        // request, so the places come from that city.
        if (!TextUtils.isEmpty(MahaliApplication.appCurrentLocation))
            user.setLocation(MahaliApplication.appCurrentLocation);
        Config.MahaliApi api = Config.createApi();
        api.getPlaces(user.getActiveUser(), category.getId(), user.getLocation()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The reply can arrive after the fragment has left its activity, where getString
                // would throw.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    try {
                        showPlaces(response.body().string(), user);
                        // Returning skips the error message below; non-2xx replies and parse
                        // failures fall through to it.
                        return;
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                message.showMessage(getString(R.string.data_error), getString(R.string.try_later));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isAdded())
                    message.showMessage(getString(R.string.connection_error), getString(R.string.try_later));
            }
        });
    }

    private void showPlaces(String body, User user) throws JSONException {
        // The body must be an object holding a "places" array; otherwise the JSONException leads
        // to the data-error message.
        JSONArray array = new JSONObject(body).getJSONArray("places");
        places.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            GuidePlace place = new GuidePlace();
            // Only the id is required; for the other fields, the opt getters give "" or 0 when a
            // field is missing, so one bad place doesn't abort the list.
            place.setId(object.getLong("id"));
            place.setName(object.optString("name"));
            place.setAddress(object.optString("address"));
            place.setLocation(object.optString("location"));
            // Missing coordinates become 0, and the distance is then measured to that point.
            place.setLatitude(object.optDouble("latitude", 0));
            place.setLongitude(object.optDouble("longitude", 0));
            place.setContact(object.optString("contact"));
            place.setMail(object.optString("mail"));
            place.setDescription(object.optString("description"));
            place.setRating(object.optLong("rating", 0));
            place.setRaters(object.optLong("raters", 0));
            JSONArray pics = object.optJSONArray("place_pics");
            // The null check sits in the loop condition, so a missing array adds nothing.
            for (int y = 0; pics != null && y < pics.length(); y++) {
                // Each picture entry must be an object with an "image" string; otherwise the whole
                // parse fails.
                place.getPlace_pics().add(pics.getJSONObject(y).getString("image"));
            }
            JSONArray reviews = object.optJSONArray("reviews");
            for (int y = 0; reviews != null && y < reviews.length(); y++) {
                place.getReviews().add(review(reviews.getJSONObject(y)));
            }
            // The user's own review is kept apart from everyone else's reviews.
            JSONObject own = object.optJSONObject("user_review");
            if (own != null) {
                place.setReview(review(own));
            }
            // The arguments go as user latitude, place latitude, user longitude, place longitude:
            // paired by axis, not by point.
            place.setProximity(Util.harveSineShortDistance(user.getLatitude(), place.getLatitude(),
                    user.getLongitude(), place.getLongitude()));
            places.add(place);
        }
        // The comparator decides the order, which must be set before the adapter is notified.
        Collections.sort(places, new PlaceProximityComparator());
        adapter.notifyDataSetChanged();
        // An empty array shows a message in place of the list; otherwise the loading view is
        // hidden.
        if (places.isEmpty()) {
            message.showMessage("No places here yet", getString(R.string.try_later));
        } else {
            message.stopLoading();
        }
    }

    /**
     * Builds a Review from one JSON object, using 0 or "" for any missing field.
     */
    private static Review review(JSONObject object) {
        Review review = new Review(object.optInt("rate"), object.optLong("review_date"),
                object.optString("review"), object.optString("social_name"));
        review.setId(object.optLong("id"));
        return review;
    }

    private class PlaceAdapter extends RecyclerView.Adapter<PlaceHolder> {
        @Override
        public PlaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlaceHolder(LayoutInflater.from(getActivity()).inflate(R.layout.place_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PlaceHolder holder, int position) {
            final GuidePlace place = places.get(position);
            holder.name.setText(place.getName());
            holder.address.setText(place.getAddress());
            // Locale.US keeps a dot as the decimal separator: a proximity of 2.36 shows as "2.4
            // km".
            holder.distance.setText(String.format(Locale.US, "%.1f km", place.getProximity()));
            // The listener is set again on every bind so a recycled row opens the place it now
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), PlaceDescriptionActivity.class);
                    intent.putExtra(PlaceDescriptionActivity.EXTRA_PLACE, place);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return places.size();
        }
    }

    /**
     * Looks up the row's three text views once, so binding a row doesn't search the layout again.
     */
    private static class PlaceHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;
        final TextView distance;

        PlaceHolder(View view) {
            super(view);
            name = view.findViewById(R.id.place_name);
            address = view.findViewById(R.id.place_address);
            distance = view.findViewById(R.id.place_distance);
        }
    }
}
