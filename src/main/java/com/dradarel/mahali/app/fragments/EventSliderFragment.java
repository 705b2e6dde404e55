/*
 * Builds one slider page from one of three kinds of argument, set by the three newInstance
 * overloads: an Event, a drawable resource id, or a picture path. onCreateView tries the event
 * first, then the picture key, and otherwise uses the drawable. An event page loads its banner
 * through Glide with a placeholder, shows the event's name and opens a description activity chosen
 * by the event's type. A picture page loads from IMAGE_URL with the same placeholder and has no
 * click action.
 */
package com.dradarel.mahali.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.model.Event;
import com.dradarel.mahali.app.ui.AdvertDescriptionActivity;
import com.dradarel.mahali.app.ui.EventDescriptionActivity;

/**
 * One slider page: an event or advert (banner and name; a tap opens its description), a drawable,
 * or a picture named relative to the image host.
 */
public class EventSliderFragment extends Fragment {
    /**
     * Each instance carries exactly one of these three keys.
     */
    private static final String ARG_EVENT = "event";
    private static final String ARG_DRAWABLE = "drawable";
    private static final String ARG_PICTURE = "picture";
    /**
     * Banner and picture names are appended to this prefix by plain concatenation, so they must be
     * paths relative to it.
     */
    private static final String IMAGE_URL = "http://cms.example/uploads/";
    /** Advert banners live on their own host, as in AdvertDescriptionActivity. */
    private static final String ADVERT_IMAGE_URL = "http://cms.app.example/uploads/";

    public static EventSliderFragment newInstance(Event event) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_EVENT, event);
        return withArguments(args);
    }

    public static EventSliderFragment newInstance(int drawableRes) {
        Bundle args = new Bundle();
        args.putInt(ARG_DRAWABLE, drawableRes);
        return withArguments(args);
    }

    public static EventSliderFragment newInstance(String picture) {
        Bundle args = new Bundle();
        args.putString(ARG_PICTURE, picture);
        return withArguments(args);
    }

    /**
     * Shared by the three factories so each fragment gets its arguments before it is attached.
     */
    private static EventSliderFragment withArguments(Bundle args) {
        EventSliderFragment fragment = new EventSliderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_slide, container, false);
        ImageView image = view.findViewById(R.id.slide_image);
        TextView name = view.findViewById(R.id.slide_name);
        Bundle args = getArguments();
        final Event event = args.getParcelable(ARG_EVENT);
        if (event != null) {
            // An exact, case-sensitive match; any other type, including null, is treated as an
            // ordinary event.
            final boolean advert = "advert".equals(event.getType());
            Glide.with(this)
                    .load((advert ? ADVERT_IMAGE_URL : IMAGE_URL) + event.getBannerUrl())
                    .placeholder(R.drawable.img_background)
                    .into(image);
            name.setText(event.getName());
            // Only event pages make the name visible; other pages leave it as the layout sets it.
            name.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // The same Parcelable event goes to whichever activity matches its type, under
                    // that activity's own extra key.
                    if (advert) {
                        intent = new Intent(getActivity(), AdvertDescriptionActivity.class);
                        intent.putExtra(AdvertDescriptionActivity.EXTRA_ADVERT, event);
                    } else {
                        intent = new Intent(getActivity(), EventDescriptionActivity.class);
                        intent.putExtra(EventDescriptionActivity.EXTRA_EVENT, event);
                    }
                    startActivity(intent);
                }
            });
        } else if (args.containsKey(ARG_PICTURE)) {
            Glide.with(this)
                    .load(IMAGE_URL + args.getString(ARG_PICTURE))
                    .placeholder(R.drawable.img_background)
                    .into(image);
        } else {
            // Reached only for the drawable overload, whose resource id is read back here.
            image.setImageResource(args.getInt(ARG_DRAWABLE));
        }
        return view;
    }
}
