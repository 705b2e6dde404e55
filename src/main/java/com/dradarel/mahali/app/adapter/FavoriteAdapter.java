package com.dradarel.mahali.app.adapter;

import android.content.Context;

import com.dradarel.mahali.app.model.Trending;
import com.dradarel.mahali.app.util.UIUtil;

import java.util.ArrayList;

/**
 * Lists the favourite trending items the same way the trending list shows them; a tap opens the
 * item in TrendDescriptionActivity.
 */
public class FavoriteAdapter extends TrendingAdapter {

    public FavoriteAdapter(Context context, ArrayList<Trending> trendings) {
        super(context, trendings, UIUtil.screenProximateHeight(context));
    }
}
