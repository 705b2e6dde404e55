/*
 * Binds the event screen's views by id into the activity's fields and gives eight buttons
 * debounced click listeners that call the activity's handlers. The base binder runs first, then
 * this class fills the fields. unbind reverses the work: it clears each bound field, removes each
 * listener and drops the view it kept for that listener.
 */
package com.dradarel.mahali.app.ui;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dradarel.mahali.app.BaseActivity$$ViewBinder;
import com.dradarel.mahali.app.R;

/**
 * The bind entry point hands all work to InnerUnbinder, whose constructor does the binding and
 * whose unbind undoes it.
 */
public class EventDescriptionActivity$$ViewBinder<T extends EventDescriptionActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * It extends the base activity's unbinder, so the base's own bindings are made before these and
   * cleared when this unbind calls super.
   */
  protected static class InnerUnbinder<T extends EventDescriptionActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Each clicked view is kept so unbind can detach its listener.
     */
    private View seePreviousView;
    /**
     * Each of these fields holds one clickable view from the constructor until unbind.
     */
    private View seeNextView;
    private View controlShareView;
    private View copyShareView;
    private View controlMapView;
    private View copyMapView;
    private View controlNotifyView;
    private View copyNotifyView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // One local is reused for each clickable view before it is stored in its field.
      View view;
      // findRequiredView fails when the id is not in the layout, and the quoted text names the
      // field or method in that error.
      target.eventSliderPager = finder.findRequiredViewAsType(source, R.id.event_slider_pager, "field 'eventSliderPager'", ViewPager.class);
      target.eventName = finder.findRequiredViewAsType(source, R.id.event_name, "field 'eventName'", TextView.class);
      target.eventAddress = finder.findRequiredViewAsType(source, R.id.event_address, "field 'eventAddress'", TextView.class);
      target.eventDate = finder.findRequiredViewAsType(source, R.id.event_date, "field 'eventDate'", TextView.class);
      target.description = finder.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
      target.nestScroll = finder.findRequiredViewAsType(source, R.id.scroll, "field 'nestScroll'", NestedScrollView.class);
      target.controlsCopy = finder.findRequiredView(source, R.id.controls_copy, "field 'controlsCopy'");
      // controls_two is looked up as optional, so controls is null when the layout lacks that id,
      // unlike every other field here.
      target.controls = finder.findOptionalView(source, R.id.controls_two);
      target.share = finder.findRequiredView(source, R.id.share, "field 'share'");
      target.photoSlider = finder.findRequiredView(source, R.id.photo_slider, "field 'photoSlider'");
      target.eventDetails = finder.findRequiredView(source, R.id.event_details, "field 'eventDetails'");
      // see_previous and see_next are looked up twice: here for their click handlers and again
      // below for the indicators list.
      view = finder.findRequiredView(source, R.id.see_previous, "method 'onSeePrevious'");
      seePreviousView = view;
      // DebouncingOnClickListener calls doClick, which forwards to the matching handler on the
      // activity.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSeePrevious();
        }
      });
      view = finder.findRequiredView(source, R.id.see_next, "method 'onSeeNext'");
      seeNextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSeeNext();
        }
      });
      view = finder.findRequiredView(source, R.id.control_share, "method 'onClickShare'");
      controlShareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickShare();
        }
      });
      view = finder.findRequiredView(source, R.id.copy_share, "method 'onClickCopyShare'");
      copyShareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickCopyShare();
        }
      });
      view = finder.findRequiredView(source, R.id.control_map, "method 'onClickMap'");
      controlMapView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickMap();
        }
      });
      view = finder.findRequiredView(source, R.id.copy_map, "method 'onClickCopyMap'");
      copyMapView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickCopyMap();
        }
      });
      view = finder.findRequiredView(source, R.id.control_notify, "method 'onClickNotify'");
      controlNotifyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickNotify();
        }
      });
      view = finder.findRequiredView(source, R.id.copy_notify, "method 'onClickCopyNotify'");
      copyNotifyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickCopyNotify();
        }
      });
      // The list order is previous then next, and the activity's INDICATE setter depends on it:
      // index 0 is treated as the previous arrow and any other index as the next one.
      target.indicators = Utils.listOf(
          finder.findRequiredView(source, R.id.see_previous, "field 'indicators'"), 
          finder.findRequiredView(source, R.id.see_next, "field 'indicators'"));
    }

    @Override public void unbind() {
      // target is copied into a local before super.unbind(), so the clearing below uses the
      // reference held when unbind began.
      T target = this.target;

      super.unbind();

      target.eventSliderPager = null;
      target.eventName = null;
      target.eventAddress = null;
      target.eventDate = null;
      target.description = null;
      target.nestScroll = null;
      target.controlsCopy = null;
      target.controls = null;
      target.share = null;
      target.photoSlider = null;
      target.eventDetails = null;
      target.indicators = null;

      // Removing each listener stops the view from keeping the anonymous listener, which holds the
      // activity, after unbind.
      seePreviousView.setOnClickListener(null);
      seePreviousView = null;
      seeNextView.setOnClickListener(null);
      seeNextView = null;
      controlShareView.setOnClickListener(null);
      controlShareView = null;
      copyShareView.setOnClickListener(null);
      copyShareView = null;
      controlMapView.setOnClickListener(null);
      controlMapView = null;
      copyMapView.setOnClickListener(null);
      copyMapView = null;
      controlNotifyView.setOnClickListener(null);
      controlNotifyView = null;
      copyNotifyView.setOnClickListener(null);
      copyNotifyView = null;
    }
  }
}
