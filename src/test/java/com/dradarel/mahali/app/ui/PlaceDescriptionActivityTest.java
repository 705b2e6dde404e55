/*
 * Robolectric tests of rating a place. Each test reaches PlaceDescriptionActivity as a user would,
 * from the Luxury Hotels tab of ListingActivity. It then saves a review through the rate dialog
 * and waits for the shown raters count to go from (2) to (3), with the backend holding three
 * reviews for place 101. A Facebook user rates directly, and the stars are redrawn from the
 * backend's answer. A guest is first sent to SplashScreenActivity to sign in, and the rate dialog
 * follows once the sign-in result is delivered back. Each test starts its own backend, and @After
 * closes it.
 */
package com.dradarel.mahali.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.SplashScreenActivity;
import com.dradarel.mahali.app.TestSupport;
import com.dradarel.mahali.app.model.Category;
import com.dradarel.mahali.app.model.CityGuide;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PlaceDescriptionActivityTest {
    private BackendStandIn backend;
    /**
     * Set by openHarbourView and reused to rebuild the activity from a fresh copy of the same
     * launch.
     */
    private Intent placeIntent;

    @After
    public void stop() throws Exception {
        backend.close();
    }

    /** Opens the Harbour View Hotel (two reviews, 5 and 4 stars) from the Luxury Hotels tab. */
    private PlaceDescriptionActivity openHarbourView() throws Exception {
        // The guide has no theaters and one category, id 11, whose places the listing loads from
        // the backend.
        CityGuide guide = new CityGuide(1, "Hotels", "", 0, new ArrayList<>());
        guide.setCategories(Collections.singletonList(new Category(11, "Luxury Hotels")));
        ListingActivity listing = Robolectric.buildActivity(ListingActivity.class,
                new Intent().putExtra(ListingActivity.GUIDE, guide)).setup().get();
        RecyclerView list = listing.findViewById(R.id.list);
        // Three places are expected. The loop clicks the one named Harbour View Hotel, so the test
        // does not depend on their order.
        TestSupport.idleUntil("places", () -> list.getAdapter().getItemCount() == 3);
        // Measure and layout give the rows view holders to inspect.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.place_name)).getText().toString().equals("Harbour View Hotel")) {
                row.performClick();
            }
        }
        // The click starts PlaceDescriptionActivity. Its intent is kept for recreation and is
        // passed through TestSupport.parcelled before the launch.
        placeIntent = shadowOf(listing).getNextStartedActivity();
        return Robolectric.buildActivity(PlaceDescriptionActivity.class, TestSupport.parcelled(placeIntent)).setup().get();
    }

    /**
     * Idles first so any pending fragment transaction has run, then finds the dialog by its "rate"
     * tag. The result is null when no such fragment was added.
     */
    private static DialogFragment rateDialog(PlaceDescriptionActivity place) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) place.getSupportFragmentManager().findFragmentByTag("rate");
    }

    @Test
    public void aFacebookUsersRatingUpdatesTheStarsFromTheBackend() throws Exception {
        backend = TestSupport.startBackend();
        // Signs in with a Facebook social id, so tapping rate opens the rate dialog directly,
        // unlike in the guest test.
        TestSupport.signIn("F77", "Asha", "facebook", 0, 0);
        PlaceDescriptionActivity place = openHarbourView();
        // The slider holds two pages, the distance text ends in " Away" once computed, and the
        // raters count reads (2) for the two existing reviews.
        assertEquals(2, ((ViewPager) place.findViewById(R.id.event_slider_pager)).getAdapter().getCount());
        TextView distance = place.findViewById(R.id.place_distance);
        TestSupport.idleUntil("distance", () -> distance.getText().toString().endsWith(" Away"));
        TextView raters = place.findViewById(R.id.rate);
        assertEquals("(2)", raters.getText().toString());
        // The mail control starts a chooser. Its EXTRA_INTENT is the mail intent, with the place
        // name in the subject.
        place.findViewById(R.id.control_mail).performClick();
        Intent mail = shadowOf(place).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Enquiry about Harbour View Hotel", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(Looper.getMainLooper()).idle();

        place.findViewById(R.id.control_rate).performClick();
        // One star and a review text are entered before saving.
        View dialog = rateDialog(place).getView();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(1);
        ((TextView) dialog.findViewById(R.id.review)).setText("Too noisy");
        dialog.findViewById(R.id.save).performClick();
        // The shown count becomes (3) only after the backend answers, and by then the backend
        // holds three reviews for place 101.
        TestSupport.idleUntil("new totals", () -> raters.getText().toString().equals("(3)"));
        assertEquals(3, backend.reviewCount(101));

        // The backend answers the average, 5 + 4 + 1 over 3 raters: three stars.
        int accent = place.getResources().getColor(R.color.colorAccent);
        // Stars up to the third are tinted with the accent colour and the fourth light grey, both
        // with SRC_ATOP filters.
        assertEquals(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) place.findViewById(R.id.rate_three)).getColorFilter());
        assertEquals(new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) place.findViewById(R.id.rate_four)).getColorFilter());
        // The user's own review is listed first, with "(You)" after the name and the edit control
        // visible.
        View own = ((LinearLayout) place.findViewById(R.id.reviews)).getChildAt(0);
        assertEquals("Asha (You)", ((TextView) own.findViewById(R.id.reviewer_name)).getText().toString());
        assertEquals(View.VISIBLE, own.findViewById(R.id.edit).getVisibility());

        // Recreated from the saved state and a fresh copy of the launch intent, it keeps the new totals.
        Bundle saved = new Bundle();
        // onSaveInstanceState is called directly to fill the Bundle passed to setup. The launch
        // intent still reflects the original two raters, so (3) can only come from the saved
        // state.
        place.onSaveInstanceState(saved);
        PlaceDescriptionActivity again = Robolectric.buildActivity(PlaceDescriptionActivity.class, TestSupport.parcelled(placeIntent)).setup(saved).get();
        assertEquals("(3)", ((TextView) again.findViewById(R.id.rate)).getText().toString());
    }

    @Test
    public void aGuestIsAskedToSignInAndThenRates() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.signIn("", "Guest", "guest", 0, 0);
        PlaceDescriptionActivity place = openHarbourView();
        // As a guest, tapping rate shows an alert whose positive button starts
        // SplashScreenActivity.
        place.findViewById(R.id.control_rate).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(place).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), login.getComponent().getClassName());

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, login).setup().get();
        shadowOf(splash).setCallingActivity(place.getComponentName()); // started for a result
        // Facebook sign-in on the splash screen finishes it with RESULT_OK.
        splash.findViewById(R.id.login_facebook).performClick();
        TestSupport.idleUntil("sign-in", splash::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        // Delivering that result back to the place screen is what makes it show the rate dialog
        // that rateDialog then finds.
        shadowOf(place).receiveResult(login, Activity.RESULT_OK, null);

        // A review with text and no stars is stored and counted.
        View dialog = rateDialog(place).getView();
        ((TextView) dialog.findViewById(R.id.review)).setText("Quiet rooms");
        dialog.findViewById(R.id.save).performClick();
        TextView raters = place.findViewById(R.id.rate);
        // This test started its own backend, and here too the count goes from two raters to three.
        TestSupport.idleUntil("new totals", () -> raters.getText().toString().equals("(3)"));
        assertEquals(3, backend.reviewCount(101));
    }
}
