/*
 * Builds the content URIs through which the app reaches GuideProvider's eight tables. Each nested
 * class pairs one table's collection URI, made by appending the table's path segment to the shared
 * base URI, with a builder that appends a row id to that URI. For example, Guides.buildGuideUri(7)
 * gives the guide URI with 7 as its last path segment.
 */
package com.dradarel.mahali.app.provider;

import android.content.ContentUris;
import android.net.Uri;

/**
 * The URIs of GuideProvider's eight tables, all under the authority "com.dradarel.mahali.app".
 */
public class GuideContract {
    /**
     * The shared root of every table URI below, so changing it moves all eight tables together.
     */
    public static final String CONTENT_AUTHORITY = "com.dradarel.mahali.app";
    /**
     * The scheme and authority are combined once here and reused by every nested class through
     * buildUpon.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static class Guides {
        /**
         * Each path segment equals a table name created in GuideDatabase.onCreate: guide,
         * category, favorite, alarm, event, theater, movie and actor.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("guide").build();

        public static Uri buildGuideUri(long id) {
            // withAppendedId adds the id as a final path segment, so 42 gives the guide URI
            // followed by 42. The other seven builders work the same way on their own tables.
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    public static class Categories {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("category").build();

        public static Uri buildCategoryUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    public static class Favorites {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("favorite").build();

        public static Uri buildFavoriteUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    public static class Alarms {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("alarm").build();

        public static Uri buildAlarmUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    public static class Events {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("event").build();

        public static Uri buildEventUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    public static class Theaters {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("theater").build();

        public static Uri buildTheaterUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    public static class Movies {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("movie").build();

        public static Uri buildMovieUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    public static class Actors {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("actor").build();

        public static Uri buildActorUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }
}
