/*
 * Lists the movies of one Theater, with the content provider as the store the list is read from.
 * onCreateView starts a network fetch, and onActivityCreated starts a CursorLoader on the movie
 * table for this theater. storeMovies writes the fetched rows, and onLoadFinished rebuilds the
 * movies list, reading each movie's actors with a separate query. The loading flag links the two
 * paths: an empty cursor shows "no movies" only when no fetch is running. Fetch errors show only
 * when the list is empty, so stored movies stay visible when the network fails.
 */
package com.dradarel.mahali.app.fragments;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradarel.mahali.app.Config;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.common.MessageLogger;
import com.dradarel.mahali.app.model.Actor;
import com.dradarel.mahali.app.model.Movie;
import com.dradarel.mahali.app.model.Theater;
import com.dradarel.mahali.app.provider.GuideContract;
import com.dradarel.mahali.app.ui.MovieDescriptionActivity;
import com.dradarel.mahali.app.util.AccountUtils;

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

/**
 * The movies of one theater: fetched from the backend into the movie and actor tables, listed
 * from a loader on the movie table. A movie opens MovieDescriptionActivity with its cast.
 */
public class MovieFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String ARG_THEATER = "theater";
    /**
     * Identifies this loader within the fragment's LoaderManager.
     */
    private static final int LOADER_ID = 0x1F5;

    /**
     * Set in onCreate, before onCreateView and the loader callbacks read its id.
     */
    private Theater theater;
    private final ArrayList<Movie> movies = new ArrayList<>();
    private MovieAdapter adapter;
    private MessageLogger message;
    /**
     * True while a fetch is running; it tells an empty cursor apart from "nothing fetched yet".
     */
    private boolean loading = false;

    public static MovieFragment newInstance(Theater theater) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_THEATER, theater);
        MovieFragment fragment = new MovieFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theater = getArguments().getParcelable(ARG_THEATER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie, container, false);
        adapter = new MovieAdapter();
        ((RecyclerView) view.findViewById(R.id.list)).setAdapter(adapter);
        message = view.findViewById(R.id.message);
        message.showLoading();
        // The fetch and the loader both start during creation, and either may finish first; the
        // loading flag and the empty-list checks handle both orders.
        getMovies();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses a loader with this id if one already exists, and then hands back its
        // last cursor.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    private void getMovies() {
        // Set before the request goes out so a cursor that arrives in the meantime doesn't show
        // the empty message.
        loading = true;
        Config.MahaliApi api = Config.createApi();
        String user = AccountUtils.activeUser(getActivity()).getActiveUser();
        api.getMovies(user, theater.getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Cleared before the isAdded check so the flag is right even when the fragment has
                // left.
                loading = false;
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    try {
                        storeMovies(response.body().string());
                        return;
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // An error shows only when nothing is listed; stored movies stay on screen. After
                // a successful store the loader handles the message.
                if (movies.isEmpty())
                    message.showMessage(getString(R.string.data_error), getString(R.string.try_later));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading = false;
                if (isAdded() && movies.isEmpty())
                    message.showMessage(getString(R.string.connection_error), getString(R.string.try_later));
            }
        });
    }

    /** Replaces the theater's movies and their cast; the loader then reads them back. */
    private void storeMovies(String body) throws JSONException {
        JSONArray array = new JSONObject(body).getJSONArray("movies");
        ContentResolver resolver = getActivity().getContentResolver();
        // Movies get one row each, so the array is sized up front; the number of actors isn't
        // known ahead, so they go into a list.
        ContentValues[] movieRows = new ContentValues[array.length()];
        List<ContentValues> actorRows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            long movieId = object.getLong("id");
            ContentValues values = new ContentValues();
            values.put("movie_id", movieId);
            values.put("theater_id", theater.getId());
            values.put("name", object.optString("name"));
            values.put("type", object.optString("type"));
            values.put("rate", object.optString("rate"));
            values.put("synopsis", object.optString("synopsis"));
            values.put("time", object.optString("time"));
            values.put("poster", object.optString("poster"));
            values.put("trailer", object.optString("trailer"));
            // List fields are stored flattened by join.
            values.put("daily_show", join(object.optJSONArray("daily_show")));
            values.put("weekends", join(object.optJSONArray("weekends")));
            values.put("screenshots", join(object.optJSONArray("screenshots")));
            movieRows[i] = values;

            // Clears this movie's old cast before its new rows are collected, so running the fetch
            // again doesn't duplicate actors.
            resolver.delete(GuideContract.Actors.CONTENT_URI, "movie_id=?", new String[]{String.valueOf(movieId)});
            JSONArray actors = object.optJSONArray("actors");
            for (int a = 0; actors != null && a < actors.length(); a++) {
                JSONObject actor = actors.getJSONObject(a);
                ContentValues actorValues = new ContentValues();
                actorValues.put("movie_id", movieId);
                actorValues.put("name", actor.optString("name"));
                actorValues.put("image", actor.optString("image"));
                actorValues.put("type", actor.optString("type"));
                actorRows.add(actorValues);
            }
        }
        // The cast goes in first, so the movies' reload finds it.
        resolver.bulkInsert(GuideContract.Actors.CONTENT_URI, actorRows.toArray(new ContentValues[0]));
        // Deletes every stored movie of this theater before inserting, so movies missing from the
        // reply disappear.
        resolver.delete(GuideContract.Movies.CONTENT_URI, "theater_id=?", new String[]{String.valueOf(theater.getId())});
        resolver.bulkInsert(GuideContract.Movies.CONTENT_URI, movieRows);
    }

    /** The list as the movie table keeps it: items joined by ",". */
    private static String join(JSONArray array) {
        // A null array gives an empty list and so "": for example ["10:00", "13:30"] becomes
        // "10:00,13:30".
        List<String> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.optString(i));
        }
        return TextUtils.join(",", items);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection returns every column, and a null sort order leaves the order to the
        // provider.
        return new CursorLoader(getActivity(), GuideContract.Movies.CONTENT_URI, null, "theater_id=?",
                new String[]{String.valueOf(theater.getId())}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        movies.clear();
        // Rewinds first, because the same cursor can be delivered again and its position may
        // already be at the end.
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            Movie movie = new Movie(data);
            // Each movie's cast is read right away through loadActors, so the Movie handed to the
            // next screen carries it.
            movie.setActors(loadActors(movie.getId()));
            movies.add(movie);
        }
        adapter.notifyDataSetChanged();
        // An empty table shows "no movies" only when no fetch is running; otherwise loading stays
        // up until the fetch finishes.
        if (!movies.isEmpty())
            message.stopLoading();
        else if (!loading)
            message.showMessage("No movies showing here", "Please check again later");
    }

    /**
     * Queries the actor table for one movie, copies each row into an Actor and closes the cursor.
     */
    private List<Actor> loadActors(long movieId) {
        List<Actor> actors = new ArrayList<>();
        Cursor cursor = getActivity().getContentResolver().query(GuideContract.Actors.CONTENT_URI, null,
                "movie_id=?", new String[]{String.valueOf(movieId)}, null);
        while (cursor.moveToNext()) {
            actors.add(new Actor(cursor));
        }
        cursor.close();
        return actors;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private class MovieAdapter extends RecyclerView.Adapter<MovieHolder> {
        @Override
        public MovieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MovieHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MovieHolder holder, int position) {
            final Movie movie = movies.get(position);
            holder.name.setText(movie.getName());
            // For example, type "Drama", rate "PG" and time "2h" show as "Drama, PG, 2h".
            holder.info.setText(movie.getType() + ", " + movie.getRate() + ", " + movie.getTime());
            // Glide.with(fragment) ties the load to this fragment's lifecycle; the poster value is
            // loaded as stored, with no host prefix.
            Glide.with(MovieFragment.this)
                    .load(movie.getPoster())
                    .placeholder(R.drawable.img_background)
                    .into(holder.poster);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), MovieDescriptionActivity.class);
                    // The Movie carries the actors that onLoadFinished attached to it.
                    intent.putExtra(MovieDescriptionActivity.EXTRA_MOVIE, movie);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return movies.size();
        }
    }

    private static class MovieHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView name;
        final TextView info;

        MovieHolder(View view) {
            super(view);
            poster = view.findViewById(R.id.movie_poster);
            name = view.findViewById(R.id.movie_name);
            info = view.findViewById(R.id.movie_info);
        }
    }
}
