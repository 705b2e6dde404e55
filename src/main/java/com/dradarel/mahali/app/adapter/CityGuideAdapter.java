/*
 * Feeds a grid from the list it is given and reads that list on every call, so the owner's changes
 * appear once the grid is told to refresh. getView reuses recycled cells and sets only their
 * content; a cell's height is fixed once, when it is first inflated.
 */
package com.dradarel.mahali.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.model.CityGuide;

import java.util.ArrayList;

/**
 * The cells of CityGuideActivity's grid: the guide's picture (its image URL, or its drawable for
 * the "movies" guide) under its name, each cell as high as given. The list is the activity's own,
 * refilled in place.
 */
public class CityGuideAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<CityGuide> cityGuides;
    private final int cellHeight;

    public CityGuideAdapter(Activity activity, ArrayList<CityGuide> cityGuides, int cellHeight) {
        this.activity = activity;
        this.cityGuides = cityGuides;
        this.cellHeight = cellHeight;
    }

    @Override
    public int getCount() {
        return cityGuides.size();
    }

    @Override
    public CityGuide getItem(int position) {
        return cityGuides.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the guides' own ids, not their positions.
        return cityGuides.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.city_guide_item, parent, false);
            // Applied only to new cells; recycled cells keep the height they were given here.
            view.getLayoutParams().height = cellHeight;
        }
        CityGuide guide = cityGuides.get(position);
        ImageView image = view.findViewById(R.id.guide_image);
        // A non-zero drawable takes precedence and is loaded locally. A value of 0 means no
        // drawable, so the image URL is fetched, with img_background shown until it arrives.
        if (guide.getDrawable() != 0) {
            Glide.with(activity).load(guide.getDrawable()).into(image);
        } else {
            Glide.with(activity).load(guide.getImage()).placeholder(R.drawable.img_background).into(image);
        }
        ((TextView) view.findViewById(R.id.guide_name)).setText(guide.getName());
        return view;
    }
}
