/*
 * Binds each trending item of the given list into a trending_list_item row. Each bind sizes the
 * picture to the height given at construction, loads it from the upload path plus the item's file
 * name, and sets a click that sends the whole item to the description screen. FavoriteAdapter
 * reuses all of this with its own height.
 */
package com.dradarel.mahali.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.model.Trending;
import com.dradarel.mahali.app.ui.TrendDescriptionActivity;
import com.dradarel.mahali.app.util.TimeUtil;

import java.util.ArrayList;

/**
 * Lists trending items as picture, title and date; a tap opens the item in
 * TrendDescriptionActivity.
 */
public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.TrendingHolder> {
    private static final String IMAGE_URL = "http://cms.example/uploads/";

    private final Context context;
    private final ArrayList<Trending> trendings;
    private final int imageHeight;

    /**
     * imageHeight is in pixels, since it is written straight into the layout params.
     */
    public TrendingAdapter(Context context, ArrayList<Trending> trendings, int imageHeight) {
        this.context = context;
        this.trendings = trendings;
        this.imageHeight = imageHeight;
    }

    @Override
    public TrendingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.trending_list_item, parent, false);
        return new TrendingHolder(view);
    }

    @Override
    public void onBindViewHolder(TrendingHolder holder, int position) {
        final Trending trending = trendings.get(position);
        holder.title.setText(trending.getName());
        holder.date.setText(TimeUtil.getFormattedDate(trending.getDate(), TimeUtil.FULL_TRENDING_DATE));
        // Set at every bind, so each row gets the same picture height whether it is new or
        // recycled.
        holder.image.getLayoutParams().height = imageHeight;
        // String.concat throws NullPointerException when the item's image URL is null, so every
        // item needs one.
        Glide.with(context)
                .load(IMAGE_URL.concat(trending.getImageUrl()))
                .placeholder(R.drawable.img_background)
                .into(holder.image);
        // Replaced at each bind so a recycled row opens the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TrendDescriptionActivity.class);
                // The Trending travels whole in the intent, so it must be Serializable or
                // Parcelable.
                intent.putExtra(TrendDescriptionActivity.EXTRA_TRENDING, trending);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return trendings.size();
    }

    static class TrendingHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView date;

        TrendingHolder(View view) {
            super(view);
            image = view.findViewById(R.id.trending_image);
            title = view.findViewById(R.id.trending_title);
            date = view.findViewById(R.id.trending_date);
        }
    }
}
