/*
 * Exposes eight SQLite tables through an Android content provider, mapping each path under the
 * authority com.dradarel.mahali.app to the table of the same name. Every operation first matches
 * the URI with the shared UriMatcher, then runs the matching SQLiteDatabase call on a database
 * taken from the GuideDatabase helper that onCreate creates, so onCreate must run before any other
 * method. Queries register their cursors for change notifications on the request URI, and the
 * write methods call notifyChange on that same URI so those cursors learn of changes. Unmatched
 * URIs throw UnsupportedOperationException, except in getType, which returns null, and bulkInsert,
 * which hands them to the superclass.
 */
package com.dradarel.mahali.app.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;

public class GuideProvider extends ContentProvider {

    /**
     * Built per instance while fields initialize; the match codes it uses are compile-time
     * constants, so declaring them further down does not leave them zero at this point.
     */
    private UriMatcher sUriMatcher = buildUriMatcher();
    /**
     * Assigned in onCreate and used by every other method to get a database; it is null until
     * onCreate runs.
     */
    private GuideDatabase mDatabaseHelper;

    /**
     * Each code stands for one table and is what sUriMatcher returns; UriMatcher.NO_MATCH (-1)
     * matches none of them and falls to the default branches.
     */
    private static final int GUIDE = 100;
    private static final int CATEGORY = 200;
    private static final int FAVORITE = 300;
    private static final int ALARM = 400;
    private static final int EVENT = 500;
    private static final int THEATER = 600;
    private static final int MOVIE = 700;
    private static final int ACTOR = 800;

    @Override
    public boolean onCreate() {
        // Only constructs the helper; each other method asks it for a readable or writable
        // database per call.
        mDatabaseHelper = new GuideDatabase(getContext());
        return true;
    }

    private UriMatcher buildUriMatcher() {
        // With NO_MATCH as the root code, the bare authority URI and any unlisted path match -1.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        // All paths share the authority "com.dradarel.mahali.app". A URI with any other authority
        // never matches.
        matcher.addURI("com.dradarel.mahali.app", "guide", GUIDE);
        matcher.addURI("com.dradarel.mahali.app", "category", CATEGORY);

        matcher.addURI("com.dradarel.mahali.app", "favorite", FAVORITE);
        matcher.addURI("com.dradarel.mahali.app", "alarm", ALARM);

        matcher.addURI("com.dradarel.mahali.app", "event", EVENT);
        matcher.addURI("com.dradarel.mahali.app", "theater", THEATER);
        matcher.addURI("com.dradarel.mahali.app", "movie", MOVIE);
        matcher.addURI("com.dradarel.mahali.app", "actor", ACTOR);
        // Each pattern is a single literal segment with no # or * wildcard, so a URI with a row id
        // appended, such as .../guide/5, matches nothing and every method treats it as unknown.
        return matcher;
    }

