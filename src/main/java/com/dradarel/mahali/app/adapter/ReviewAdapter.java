/*
 * Binds each review of the given list into a review_item row. The accent colour is resolved once
 * in the constructor and reused. Every bind recolours all five stars, so a recycled row never
 * keeps another review's stars.
 */
package com.dradarel.mahali.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.model.Review;
import com.dradarel.mahali.app.util.TimeUtil;

import java.util.ArrayList;

/**
 * Lists reviews: reviewer, date, text and the rate as five stars, the first rate ones lit.
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewHolder> {
    private final Context context;
    private final ArrayList<Review> reviews;
    private final int colorAccent;

    public ReviewAdapter(Context context, ArrayList<Review> reviews) {
        this.context = context;
        this.reviews = reviews;
        // Resolved once, since every lit star in every row uses the same value.
        colorAccent = ContextCompat.getColor(context, R.color.colorAccent);
    }

    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new ReviewHolder(LayoutInflater.from(context).inflate(R.layout.review_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ReviewHolder holder, int position) {
        Review review = reviews.get(position);
        holder.name.setText(review.getName());
        holder.date.setText(TimeUtil.getFormattedDate(review.getDate(), TimeUtil.FULL_DATE_FORMAT));
        holder.review.setText(review.getReview());
        // Star i is lit when i < rate. A rate of 3 lights stars 0, 1 and 2 and greys 3 and 4; a
        // rate of 0 or less lights none, and one above 5 lights all.
        for (int star = 0; star < holder.stars.length; star++) {
            holder.stars[star].setColorFilter(star < review.getRate() ? colorAccent : Color.LTGRAY);
        }
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    static class ReviewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView date;
        final TextView review;
        final ImageView[] stars;

        ReviewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.reviewer_name);
            date = view.findViewById(R.id.review_date);
            review = view.findViewById(R.id.review);
            // The array order is the lighting order: index 0 is the first star to be lit.
            stars = new ImageView[]{view.findViewById(R.id.rate_one), view.findViewById(R.id.rate_two),
                    view.findViewById(R.id.rate_three), view.findViewById(R.id.rate_four),
                    view.findViewById(R.id.rate_five)};
        }
    }
}
