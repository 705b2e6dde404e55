/*
 * Shows one movie's details: text fields, a poster that launches the trailer in the YouTube
 * standalone player, daily and weekend show times, a strip of screenshots, and separate rows of
 * actors and directors. onCreate reads the Movie from the intent and installs a scroll listener
 * that shows the movie name in the title bar only once the page is scrolled past a threshold.
 * setupMovie then fills each section from that Movie. Images load through Glide with a shared
 * placeholder and enter animation, and player start-up failures come back to onActivityResult,
 * matched by request code.
 */
package com.dradarel.mahali.app.ui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.dradarel.mahali.app.BaseActivity;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.model.Actor;
import com.dradarel.mahali.app.model.Movie;
import com.dradarel.mahali.app.util.UIUtil;

import java.util.List;

public class MovieDescriptionActivity extends BaseActivity {
    public static final String EXTRA_MOVIE = "movie";
    /**
     * Request codes told apart in onActivityResult, where only REQ_START_STANDALONE_PLAYER results
     * are examined.
     */
    private static final int REQ_RESOLVE_SERVICE_MISSING = 2;
    private static final int REQ_START_STANDALONE_PLAYER = 1;
    @BindView(R.id.poster)
    ImageView poster;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.time_date)
    TextView timeDate;
    @BindView(R.id.rate)
    TextView rate;
    @BindView(R.id.synopsis)
    TextView synopsis;
    @BindView(R.id.show_time)
    TextView showTime;
    @BindView(R.id.weekends)
    TextView weekends;
    @BindView(R.id.weekends_label)
    TextView weekendsLabel;
    @BindView(R.id.screenshot)
    View screenshot;
    @BindView(R.id.screen_horizontal)
    LinearLayout screenHorizontal;
    @BindView(R.id.actors)
    LinearLayout actorsLayout;
    @BindView(R.id.directors)
    LinearLayout directorsLayout;

    @BindView(R.id.scroll)
    NestedScrollView nestScroll;
    /**
     * Scroll offset above which the title bar shows the movie name; set in onCreate from
     * UIUtil.dp(220).
     */
    private int controlStopperHeight = 0;


    private Movie movie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_description);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // movie is used as non-null from here on, because the scroll listener and every setup
        // method read it.
        movie = getIntent().getParcelableExtra(EXTRA_MOVIE);

        controlStopperHeight = UIUtil.dp(220);
        nestScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The comparison is strictly greater, so at exactly the threshold the title is
                // still cleared; each scroll event sets the title again.
                if (scrollY > controlStopperHeight) {
                    setTitle(movie.getName());
                } else {
                    setTitle("");
                }
            }
        });
        setupMovie();

        logEvent(getTaskId(), getClass().getSimpleName(), "activity");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(EXTRA_MOVIE, movie);
        super.onSaveInstanceState(outState);
    }

    private void setupMovie() {
        title.setText(movie.getName());
        type.setText(movie.getType());
        rate.setText(movie.getRate());
        synopsis.setText(movie.getSynopsis());
        timeDate.setText(movie.getTime());

        setupPoster();
        setShowTime();
        setWeekends();
        setupScreenShot();
        setupActors();

        showSeparator(false);
        setUpMainBackGround(movie.getPoster());
    }

    private void setupPoster() {
        // override asks Glide to size the poster to screenWidth by screenHeight rather than to the
        // view's own measured size.
        Glide.with(this)
                .load(movie.getPoster())
                .override(screenWidth, screenHeight)
                .placeholder(R.drawable.img_background)
                .animate(R.anim.image_enter)
                .into(poster);
        poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the video id, createVideoIntent's arguments start playback 1000 ms in,
                // autoplay it and open the player in lightbox mode over this activity.
                Intent intent = YouTubeStandalonePlayer.createVideoIntent(
                        MovieDescriptionActivity.this, "YOUR_YOUTUBE_API_KEY", movie.getTrailer(), 1000, true, true);
                // When no activity matches the intent, the SERVICE_MISSING dialog is shown instead
                // of starting the player.
                if (canResolveIntent(intent)) {
                    startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
                } else {
                    // Could not resolve the intent - must need to install or update the YouTube API service.
                    YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(
                            MovieDescriptionActivity.this, REQ_RESOLVE_SERVICE_MISSING).show();
                }
            }
        });
    }

    private void setupActors() {
        // Both rows are emptied first so calling this again does not list the same people twice.
        actorsLayout.removeAllViews();
        directorsLayout.removeAllViews();

        List<Actor> actors = movie.getActors();
        LayoutInflater inflater = LayoutInflater.from(this);
        if (actors != null) {
            for (Actor actor : actors) {
                View view = inflater.inflate(R.layout.actor_view, null);
                ImageView actorImage = view.findViewById(R.id.image_actor);
                TextView actorName = view.findViewById(R.id.actor_name);
                Glide.with(this)
                        .load(actor.getImageUrl())
                        .placeholder(R.drawable.img_background)
                        .animate(R.anim.image_enter)
                        .into(actorImage);
                actorName.setText(actor.getName());
                // Only the exact lowercase type "director" goes to the directors row; any other
                // type, including "Director", goes to the actors row.
                if (actor.getType().equals("director")) {
                    directorsLayout.addView(view);
                } else {
                    actorsLayout.addView(view);
                }
            }
        }
    }

    private boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(intent, 0);
        // True when at least one installed activity matches the intent; flags 0 adds no extra
        // match options.
        return resolveInfo != null && !resolveInfo.isEmpty();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retrieve the error that occurred so that it can be handled if
        // an error dialog was shown.
        if (requestCode == REQ_START_STANDALONE_PLAYER && resultCode != RESULT_OK) {
            // A player run that did not return RESULT_OK carries an initialization result in data;
            // a user-recoverable one gets the YouTube error dialog and anything else gets a toast.
            YouTubeInitializationResult error = YouTubeStandalonePlayer.getReturnedInitializationResult(data);
            if (error.isUserRecoverableError()) {
                error.getErrorDialog(this, 0).show();
            } else {
                String errorMessage = "Something went wrong during initializing youtube player";
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setShowTime() {
        String showtime = "";
        for (String time : movie.getDailyShow()) {
            // Times are joined one per line; for ["10:00", "13:00"] this builds "10:00\n13:00\n",
            // and trim then drops the final newline.
            showtime += time + "\n";
        }
        // With no daily times the view keeps whatever text the layout gave it.
        if (!TextUtils.isEmpty(showtime)) {
            showTime.setText(showtime.trim());
        }
    }

    private void setWeekends() {
        String weekend = "";
        for (String time : movie.getWeekends()) {
            weekend += time + "\n";
        }
        // Unlike the show times, the weekend text is set without trim, so it keeps its trailing
        // newline; an empty list hides both the value and its label.
        if (!TextUtils.isEmpty(weekend)) {
            weekends.setText(weekend);
        } else {
            weekends.setVisibility(View.GONE);
            weekendsLabel.setVisibility(View.GONE);
        }
    }

    private void setupScreenShot() {
        // One LayoutParams object, full screen width by the row's full height, is given to every
        // screenshot, so each image spans the screen width.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        screenHorizontal.removeAllViews();
        // The whole screenshot section is shown only when there is at least one URL.
        if (movie.getScreenShots().size() > 0) {
            screenshot.setVisibility(View.VISIBLE);
            for (String url : movie.getScreenShots()) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(layoutParams);
                // One pixel of padding on each side separates neighbouring screenshots.
                imageView.setPadding(1, 0, 1, 0);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                screenHorizontal.addView(imageView);

                Glide.with(this)
                        .load(url)
                        .placeholder(R.drawable.img_background)
                        .animate(R.anim.image_enter)
                        .into(imageView);
            }
        } else {
            screenshot.setVisibility(View.GONE);
        }
    }
}
