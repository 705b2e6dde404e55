/*
 * Binds the fourteen views of the movie detail screen onto MovieDescriptionActivity's fields and
 * clears them again. The constructor lets the base binder bind first, then looks up each view by
 * id and checks it against the field's declared class. unbind lets the base unbind first and then
 * sets each of those fourteen fields to null, so the activity keeps no references to these views.
 */
package com.dradarel.mahali.app.ui;

import android.support.v4.widget.NestedScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dradarel.mahali.app.BaseActivity$$ViewBinder;
import com.dradarel.mahali.app.R;

public class MovieDescriptionActivity$$ViewBinder<T extends MovieDescriptionActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MovieDescriptionActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // Each lookup is required: a missing id, or a view of another class, stops binding with an
      // error naming the field in the quoted description.
      target.poster = finder.findRequiredViewAsType(source, R.id.poster, "field 'poster'", ImageView.class);
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      target.type = finder.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
      target.timeDate = finder.findRequiredViewAsType(source, R.id.time_date, "field 'timeDate'", TextView.class);
      target.rate = finder.findRequiredViewAsType(source, R.id.rate, "field 'rate'", TextView.class);
      target.synopsis = finder.findRequiredViewAsType(source, R.id.synopsis, "field 'synopsis'", TextView.class);
      target.showTime = finder.findRequiredViewAsType(source, R.id.show_time, "field 'showTime'", TextView.class);
      target.weekends = finder.findRequiredViewAsType(source, R.id.weekends, "field 'weekends'", TextView.class);
      target.weekendsLabel = finder.findRequiredViewAsType(source, R.id.weekends_label, "field 'weekendsLabel'", TextView.class);
      // screenshot is declared as a plain View, so it is looked up without a class check.
      target.screenshot = finder.findRequiredView(source, R.id.screenshot, "field 'screenshot'");
      // The activity fills this LinearLayout and the two below at runtime with screenshot images,
      // actor views and director views.
      target.screenHorizontal = finder.findRequiredViewAsType(source, R.id.screen_horizontal, "field 'screenHorizontal'", LinearLayout.class);
      target.actorsLayout = finder.findRequiredViewAsType(source, R.id.actors, "field 'actorsLayout'", LinearLayout.class);
      target.directorsLayout = finder.findRequiredViewAsType(source, R.id.directors, "field 'directorsLayout'", LinearLayout.class);
      target.nestScroll = finder.findRequiredViewAsType(source, R.id.scroll, "field 'nestScroll'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
      // The target is read into a local before super.unbind() so the same reference is used to
      // clear the fields afterwards.
      T target = this.target;

      super.unbind();
      target.poster = null;
      target.title = null;
      target.type = null;
      target.timeDate = null;
      target.rate = null;
      target.synopsis = null;
      target.showTime = null;
      target.weekends = null;
      target.weekendsLabel = null;
      target.screenshot = null;
      target.screenHorizontal = null;
      target.actorsLayout = null;
      target.directorsLayout = null;
      target.nestScroll = null;
    }
  }
}
