/*
 * Checks the about screen: the version and company texts, the licence dialog and the link to the
 * terms screen. After each click the main looper is idled, so posted work such as showing the
 * dialog or starting the activity has run before the shadows are read.
 */
package com.dradarel.mahali.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dradarel.mahali.app.R;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityAboutTest {

    @Test
    public void showsVersionAndYearOpensLicenceAndTerms() throws Exception {
        ActivityAbout activity = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        assertEquals("Version 1.0", activity.version.getText().toString());
        // The year is read from the calendar when the test runs, so the check stays valid as years
        // pass.
        assertTrue(activity.company.getText().toString().contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

        activity.findViewById(R.id.licence).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog licence = ShadowDialog.getLatestDialog();
        assertTrue(licence.isShowing());
        // The licence text is checked in the asset file itself: the \A delimiter reads the whole
        // stream as one token, and it must mention Mahali.
        try (InputStream page = activity.getAssets().open("license.html")) {
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("Mahali"));
        }
        licence.dismiss();

        activity.findViewById(R.id.terms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        // The started intent is fed into a real TermsActivity to check that the terms screen sets
        // up an action bar.
        TermsActivity termsActivity = Robolectric.buildActivity(TermsActivity.class, terms).setup().get();
        assertTrue(termsActivity.getSupportActionBar() != null);
    }
}
