/*
 * Lists the trending items marked as favorite. onCreate attaches an adapter to a list that starts
 * empty, shows a loading state, and restarts a CursorLoader on the favorites provider. When the
 * cursor arrives, onLoadFinished rebuilds the shared trendings list from rows whose favorite flag
 * is set and tells the adapter to refresh. If no favorites remain, an empty-state message is shown
 * instead.
 */
package com.dradarel.mahali.app.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.dradarel.mahali.app.BaseActivity;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.adapter.FavoriteAdapter;
import com.dradarel.mahali.app.common.MessageLogger;
import com.dradarel.mahali.app.model.Trending;
import com.dradarel.mahali.app.provider.GuideContract;

import java.util.ArrayList;

public class FavoriteActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The loader callbacks check this id and ignore any other loader.
     */
    private final int LOADER_ID = 200;
    private FavoriteAdapter favoriteAdapter;

    @BindView(R.id.list)
    RecyclerView listView;

    @BindView(R.id.message)
    MessageLogger message;
    /**
     * The adapter holds this same list object, so rows are cleared and added in place and then
     * signalled with notifyDataSetChanged.
     */
    private ArrayList<Trending> trendings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        favoriteAdapter = new FavoriteAdapter(this, trendings);
        listView.setAdapter(favoriteAdapter);


        message.showLoading();

        // restartLoader drops any earlier loader with this id and queries again.
        getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
        logEvent(getTaskId(),getClass().getSimpleName(), "activity");

    }

    private void notifyDataChange() {
        favoriteAdapter.notifyDataSetChanged();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_ID) {
            // Null selection and sort order load every favorite row in the provider's default
            // order. Only the isFavorite check below filters them.
            return new CursorLoader(this,
                    FavoriteQuery.FAVORITE_URI,
                    FavoriteQuery.FAVORITE_PROJECTION,
                    null,
                    null,
                    null);
        } else
            return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == LOADER_ID) {
            // The list is emptied first, so a repeated load does not add duplicate rows.
            trendings.clear();
            if (data.getCount() > 0) {

                // A loader hands the same cursor again to a recreated screen, already read.
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    Trending trending = new Trending(data);
                    // Trending is built from the current cursor row, and rows not marked as
                    // favorite are skipped.
                    if(trending.isFavorite()) trendings.add(trending);
                }

                message.stopLoading();

            }
            // Also reached when every row was skipped.
            if (trendings.size() == 0) {
                message.showMessage(getString(R.string.no_favorite),
                        getString(R.string.trending_info),
                        R.drawable.like);
            }

            // The adapter is refreshed even when the list is empty, so stale rows disappear.
            notifyDataChange();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    public interface FavoriteQuery {
        Uri FAVORITE_URI = GuideContract.Favorites.CONTENT_URI;

        /**
         * These columns are the data each Trending reads from a cursor row.
         */
        String[] FAVORITE_PROJECTION = {
                "trending_id",
                "date",
                "name",
                "image",
                "description",
                "post",
                "link",
                "favorite"
        };

    }
}
