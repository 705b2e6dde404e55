/*
 * Stand-in for the YouTube Android Player API class of this name: builds an explicit intent for the
 * YouTube app, which is not installed, so the intent resolves to nothing on this device.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public final class YouTubeStandalonePlayer {

    static final String ACTION_PLAY = "com.google.android.youtube.player.action.PLAY_VIDEO";
    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    static final String EXTRA_DEVELOPER_KEY = "developer_key";
    static final String EXTRA_VIDEO_ID = "video_id";
    static final String EXTRA_START_TIME_MILLIS = "start_time_millis";
    static final String EXTRA_AUTOPLAY = "autoplay";
    static final String EXTRA_LIGHTBOX_MODE = "lightbox_mode";
    static final String EXTRA_INITIALIZATION_RESULT = "initialization_result";

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
            int startTimeMillis, boolean autoplay, boolean lightboxMode) {
        return new Intent(ACTION_PLAY)
                .setPackage(YOUTUBE_PACKAGE)
                .putExtra(EXTRA_DEVELOPER_KEY, developerKey)
                .putExtra(EXTRA_VIDEO_ID, videoId)
                .putExtra(EXTRA_START_TIME_MILLIS, startTimeMillis)
                .putExtra(EXTRA_AUTOPLAY, autoplay)
                .putExtra(EXTRA_LIGHTBOX_MODE, lightboxMode);
    }

    public static YouTubeInitializationResult getReturnedInitializationResult(Intent resultIntent) {
        String name = resultIntent == null ? null : resultIntent.getStringExtra(EXTRA_INITIALIZATION_RESULT);
        if (name != null) {
            for (YouTubeInitializationResult result : YouTubeInitializationResult.values()) {
                if (result.name().equals(name)) {
                    return result;
                }
            }
        }
        // A null intent or an absent or unmatched extra gives SERVICE_MISSING; this stub's enum
        // has only two values, far fewer than the library's.
        return YouTubeInitializationResult.SERVICE_MISSING;
    }
}
