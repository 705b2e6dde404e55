/*
 * Creates and versions the SQLite file that GuideProvider's tables live in. SQLiteOpenHelper calls
 * onCreate once, when the file is new, to build the eight tables. It calls onUpgrade when
 * DATABASE_VERSION is higher than the version stored in the file. onUpgrade drops each table named
 * in TABLES and rebuilds them through onCreate, so every stored row is lost on an upgrade.
 */
package com.dradarel.mahali.app.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite file behind GuideProvider. Guides, categories, events and theaters are keyed by the
 * backend's id and movies by movie and theater, so a second row with the same key is rejected; a
 * favourite replaces the post's earlier row. Alarms and actors are not keyed.
 */
class GuideDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "mahali.db";
    /**
     * Raising this number makes the next open run onUpgrade, which wipes every cached row.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Must name every table that onCreate makes. A table left out would survive the drop, and
     * onCreate's plain CREATE TABLE would then fail because the table already exists.
     */
    private static final String[] TABLES = {"guide", "category", "favorite", "alarm", "event", "theater", "movie", "actor"};

    GuideDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE guide (_id INTEGER PRIMARY KEY AUTOINCREMENT, guide_id INTEGER NOT NULL UNIQUE,"
                + " guide_name TEXT, guide_status INTEGER, guide_image TEXT)");
        db.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY AUTOINCREMENT, guide_id INTEGER NOT NULL,"
                + " category_id INTEGER NOT NULL UNIQUE, category_name TEXT, category_status INTEGER)");
        // ON CONFLICT REPLACE makes an insert with an existing trending_id delete the old row and
        // insert the new one. The new row gets a fresh _id from AUTOINCREMENT.
        db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, trending_id TEXT NOT NULL UNIQUE ON CONFLICT REPLACE,"
                + " date TEXT, name TEXT, image TEXT, description TEXT, post TEXT, link TEXT, favorite INTEGER)");
        // The alarm column holds epoch milliseconds, which AlarmService compares with
        // System.currentTimeMillis. event_id is not unique, so one event can have several alarm
        // rows.
        db.execSQL("CREATE TABLE alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER NOT NULL,"
                + " date INTEGER, name TEXT, banner TEXT, description TEXT, location TEXT, address TEXT,"
                + " latitude REAL, longitude REAL, alarm INTEGER, event_pics TEXT)");
        db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER NOT NULL UNIQUE,"
                + " date INTEGER, contact TEXT, name TEXT, banner TEXT, description TEXT, location TEXT,"
                + " address TEXT, latitude REAL, longitude REAL, event_pics TEXT)");
        db.execSQL("CREATE TABLE theater (_id INTEGER PRIMARY KEY AUTOINCREMENT, theater_id INTEGER NOT NULL UNIQUE,"
                + " name TEXT, price TEXT, address TEXT, latitude REAL, longitude REAL)");
        // Uniqueness covers the pair (movie_id, theater_id), so one movie can appear once per
        // theater. A second row for the same pair is refused.
        db.execSQL("CREATE TABLE movie (_id INTEGER PRIMARY KEY AUTOINCREMENT, movie_id INTEGER NOT NULL,"
                + " theater_id INTEGER NOT NULL, name TEXT, type TEXT, rate TEXT, synopsis TEXT, time TEXT,"
                + " poster TEXT, trailer TEXT, daily_show TEXT, weekends TEXT, screenshots TEXT,"
                + " UNIQUE (movie_id, theater_id))");
        // No uniqueness here, so inserting the same actor twice gives two rows.
        db.execSQL("CREATE TABLE actor (_id INTEGER PRIMARY KEY AUTOINCREMENT, movie_id INTEGER NOT NULL,"
                + " name TEXT, image TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the loop going when a table is already missing.
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }
}
