/*
 * Binds each event from the owner's list into a row built from event_item. The banner height is
 * fixed when a row is created. Each bind sets the texts, loads the banner from the upload path
 * plus the event's banner file name, and attaches a click that carries the whole event to the
 * description screen.
 */
package com.dradarel.mahali.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.model.Event;
import com.dradarel.mahali.app.ui.EventDescriptionActivity;
import com.dradarel.mahali.app.util.TimeUtil;

import java.util.ArrayList;

/**
 * The rows of EventActivity: banner, name, date and the time left until the event. A row opens
 * EventDescriptionActivity. The list is the activity's own, refilled in place.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventHolder> {
    private static final String IMAGE_URL = "http://cms.example/uploads/";

    private final Activity activity;
    private final ArrayList<Event> events;
    private final int bannerWidth;
    private final int bannerHeight;

    public EventAdapter(Activity activity, ArrayList<Event> events, int bannerWidth, int bannerHeight) {
        this.activity = activity;
        this.events = events;
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.event_item, parent, false);
        // Only the height is forced here; the width comes from the layout, and both sizes are
        // given again to the Glide request in onBindViewHolder.
        view.findViewById(R.id.banner).getLayoutParams().height = bannerHeight;
        return new EventHolder(view);
    }

    @Override
    public void onBindViewHolder(EventHolder holder, int position) {
        final Event event = events.get(position);
        holder.name.setText(event.getName());
        // The date and the countdown are both worked out by TimeUtil from the same event date.
        holder.date.setText(TimeUtil.getFormattedDate(event.getDate(), TimeUtil.FULL_EVENT));
        holder.timeLeft.setText(TimeUtil.getTimeBeforeEvent(event.getDate()));
        // override decodes the picture at the banner's pixel size rather than at its full size.
        Glide.with(activity)
                .load(IMAGE_URL + event.getBannerUrl())
                .override(bannerWidth, bannerHeight)
                .placeholder(R.drawable.img_background)
                .into(holder.banner);
        // A new listener is set at every bind, so a recycled row opens the event it now shows, not
        // the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, EventDescriptionActivity.class);
                // The Event travels whole as an intent extra, so it must be Serializable or
                // Parcelable.
                intent.putExtra(EventDescriptionActivity.EXTRA_EVENT, event);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    static class EventHolder extends RecyclerView.ViewHolder {
        final ImageView banner;
        final TextView name;
        final TextView date;
        final TextView timeLeft;

        EventHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.banner);
            name = view.findViewById(R.id.event_name);
            date = view.findViewById(R.id.event_date);
            timeLeft = view.findViewById(R.id.time_left);
        }
    }
}
