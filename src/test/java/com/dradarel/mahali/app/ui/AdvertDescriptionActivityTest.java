/*
 * Checks the advert detail screen with an advert built in the test, using a backend that is
 * started before each test and closed after it. The touch helper replays down and up events at
 * chosen offsets and then lets a second of main-looper time pass, so single and double taps have
 * settled before anything is asserted. A single tap is expected to toggle the details panel and
 * slide the toolbar out or back. A double tap is expected to zoom the TouchImageView threefold and
 * then back, leaving the details alone.
 */
package com.dradarel.mahali.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.TestSupport;
import com.dradarel.mahali.app.common.TouchImageView;
import com.dradarel.mahali.app.model.Event;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdvertDescriptionActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /** Touches down and up at the given times after now, in the middle of the view. */
    private static void touch(View view, long... times) {
        // All events share one down time, the moment of the call, and are offset by the given
        // milliseconds. Even indexes are downs and odd ones are ups, so 0,10 is one tap and
        // 0,10,100,110 is two taps 100 ms apart.
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (int i = 0; i < times.length; i++) {
            int action = i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + times[i], action, x, y, 0));
        }
        // A second of looper time lets work posted in response to the touches run, including
        // anything delayed by up to a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads the horizontal scale, which is the MSCALE_X entry of the image matrix's nine values.
     */
    private static float scale(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void tapTogglesDetailsAndToolbarAndDoubleTapZooms() throws Exception {
        Event advert = new Event();
        advert.setBannerUrl("advert-401.png");
        advert.setName("Fresh Mart");
        advert.setDescription("Groceries delivered the same day.");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertDescriptionActivity.class)
                .putExtra(AdvertDescriptionActivity.EXTRA_ADVERT, advert);
        AdvertDescriptionActivity activity = Robolectric.buildActivity(AdvertDescriptionActivity.class, intent).setup().get();
        assertEquals("Groceries delivered the same day.", activity.description.getText().toString());
        // The advert area is awaited until it holds two children, the second being the image, and
        // by then the progress view must be gone.
        TestSupport.idleUntil("the advert image", () -> activity.advertArea.getChildCount() == 2);
        assertEquals(View.GONE, activity.progress.getVisibility());
        TouchImageView image = (TouchImageView) activity.advertArea.getChildAt(1);
        // A further 100 ms of looper time passes before the fitted scale is taken as the baseline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float fitted = scale(image);
        // Both values must be positive, because a zero scale or toolbar height would let the later
        // comparisons pass without anything having changed.
        assertTrue(fitted > 0 && activity.getToolBar().getHeight() > 0);

        touch(image, 0, 10);
        assertEquals(View.INVISIBLE, activity.details.getVisibility());
        // The hidden toolbar sits exactly its own height above its rest position, within half a
        // pixel.
        assertEquals(-activity.getToolBar().getHeight(), activity.getToolBar().getTranslationY(), 0.5f);
        touch(image, 0, 10);
        assertEquals(View.VISIBLE, activity.details.getVisibility());
        assertEquals(0f, activity.getToolBar().getTranslationY(), 0.5f);

        // Two taps 100 ms apart form a double tap, so the scale must triple, for example from 0.5
        // to 1.5, while the details stay visible.
        touch(image, 0, 10, 100, 110);
        assertEquals(3 * fitted, scale(image), 1e-4f);
        assertEquals(View.VISIBLE, activity.details.getVisibility());
        // A second double tap returns the image to exactly the fitted scale.
        touch(image, 0, 10, 100, 110);
        assertEquals(fitted, scale(image), 1e-4f);
    }

    @Test
    public void withoutAnAdvertTheCallAndShareButtonsStartNothing() throws Exception {
        // Started without the advert extra, and each of the four buttons is clicked with the
        // looper idled after it; none of them may start an activity.
        AdvertDescriptionActivity activity = Robolectric.buildActivity(AdvertDescriptionActivity.class).setup().get();
        for (int button : new int[]{R.id.share_fb, R.id.share_twitter, R.id.call, R.id.share_whatsapp}) {
            activity.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
