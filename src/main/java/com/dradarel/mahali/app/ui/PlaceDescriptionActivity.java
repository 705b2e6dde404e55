/*
 * Shows one place, taken from the launch intent or from saved state: name, address, star rating,
 * description, a short list of reviews, a photo pager with previous and next arrows, and a driving
 * distance fetched from the Google Distance Matrix service. The action buttons (call, mail, share,
 * map, rate) exist twice, an inline row and a pinned copy. A scroll listener swaps between the two
 * rows once the view is scrolled past a height measured from the screen and the details block.
 * Rating needs a social login. Otherwise a login dialog starts the splash screen for a result, and
 * onActivityResult retries. RateDialog reports back through onRate, which updates the local
 * review, and performRating sends it and redraws the description from the server's average. Nearly
 * every handler reads the shared guidePlace field.
 */
package com.dradarel.mahali.app.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradarel.mahali.app.BaseActivity;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.SplashScreenActivity;
import com.dradarel.mahali.app.common.ShareView;
import com.dradarel.mahali.app.fragments.EventSliderFragment;
import com.dradarel.mahali.app.fragments.RateDialog;
import com.dradarel.mahali.app.model.GuidePlace;
import com.dradarel.mahali.app.model.Review;
import com.dradarel.mahali.app.util.AccountUtils;
import com.dradarel.mahali.app.util.TimeUtil;
import com.dradarel.mahali.app.util.UIUtil;
import com.dradarel.mahali.app.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class PlaceDescriptionActivity extends BaseActivity implements ShareView.shareDelegates, RateDialog.rateDelegates {
    /**
     * Request code for the login screen started from ratePlace. onActivityResult acts only on this
     * code.
     */
    public static final int REQUEST_PLACE_ID = 111;
    /**
     * The same key is used for the launch extra and for the saved instance state. onCreate reads
     * whichever of the two is present.
     */
    public static final String EXTRA_PLACE = "place";
    @BindView(R.id.controls_copy)
    View controlsCopy;
    @BindView(R.id.controls_two)
    View controls;
    @BindView(R.id.event_slider_pager)
    ViewPager eventSliderPager;
    @BindView(R.id.photo_slider)
    View photoSlider;
    @BindView(R.id.place_name)
    TextView placeName;
    @BindView(R.id.place_address)
    TextView placeAddress;
    @BindView(R.id.rate)
    TextView rate;
    @BindView(R.id.place_distance)
    TextView placeDistance;
    @BindView(R.id.reviews)
    LinearLayout reviewsLayout;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.place_details)
    View placeDetails;
    @BindView(R.id.share)
    View share;
    /**
     * Index 0 must be the previous arrow and index 1 the next arrow, because INDICATE branches on
     * the index.
     */
    @BindViews({R.id.see_previous, R.id.see_next})
    List<View> indicators;
    /**
     * Star n of the place's average sits at index n-1. RATE colors the stars whose index+1 is no
     * greater than the value.
     */
    @BindViews({R.id.rate_one, R.id.rate_two, R.id.rate_three, R.id.rate_four, R.id.rate_five})
    List<ImageView> startRates;
    /**
     * Made visible by checkMail only when the place has a mail address. Nothing in this class
     * hides them again.
     */
    @BindViews({R.id.control_mail, R.id.copy_mail})
    List<View> mailControls;
    @BindView(R.id.scroll)
    NestedScrollView nestScroll;
    @BindColor(R.color.colorAccent)
    int colorAccent;
    @BindDimen(R.dimen.text_margin)
    int textPadding;
    @BindDimen(R.dimen.text_margin_small)
    int textSmallPadding;
    /**
     * Created in setupPlaceSlider. It reads placeSlides on every getItem and getCount call, so
     * placeSlides must be set first.
     */
    private EventSliderPagerAdapter sliderPagerAdapter;
    private List<String> placeSlides;
    private ShareView shareView;
    private LayoutInflater inflater;
    private GuidePlace guidePlace;
    /**
     * Starts as the value from UIUtil.screenProximateHeight. After the first layout the details
     * block's height is added. It is both the scroll threshold for swapping the control rows and
     * the photo slider's height.
     */
    private int controlStopperHeight = 0;
    /**
     * Working copy of guidePlace's reviews, cleared and refilled each time setupReviews runs.
     */
    private ArrayList<Review> reviews = new ArrayList<>();
    /**
     * Query parameter names for the distance request built in getPlaceDistance.
     */
    private final String ORIGINS = "origins";
    private final String DESTINATIONS = "destinations";
    private final String MODE = "mode";
    private final String KEY = "key";
    /**
     * Colors one star per call. value is the number of filled stars, index runs from 0. Example:
     * value 3 gives stars at indexes 0 to 2 the accent color and indexes 3 and 4 light gray. A
     * value of 0 grays all five.
     */
    ButterKnife.Setter<ImageView, Integer> RATE = new ButterKnife.Setter<ImageView, Integer>() {
        @Override
        public void set(@NonNull ImageView view, Integer value, int index) {
            if ((index + 1) <= value) {
                view.setColorFilter(colorAccent);
            } else {
                view.setColorFilter(Color.LTGRAY);
            }
        }
    };
    /**
     * Only shows the view. Mail buttons are never hidden here, so this is applied only when a mail
     * address exists.
     */
    ButterKnife.Action<View> SET_MAIL_VIEW = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            view.setVisibility(View.VISIBLE);
        }
    };
    /**
     * index 0, the previous arrow, shows whenever the page position is above 0. index 1, the next
     * arrow, shows only while position is below the last picture index. Example with four
     * pictures: position 3 hides next and shows previous. With no place or no pictures the next
     * arrow is hidden.
     */
    ButterKnife.Setter<View, Integer> INDICATE = new ButterKnife.Setter<View, Integer>() {
        @Override
        public void set(@NonNull View view, Integer value, int index) {
            if (index == 0) {
                if (value > 0) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            } else {
                if (guidePlace != null) {
                    if (guidePlace.getPlace_pics().size() > 0) {
                        if (value < (guidePlace.getPlace_pics().size() - 1)) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Does nothing when no place is loaded, and shows a snackbar when the contact is empty. The
     * call starts only if CALL_PHONE is already granted. A tap that triggers the permission
     * request places no call. Errors from startActivity are caught and logged instead of closing
     * the screen.
     */
    @OnClick(R.id.control_call)
    void onClickCall() {
        if (guidePlace != null) {
            if (!TextUtils.isEmpty(guidePlace.getContact())) {
                try {
                    String contact = guidePlace.getContact();
                    if (checkPermission()) {
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contact)));
                    }
                } catch (Exception e) {
                    Log.e("Dialer", "error: " + e.getMessage(), e);
                }
            } else {
                Snackbar.make(description, "Place does not have contact details", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true only when CALL_PHONE is already granted. On Android M and later it asks for the
     * permission with request code 0. On older versions it opens this app's system settings page.
     * Both of those paths return false.
     */
    private boolean checkPermission() {
        int callPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        boolean permissionGranted = false;
        if (callPermission != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission not granted");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.i(TAG, "Permission not requesting permission android M");
                requestPermissions(
                        new String[]{Manifest.permission.CALL_PHONE},
                        0);
            } else {
                Log.i(TAG, "Permission not requesting permission below android M ");
                // Send the user to the app's settings screen to grant the permission manually
                final Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // The settings screen opens in its own task and is kept out of the back stack and
                // the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                this.startActivity(intent);
            }
        } else {
            Log.i(TAG, "Permission granted ");
            permissionGranted = true;
        }
        return permissionGranted;
    }


    /**
     * Each copy_* button belongs to the pinned row and forwards to the inline row's handler, so
     * both rows behave the same.
     */
    @OnClick(R.id.copy_call)
    void onClickCopyCall() {
        onClickCall();
    }

    @OnClick(R.id.copy_mail)
    void onClickCopyMail() {
        onClickMail();
    }

    @OnClick(R.id.control_mail)
    void onClickMail() {
        // ACTION_SEND with type message/rfc822 limits the chooser to apps that send mail. The
        // recipient goes in an array of one address, and the subject is the send_mail string
        // followed directly by the place name.
        Intent mail = new Intent(Intent.ACTION_SEND);
        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{guidePlace.getMail()});
        mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_mail) + guidePlace.getName());
        mail.setType("message/rfc822");
        startActivity(Intent.createChooser(mail, "Mail via"));
    }

    @OnClick(R.id.see_previous)
    void onSeePrevious() {
        // ViewPager clamps out-of-range pages, so tapping previous on the first page stays there.
        // Arrow visibility then follows from the page change listener.
        eventSliderPager.setCurrentItem(eventSliderPager.getCurrentItem() - 1);
    }

    @OnClick(R.id.see_next)
    void onSeeNext() {
        eventSliderPager.setCurrentItem(eventSliderPager.getCurrentItem() + 1);
    }

    @OnClick(R.id.control_share)
    void onClickShare() {
        shareView.showShare();
    }

    @OnClick(R.id.copy_share)
    void onClickCopyShare() {
        onClickShare();
    }

    @OnClick(R.id.control_map)
    void onClickMap() {
        // Passes the place's name, location, coordinates and address on to Util.showMap.
        Util.showMap(this, guidePlace.getName(), guidePlace.getLocation(), guidePlace.getLatitude(), guidePlace.getLongitude(), guidePlace.getAddress());
    }

    @OnClick(R.id.copy_map)
    void onClickCopyMap() {
        onClickMap();
    }

    @OnClick(R.id.control_rate)
    void onClickRate() {
        // Opens the rating dialog already filled with the user's earlier review, or with rate 0
        // and empty text when there is none.
        if (guidePlace.getReview() != null) {
            ratePlace(guidePlace.getReview().getRate(), guidePlace.getReview().getReview());
        } else {
            ratePlace(0, "");
        }
    }

    @OnClick(R.id.copy_rate)
    void onClickCopyRate() {
        onClickRate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_description);
        // The action bar shows an up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ShareView wraps the bound share view, and this activity receives its Twitter and
        // Facebook choices through shareDelegates.
        shareView = new ShareView(share);
        shareView.addDelegate(this);

        inflater = LayoutInflater.from(this);

        // A recreated screen takes the place it saved, with the user's rating and review.
        guidePlace = savedInstanceState != null ? savedInstanceState.getParcelable(EXTRA_PLACE)
                : getIntent().getParcelableExtra(EXTRA_PLACE);

        // Starting threshold taken from the screen. The details block height is added later by the
        // posted runnable.
        controlStopperHeight = UIUtil.screenProximateHeight(this);
        // Swap the inline controls for the pinned copy once scrolled past the header
        nestScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The pinned copy switches between GONE and VISIBLE, while the inline row uses
                // INVISIBLE so it keeps its space and the content does not jump. The visibility
                // checks skip redundant calls on every scroll event.
                if (scrollY > controlStopperHeight) {
                    if (controlsCopy.getVisibility() == View.GONE) {
                        controlsCopy.setVisibility(View.VISIBLE);
                    }
                    if (controls.getVisibility() == View.VISIBLE) {
                        controls.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (controlsCopy.getVisibility() == View.VISIBLE) {
                        controlsCopy.setVisibility(View.GONE);
                    }
                    if (controls.getVisibility() == View.INVISIBLE) {
                        controls.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // All content setup depends on a place. Without one the listeners stay attached but no
        // content is filled in.
        if (guidePlace != null) {
            checkMail();
            setUpDescription();
            // setupPlaceSlider runs before the posted runnable below, so the slider height uses
            // only the screen-derived value.
            setupPlaceSlider();
            getPlaceDistance();
        }
        // Runs after layout, when getHeight returns the measured size rather than 0. Example: a
        // starting value of 600 plus a 400 px details block makes the pinned controls appear after
        // scrolling past 1000 px.
        placeDetails.post(new Runnable() {
            @Override
            public void run() {
                controlStopperHeight = controlStopperHeight + placeDetails.getHeight();
            }
        });
        logEvent(getTaskId(), getClass().getSimpleName(), "activity");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same key as the launch extra, and read back by onCreate.
        outState.putParcelable(EXTRA_PLACE, guidePlace);
        super.onSaveInstanceState(outState);
    }

    private void checkMail() {
        // Both mail buttons are shown only for a non-empty address. Otherwise they keep the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(guidePlace.getMail())) {
            ButterKnife.apply(mailControls, SET_MAIL_VIEW);
        }
    }

    /**
     * A logged-in social user gets the RateDialog, and its result comes back through onRate.
     * Without a social id a login dialog is shown, and its button starts the splash screen for
     * REQUEST_PLACE_ID, which onActivityResult handles.
     */
    private void ratePlace(int rate, String review) {
        if (!TextUtils.isEmpty(mUser.getSocialId())) {
            RateDialog rateDialog = RateDialog.newInstance(guidePlace.getName(), rate, review);
            rateDialog.addDelegate(this);
            rateDialog.show(getSupportFragmentManager(), "rate");
        } else {
            // Built as HTML so that Html.fromHtml renders the two service names in bold in the
            // dialog message.
            StringBuilder builder = new StringBuilder();
            builder.append("Please login first with your ");
            builder.append("<b>Facebook</b>").append(" or ").append("<b>Google</b>");
            builder.append(" account to Rate or Review this place");
            new AlertDialog.Builder(this)
                    .setTitle("Mahali Login")
                    .setMessage(Html.fromHtml(builder.toString()))
                    .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intentWelcome = new Intent(PlaceDescriptionActivity.this, SplashScreenActivity.class);
                            // The "activity" extra carries this activity's TAG to the splash
                            // screen.
                            intentWelcome.putExtra("activity", TAG);
                            startActivityForResult(intentWelcome, REQUEST_PLACE_ID);
                        }
                    }).show();
        }
    }

    /**
     * Fills the header fields and stars from guidePlace, then rebuilds the reviews. It is called
     * again after a rating is saved.
     */
    private void setUpDescription() {
        placeName.setText(guidePlace.getName());
        setTitle(guidePlace.getName());
        placeAddress.setText(guidePlace.getAddress());
        // With no raters the count label is empty and all stars are gray, which also avoids
        // dividing by zero.
        if (guidePlace.getRaters() == 0) {
            rate.setText("");
            ButterKnife.apply(startRates, RATE, 0);
        } else {
            rate.setText("(" + String.valueOf(guidePlace.getRaters()) + ")");
            // The stored rating is a total, so the average is total divided by raters, cut to an
            // int. Example: rating 14 with 4 raters gives 3 stars and the label "(4)".
            ButterKnife.apply(startRates, RATE, (int) (guidePlace.getRating() / guidePlace.getRaters()));
        }
        description.setText(guidePlace.getDescription());

        setupReviews();
    }

    /**
     * Rebuilds the reviews block from guidePlace.getReviews(). When that list is empty the block
     * is not cleared and keeps whatever it showed before. The user's own review comes first with
     * an edit button, followed by rows for the first entries of the list.
     */
    private void setupReviews() {
        reviews.clear();
        if (guidePlace != null) {
            reviews.addAll(guidePlace.getReviews());
        }
        ViewGroup.LayoutParams reviewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (reviews.size() != 0) {
            reviewsLayout.removeAllViews();
            if (guidePlace.getReview() != null) {
                // Inflated without a parent, so reviewsLayout applies its own layout params when
                // the view is added.
                View myRateView = inflater.inflate(R.layout.review_list_item, null);
                TextView reviewerName = myRateView.findViewById(R.id.reviewer_name);
                TextView review = myRateView.findViewById(R.id.review);
                TextView reviewDate = myRateView.findViewById(R.id.review_date);
                Button edit = myRateView.findViewById(R.id.edit);
                edit.setVisibility(View.VISIBLE);
                List<ImageView> startRates = new ArrayList<>();
                // Placeholder at index 0 so that star n sits at index n
                startRates.add(new ImageView(this));
                startRates.add(myRateView.findViewById(R.id.rate_one));
                startRates.add(myRateView.findViewById(R.id.rate_two));
                startRates.add(myRateView.findViewById(R.id.rate_three));
                startRates.add(myRateView.findViewById(R.id.rate_four));
                startRates.add(myRateView.findViewById(R.id.rate_five));

                reviewerName.setText(guidePlace.getReview().getName() + " (You)");
                review.setText(guidePlace.getReview().getReview());
                reviewDate.setText(TimeUtil.getFormattedDate(guidePlace.getReview().getDate(), "dd/MM/yyyy"));
                // Colors stars 1 to 5 against the user's rate. Example: rate 4 makes stars 1 to 4
                // the accent color and star 5 light gray.
                for (int rate = 1; rate <= 5; rate++) {
                    if (rate <= guidePlace.getReview().getRate()) {
                        startRates.get(rate).setColorFilter(colorAccent);
                    } else {
                        startRates.get(rate).setColorFilter(Color.LTGRAY);
                    }
                }

                // Edit reopens the rating dialog with the review's current values, the same as the
                // rate button.
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ratePlace(guidePlace.getReview().getRate(), guidePlace.getReview().getReview());
                    }
                });
                reviewsLayout.addView(myRateView);
            }
            // x counts each list entry it visits, whether or not that entry is added, and stops
            // after three.
            int x = 0;
            for (Review review : reviews) {
                if (x == 3) {
                    break;
                }
                x++;
                LinearLayout reviewView = new LinearLayout(this);
                reviewView.setOrientation(LinearLayout.VERTICAL);
                reviewView.setLayoutParams(reviewParams);
                // Rows are built in code with side padding and a small bottom gap. The name is
                // white in the bold font, and the review uses the default font set in
                // CalligraphyConfig.
                reviewView.setPadding(textPadding, 0, textPadding, textSmallPadding);
                TextView reviewerText = new TextView(this);
                reviewerText.setLayoutParams(reviewParams);
                reviewerText.setTextColor(Color.WHITE);
                reviewerText.setText(!TextUtils.isEmpty(review.getName()) ? review.getName() : "");
                CalligraphyUtils.applyFontToTextView(this, reviewerText, "fonts/Dosis-Bold.otf");
                TextView reviewText = new TextView(this);
                reviewText.setLayoutParams(reviewParams);
                reviewText.setText(!TextUtils.isEmpty(review.getReview()) ? review.getReview() : "");
                CalligraphyUtils.applyFontToTextView(this, reviewText, CalligraphyConfig.get().getFontPath());
                reviewView.addView(reviewerText);
                reviewView.addView(reviewText);
                // The user's own review is skipped by id, because it is already shown at the top
                // with its edit button.
                if (guidePlace.getReview() != null) {
                    if (review.getId() != guidePlace.getReview().getId()) {
                        reviewsLayout.addView(reviewView);
                    }
                } else {
                    reviewsLayout.addView(reviewView);
                }
            }

            // With more than three reviews a link opens ReviewActivity, passing the whole place
            // under the "place" key.
            if (reviews.size() > 3) {
                TextView seeMore = new TextView(this);
                seeMore.setLayoutParams(reviewParams);
                seeMore.setPadding(textPadding, 0, textPadding, textPadding);
                seeMore.setTextColor(colorAccent);
                seeMore.setText("All reviews...");
                CalligraphyUtils.applyFontToTextView(this, seeMore, CalligraphyConfig.get().getFontPath());
                seeMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent reviewIntent = new Intent(PlaceDescriptionActivity.this, ReviewActivity.class);
                        reviewIntent.putExtra("place", guidePlace);
                        startActivity(reviewIntent);
                    }
                });
                reviewsLayout.addView(seeMore);
            }
        }
    }


    private void setupPlaceSlider() {
        // Setting the height through the existing layout params takes effect at the next layout
        // pass.
        photoSlider.getLayoutParams().height = controlStopperHeight;
        placeSlides = guidePlace.getPlace_pics();
        sliderPagerAdapter = new EventSliderPagerAdapter(getSupportFragmentManager());
        eventSliderPager.setAdapter(sliderPagerAdapter);
        eventSliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change updates the previous and next arrows for the new position.
                ButterKnife.apply(indicators, INDICATE, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        eventSliderPager.setCurrentItem(0);
        // Sets the arrows for the first page directly, without waiting for a page change event.
        ButterKnife.apply(indicators, INDICATE, 0);
    }

    /**
     * Both share handlers post the same text with the place name and no second argument.
     */
    @Override
    public void onShareTwitter() {
        shareOnTwitter("I am at " + guidePlace.getName() + " with Mahali app", null);
    }

    @Override
    public void onShareFacebook() {
        shareOnFacebook("I am at " + guidePlace.getName() + " with Mahali app", null);
    }

    /**
     * Called by RateDialog. An existing review is updated in place, and so is the first list entry
     * with the same id. Without one, a new review with id 0 is stored both as the user's review
     * and in the list. Either way the result is then sent by performRating.
     */
    @Override
    public void onRate(int rate, String review) {
        if (guidePlace.getReview() != null) {
            guidePlace.getReview().setRate(rate);
            guidePlace.getReview().setReview(review);
            int count = 0;
            for (Review reviewed : guidePlace.getReviews()) {
                if (reviewed.getId() == guidePlace.getReview().getId()) {
                    guidePlace.getReviews().get(count).setRate(rate);
                    guidePlace.getReviews().get(count).setReview(review);
                    break;
                }
                count++;
            }
        } else {
            // Arguments are the rate, the current time in milliseconds, the review text and the
            // user's social name.
            Review newReview = new Review(rate, System.currentTimeMillis(), review, mUser.getSocialName());
            newReview.setId(0);
            guidePlace.setReview(newReview);
            guidePlace.getReviews().add(newReview);
        }
        performRating();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result code, the active user is read again. A social id now present
        // restarts the rating flow, otherwise a snackbar reports that login is still missing.
        if (requestCode == REQUEST_PLACE_ID) {
            mUser = AccountUtils.activeUser(this);
            if (!TextUtils.isEmpty(mUser.getSocialId())) {
                onClickRate();
            } else {
                Snackbar.make(nestScroll, "You still don't have an active social account", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Creates one EventSliderFragment per picture string. Count and items come from
     * placeSlides, the list returned by getPlace_pics().
     */
    private class EventSliderPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * FragmentStatePagerAdapter keeps only nearby page fragments alive and saves the state of
         * the others.
         */
        public EventSliderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return EventSliderFragment.newInstance(placeSlides.get(position));
        }

        @Override
        public int getCount() {
            return placeSlides.size();
        }
    }

    private void getPlaceDistance() {
        final String googleDistanceUri = "https://maps.googleapis.com/maps/api/distancematrix/json";
        // The request is skipped when either coordinate of the place is exactly 0. The origin is
        // the user's stored latitude and longitude.
        if (guidePlace.getLatitude() != 0 && guidePlace.getLongitude() != 0) {
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put(ORIGINS, mUser.getLatitude() + "," + mUser.getLongitude());
            queryMap.put(DESTINATIONS, guidePlace.getLatitude() + "," + guidePlace.getLongitude());
            queryMap.put(MODE, "driving");
            queryMap.put(KEY, "YOUR_GOOGLE_MAPS_API_KEY");
            Call<ResponseBody> distanceCall = api.getPlaceDistance(googleDistanceUri, queryMap);
            // enqueue runs the request in the background. Retrofit on Android delivers the
            // callbacks on the main thread, which is why parseDistance can set text directly.
            distanceCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "distance obtained cusssesss");
                    if (response.isSuccessful()) {
                        try {
                            parseDistance(response.body().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Walks each row and element of the Distance Matrix response. distance keeps the text of the
     * last element read. Example: one row with one element whose distance text is "12 km" shows
     * "12 km Away".
     */
    private void parseDistance(String responseString) {
        Log.d(TAG, "distance obtained " + responseString);
        String distance = "";
        try {
            JSONObject distanceObj = new JSONObject(responseString);
            if (!distanceObj.isNull("rows")) {
                JSONArray rows = distanceObj.getJSONArray("rows");
                int rowCount = rows.length();
                for (int x = 0; x < rowCount; x++) {
                    JSONObject rowObject = rows.getJSONObject(x);
                    JSONArray elements = rowObject.getJSONArray("elements");
                    int elementCount = elements.length();
                    for (int y = 0; y < elementCount; y++) {
                        JSONObject elementObject = elements.getJSONObject(y);
                        // getJSONObject throws when distance or duration is missing, which ends
                        // the loops. Any text already stored in distance is still shown below.
                        distance = elementObject.getJSONObject("distance").getString("text");
                        elementObject.getJSONObject("duration").getString("text");
                        elementObject.getJSONObject("duration").getLong("value");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty result, whether from an error or no elements, leaves the label as it was.
        if (!TextUtils.isEmpty(distance)) {
            placeDistance.setText(distance.concat(" Away"));
        }
    }

    /**
     * Sends the active user, the place id and the review's rate and text. On an HTTP success it
     * redraws the description and shows a confirmation, even when reading the body fails. A
     * network failure offers a RETRY action that sends the review's current values again.
     */
    private void performRating() {
        Call<ResponseBody> rateCall = api.ratePlace(mUser.getActiveUser(), guidePlace.getId(), guidePlace.getReview().getRate(), guidePlace.getReview().getReview());
        rateCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseBody = response.body().string();
                        if (!TextUtils.isEmpty(responseBody)) {
                            JSONObject object = new JSONObject(responseBody);
                            // Rating and raters are replaced only when the response carries an
                            // average_rating object. Otherwise the old values stay. The rating is
                            // kept as a total, so the average is multiplied back by the raters.
                            if (!object.isNull("average_rating")) {
                                JSONObject averageReviewObj = object.optJSONObject("average_rating");
                                if (averageReviewObj != null) {
                                    // Example: average_rating 4.5 with total_raters 4 stores a
                                    // total of 18. setUpDescription then shows (int)(18/4) = 4
                                    // stars and the label "(4)".
                                    guidePlace.setRating(Math.round(averageReviewObj.optDouble("average_rating", 0)
                                            * averageReviewObj.optLong("total_raters", 0)));
                                    // A missing total_raters becomes 0, which setUpDescription
                                    // treats as no ratings at all.
                                    guidePlace.setRaters(averageReviewObj.optLong("total_raters", 0));
                                }

                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setUpDescription();
                    Snackbar.make(nestScroll, "Your review has been added...", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Snackbar.make(nestScroll, "Something went wrong during sending review ...", Snackbar.LENGTH_LONG).setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performRating();
                    }
                }).show();
            }
        });
    }
}
