/*
 * Connects the view fields of ReviewActivity to views looked up by resource id in the bound
 * source, and reads the accent color from that source's resources and theme. bind collects the
 * context's resources and theme and hands them to InnerUnbinder, whose constructor lets the base
 * class bind its own fields first and then fills this activity's fields. unbind runs the base
 * unbind and then clears every view field set here, so the activity stops holding those views.
 */
package com.dradarel.mahali.app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dradarel.mahali.app.BaseActivity$$ViewBinder;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.common.MessageLogger;

public class ReviewActivity$$ViewBinder<T extends ReviewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new InnerUnbinder<>(target, finder, source, res, theme);
  }

  protected static class InnerUnbinder<T extends com.dradarel.mahali.app.ui.ReviewActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source, Resources res,
        Resources.Theme theme) {
      // The base binder binds the BaseActivity fields before the fields below are set.
      super(target, finder, source);

      // Each required lookup fails at bind time if the id is missing or the view is of another
      // type, so a layout without one of these views fails during binding.
      target.placeName = finder.findRequiredViewAsType(source, R.id.place_name, "field 'placeName'", TextView.class);
      target.placeAddress = finder.findRequiredViewAsType(source, R.id.place_address, "field 'placeAddress'", TextView.class);
      target.rate = finder.findRequiredViewAsType(source, R.id.rate, "field 'rate'", TextView.class);
      target.listView = finder.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
      target.message = finder.findRequiredViewAsType(source, R.id.message, "field 'message'", MessageLogger.class);
      target.swipeRefresh = finder.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
      // The list keeps the order one to five, and the RATE setter in ReviewActivity treats each
      // list index as a star position.
      target.startRates = Utils.listOf(
          (ImageView) finder.findRequiredView(source, R.id.rate_one, "field 'startRates'"), 
          (ImageView) finder.findRequiredView(source, R.id.rate_two, "field 'startRates'"), 
          (ImageView) finder.findRequiredView(source, R.id.rate_three, "field 'startRates'"), 
          (ImageView) finder.findRequiredView(source, R.id.rate_four, "field 'startRates'"), 
          (ImageView) finder.findRequiredView(source, R.id.rate_five, "field 'startRates'"));

      // colorAccent is a primitive int taken from resources and theme, so unbind below leaves it
      // as it is.
      target.colorAccent = Utils.getColor(res, theme, R.color.colorAccent);
    }

    @Override public void unbind() {
      // Kept in a local before the base unbind runs, so the nulling below does not depend on what
      // the base unbind does to its own state.
      T target = this.target;

      super.unbind();

      target.placeName = null;
      target.placeAddress = null;
      target.rate = null;
      target.listView = null;
      target.message = null;
      target.swipeRefresh = null;
      target.startRates = null;
    }
  }
}