    /** Notify all listeners that the data at the given URI has changed */
    private void notifyChange(Uri uri) {
        // Cursors that query tied to this same URI through setNotificationUri are among the
        // observers reached, so they can reload.
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * Handle query requests from clients.
     */
    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every branch passes null for groupBy and having, so the caller controls only the
        // columns, the filter and the order; a null projection returns every column.
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        Cursor returnCursor;
        switch (sUriMatcher.match(uri)) {
            case GUIDE:
                returnCursor = db.query("guide", projection, selection, selectionArgs, null, null, sortOrder);
                // Registering the request URI means a later notifyChange on that exact URI, from
                // insert, update, delete or bulkInsert, reaches this cursor.
                returnCursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case CATEGORY:
                returnCursor = db.query("category", projection, selection, selectionArgs, null, null, sortOrder);
                returnCursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;

            case FAVORITE:
                returnCursor = db.query("favorite", projection, selection, selectionArgs, null, null, sortOrder);
                returnCursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case ALARM:
                returnCursor = db.query("alarm", projection, selection, selectionArgs, null, null, sortOrder);
                returnCursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case EVENT:
                returnCursor = db.query("event", projection, selection, selectionArgs, null, null, sortOrder);
                returnCursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case THEATER:
                returnCursor = db.query("theater", projection, selection, selectionArgs, null, null, sortOrder);
                returnCursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case MOVIE:
                returnCursor = db.query("movie", projection, selection, selectionArgs, null, null, sortOrder);
                returnCursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case ACTOR:
                returnCursor = db.query("actor", projection, selection, selectionArgs, null, null, sortOrder);
                returnCursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            default:
                // Thrown before any cursor is created, so nothing is left open.
                throw new UnsupportedOperationException("Unknown query uri " + uri);
        }
        return returnCursor;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // Every matched path is a whole-table collection, so only vnd.android.cursor.dir types are
        // returned and no single-row item type exists.
        switch (sUriMatcher.match(uri)) {
            case GUIDE:
                return "vnd.android.cursor.dir/com.dradarel.mahali.app/guide";
            case CATEGORY:
                return "vnd.android.cursor.dir/com.dradarel.mahali.app/category";

            case FAVORITE:
                return "vnd.android.cursor.dir/com.dradarel.mahali.app/favorite";
            case ALARM:
                return "vnd.android.cursor.dir/com.dradarel.mahali.app/alarm";
            case EVENT:
                return "vnd.android.cursor.dir/com.dradarel.mahali.app/event";
            case THEATER:
                return "vnd.android.cursor.dir/com.dradarel.mahali.app/theater";
            case MOVIE:
                return "vnd.android.cursor.dir/com.dradarel.mahali.app/movie";
            case ACTOR:
                return "vnd.android.cursor.dir/com.dradarel.mahali.app/actor";
            default:
                // Unlike the other methods, an unknown URI yields null here rather than an
                // exception.
                return null;
        }
    }
    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Uri returnUri;
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails instead of
        // throwing.
        long _id;
        switch (sUriMatcher.match(uri)) {
            case GUIDE:
                _id = db.insert("guide", null, contentValues);
                // The check treats -1, and also 0, as failure and turns it into an SQLException;
                // on success listeners are told before the new row URI is built.
                if (_id > 0) {
                    notifyChange(uri);
                    // The returned URI comes from GuideContract using the new id, not from the
                    // request URI.
                    returnUri = GuideContract.Guides.buildGuideUri(_id);
                } else
                    throw new SQLException("Failed to insert row at " + uri);
                break;
            case CATEGORY:
                _id = db.insert("category", null, contentValues);
                if (_id > 0)
                    notifyChange(uri);
                else
                    throw new SQLException("Failed to insert row at " + uri);
                // Built after the if/else, but the else always throws, so this runs only after a
                // successful insert, the same order as the guide branch.
                returnUri = GuideContract.Categories.buildCategoryUri(_id);
                break;
            
            case FAVORITE:
                _id = db.insert("favorite", null, contentValues);
                if (_id > 0)
                    notifyChange(uri);
                else
                    throw new SQLException("Failed to insert row at " + uri);
                returnUri = GuideContract.Favorites.buildFavoriteUri(_id);
                break;
            case ALARM:
                _id = db.insert("alarm", null, contentValues);
                if (_id > 0)
                    notifyChange(uri);
                else
                    throw new SQLException("Failed to insert row at " + uri);
                returnUri = GuideContract.Alarms.buildAlarmUri(_id);
                break;
            case EVENT:
                _id = db.insert("event", null, contentValues);
                if (_id > 0)
                    notifyChange(uri);
                else
                    throw new SQLException("Failed to insert row at " + uri);
                returnUri = GuideContract.Events.buildEventUri(_id);
                break;
            case THEATER:
                _id = db.insert("theater", null, contentValues);
                if (_id > 0)
                    notifyChange(uri);
                else
                    throw new SQLException("Failed to insert row at " + uri);
                returnUri = GuideContract.Theaters.buildTheaterUri(_id);
                break;
            case MOVIE:
                _id = db.insert("movie", null, contentValues);
                if (_id > 0)
                    notifyChange(uri);
                else
                    throw new SQLException("Failed to insert row at " + uri);
                returnUri = GuideContract.Movies.buildMovieUri(_id);
                break;
            case ACTOR:
                _id = db.insert("actor", null, contentValues);
                if (_id > 0)
                    notifyChange(uri);
                else
                    throw new SQLException("Failed to insert row at " + uri);
                returnUri = GuideContract.Actors.buildActorUri(_id);
                break;
            default:
                // Thrown before any write, so the database is left unchanged.
                throw new UnsupportedOperationException("Unknown insert uri " + uri);
        }
        return returnUri;
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // selection and selectionArgs go straight to SQLite; a null selection deletes every row of
        // the matched table.
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        int rowsDeleted;
        switch (sUriMatcher.match(uri)) {
            case GUIDE:
                rowsDeleted = db.delete("guide", selection, selectionArgs);
                break;
            case CATEGORY:
                rowsDeleted = db.delete("category", selection, selectionArgs);
                break;
            case FAVORITE:
                rowsDeleted = db.delete("favorite", selection, selectionArgs);
                break;
            case ALARM:
                rowsDeleted = db.delete("alarm", selection, selectionArgs);
                break;
            case EVENT:
                rowsDeleted = db.delete("event", selection, selectionArgs);
                break;
            case THEATER:
                rowsDeleted = db.delete("theater", selection, selectionArgs);
                break;
            case MOVIE:
                rowsDeleted = db.delete("movie", selection, selectionArgs);
                break;
            case ACTOR:
                rowsDeleted = db.delete("actor", selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown Delete Uri "+uri);
        }
        // A change is announced whenever a selection was given, even if it matched nothing, or
        // whenever rows were removed. For example, a null selection removing 4 rows notifies, a
        // selection "_id=?" removing 0 rows still notifies, and a null selection on an empty table
        // stays silent.
        if((selection!=null)||(rowsDeleted !=0)){
            notifyChange(uri);
        }
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        int rowsUpdated;
        switch (sUriMatcher.match(uri)) {
            case GUIDE:
                // A null selection applies the values to every row of the table.
                rowsUpdated = db.update("guide", contentValues, selection, selectionArgs);
                break;
            case CATEGORY:
                rowsUpdated = db.update("category", contentValues, selection, selectionArgs);
                break;
            case FAVORITE:
                rowsUpdated = db.update("favorite", contentValues, selection, selectionArgs);
                break;
            case ALARM:
                rowsUpdated = db.update("alarm", contentValues, selection, selectionArgs);
                break;
            case EVENT:
                rowsUpdated = db.update("event", contentValues, selection, selectionArgs);
                break;
            case THEATER:
                rowsUpdated = db.update("theater", contentValues, selection, selectionArgs);
                break;
            case MOVIE:
                rowsUpdated = db.update("movie", contentValues, selection, selectionArgs);
                break;
            case ACTOR:
                rowsUpdated = db.update("actor", contentValues, selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown Update Uri "+uri);
        }
        // Unlike delete, update notifies only when at least one row changed, so an update matching
        // zero rows stays silent whatever the selection.
        if(rowsUpdated !=0){
            notifyChange(uri);
        }
        return rowsUpdated;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Each known table gets its own transaction, so the whole batch is written in one commit
        // rather than one per row.
        final SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        int returnCount = 0;
        switch (match) {
            case GUIDE: {
                db.beginTransaction();
                try {
                    // A null values array throws NullPointerException here, inside the try, so
                    // endTransaction still runs.
                    for (ContentValues value : values) {
                        long _id = db.insert("guide", null, value);
                        // A failed row comes back as -1 rather than an exception, so it is
                        // skipped, the loop continues and the others still commit. For example, 3
                        // values with one rejected give returnCount 2.
                        if (_id != -1)
                            returnCount++;
                    }
                    // Marks the transaction for commit; if an exception escapes the loop before
                    // this line, endTransaction in the finally block rolls back every row of the
                    // batch.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Sent after endTransaction, once per batch, even when every row failed and
                // returnCount is 0.
                notifyChange(uri);
                break;
            }
            case CATEGORY: {
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long _id = db.insert("category", null, value);
                        if (_id != -1)
                            returnCount++;
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                notifyChange(uri);
                break;
            }

            case FAVORITE: {
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long _id = db.insert("favorite", null, value);
                        if (_id != -1)
                            returnCount++;
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                notifyChange(uri);
                break;
            }
            case ALARM: {
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long _id = db.insert("alarm", null, value);
                        if (_id != -1)
                            returnCount++;
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                notifyChange(uri);
                break;
            }
            case EVENT: {
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long _id = db.insert("event", null, value);
                        if (_id != -1)
                            returnCount++;
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                notifyChange(uri);
                break;
            }
            case THEATER: {
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long _id = db.insert("theater", null, value);
                        if (_id != -1)
                            returnCount++;
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                notifyChange(uri);
                break;
            }
            case MOVIE: {
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long _id = db.insert("movie", null, value);
                        if (_id != -1)
                            returnCount++;
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                notifyChange(uri);
                break;
            }
            case ACTOR: {
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long _id = db.insert("actor", null, value);
                        if (_id != -1)
                            returnCount++;
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                notifyChange(uri);
                break;
            }
            default:
                // The superclass default inserts the values one by one through insert above, which
                // throws UnsupportedOperationException for an unmatched URI as soon as there is a
                // value to insert; an empty array gives 0.
                return super.bulkInsert(uri, values);
        }
        // Counts only rows actually inserted, which can be less than values.length.
        return returnCount;
    }
}
