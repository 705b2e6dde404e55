/*
 * Checks the events screen for a signed-in user. The list must show upcoming events soonest first,
 * the tapped one must open in the description screen, and the same events must still be listed
 * after the activity is recreated. The backend is closed before the recreation, so the three rows
 * there are expected without any new backend response.
 */
package com.dradarel.mahali.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.TestSupport;
import com.dradarel.mahali.app.model.Event;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {
    private BackendStandIn backend;

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void listsUpcomingEventsSoonestFirstAndOpensOne() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.signIn("", "Guest", "guest", 0, 0);
        ActivityController<EventActivity> controller = Robolectric.buildActivity(EventActivity.class).setup();
        EventActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.list);
        TestSupport.idleUntil("events", () -> list.getAdapter().getItemCount() == 3);
        // Laid out in a 1080 by 5000 box so that all three rows get bound view holders.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);

        // Dar es Salaam: the past Book Fair is left out.
        String[] names = {"Jazz Night", "Food Festival", "City Marathon"};
        for (int i = 0; i < names.length; i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.event_name);
            assertEquals(names[i], name.getText().toString());
        }

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDescriptionActivity.class.getName(), next.getComponent().getClassName());
        Event event = next.getParcelableExtra(EventDescriptionActivity.EXTRA_EVENT);
        // The first row, Jazz Night, must carry event id 302.
        assertEquals(302, event.getId());

        // Rotated, the screen gets the loader's cursor again and lists the same events.
        backend.close();
        // The count is read right after recreate without idling the looper, so the recreated list
        // must be filled at once.
        controller.recreate();
        RecyclerView again = controller.get().findViewById(R.id.list);
        assertEquals(3, again.getAdapter().getItemCount());
    }
}
