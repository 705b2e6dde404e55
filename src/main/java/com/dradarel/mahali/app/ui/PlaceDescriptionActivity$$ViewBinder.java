/*
 * Connects a PlaceDescriptionActivity to its layout. bind reads the resources and theme of the
 * source's context and passes them to InnerUnbinder. Its constructor lets the base binder run
 * first, then looks up each required view by id and stores single views and grouped lists in the
 * activity's fields. It also attaches a click listener to each control that calls the matching
 * activity method, and loads one color and two dimensions. The twelve clicked views are also kept
 * in the unbinder, so that unbind can detach their listeners after clearing the activity's view
 * fields.
 */
package com.dradarel.mahali.app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dradarel.mahali.app.BaseActivity$$ViewBinder;
import com.dradarel.mahali.app.R;

public class PlaceDescriptionActivity$$ViewBinder<T extends PlaceDescriptionActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Resources and theme are read once here and passed in, so the constructor can resolve the color
   * and dimensions without looking up the context again.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new InnerUnbinder<>(target, finder, source, res, theme);
  }

  /**
   * Holds the bindings for one activity instance. The private view fields exist only so unbind can
   * reach the same twelve clicked views again and remove their listeners.
   */
  protected static class InnerUnbinder<T extends PlaceDescriptionActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Each field keeps one clicked view from construction until unbind, so that unbind does not
     * need another lookup.
     */
    private View controlCallView;
    private View copyCallView;
    private View copyMailView;
    private View controlMailView;
    private View seePreviousView;
    private View seeNextView;
    private View controlShareView;
    private View copyShareView;
    private View controlMapView;
    private View copyMapView;
    private View controlRateView;
    private View copyRateView;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
      // The base binder binds its own members before any of this activity's fields are set.
      super(target, finder, source);

      // findRequiredViewAsType throws when the id is absent or the view has another type. The
      // quoted text names the field in that error.
      target.eventSliderPager = finder.findRequiredViewAsType(source, R.id.event_slider_pager, "field 'eventSliderPager'", ViewPager.class);
      target.placeName = finder.findRequiredViewAsType(source, R.id.place_name, "field 'placeName'", TextView.class);
      target.placeAddress = finder.findRequiredViewAsType(source, R.id.place_address, "field 'placeAddress'", TextView.class);
      target.rate = finder.findRequiredViewAsType(source, R.id.rate, "field 'rate'", TextView.class);
      target.placeDistance = finder.findRequiredViewAsType(source, R.id.place_distance, "field 'placeDistance'", TextView.class);
      target.reviewsLayout = finder.findRequiredViewAsType(source, R.id.reviews, "field 'reviewsLayout'", LinearLayout.class);
      target.description = finder.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
      target.nestScroll = finder.findRequiredViewAsType(source, R.id.scroll, "field 'nestScroll'", NestedScrollView.class);
      // These five are bound as plain View, so the activity can only toggle visibility or measure
      // them without a cast.
      target.controlsCopy = finder.findRequiredView(source, R.id.controls_copy, "field 'controlsCopy'");
      target.controls = finder.findRequiredView(source, R.id.controls_two, "field 'controls'");
      target.placeDetails = finder.findRequiredView(source, R.id.place_details, "field 'placeDetails'");
      target.share = finder.findRequiredView(source, R.id.share, "field 'share'");
      target.photoSlider = finder.findRequiredView(source, R.id.photo_slider, "field 'photoSlider'");
      // Each click binding follows the same three steps: find the view, keep it in a field for
      // unbind, and attach a listener that forwards to one activity method.
      View view = finder.findRequiredView(source, R.id.control_call, "method 'onClickCall'");
      controlCallView = view;
      // DebouncingOnClickListener drops repeated clicks that arrive before the first one has been
      // handled, so a fast double tap calls onClickCall once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickCall();
        }
      });
      view = finder.findRequiredView(source, R.id.copy_call, "method 'onClickCopyCall'");
      copyCallView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickCopyCall();
        }
      });
      view = finder.findRequiredView(source, R.id.copy_mail, "method 'onClickCopyMail'");
      copyMailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickCopyMail();
        }
      });
      view = finder.findRequiredView(source, R.id.control_mail, "method 'onClickMail'");
      controlMailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickMail();
        }
      });
      // see_previous and see_next are looked up twice, once here for clicks and again below for
      // the indicators list. Both lookups return the same view.
      view = finder.findRequiredView(source, R.id.see_previous, "method 'onSeePrevious'");
      seePreviousView = view;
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
      view = finder.findRequiredView(source, R.id.control_rate, "method 'onClickRate'");
      controlRateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickRate();
        }
      });
      view = finder.findRequiredView(source, R.id.copy_rate, "method 'onClickCopyRate'");
      copyRateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickCopyRate();
        }
      });
      // The order of the list is the star order: index 0 is rate_one and index 4 is rate_five. The
      // activity's RATE setter fills stars by this index.
      target.startRates = Utils.listOf(
          (ImageView) finder.findRequiredView(source, R.id.rate_one, "field 'startRates'"), 
          (ImageView) finder.findRequiredView(source, R.id.rate_two, "field 'startRates'"), 
          (ImageView) finder.findRequiredView(source, R.id.rate_three, "field 'startRates'"), 
          (ImageView) finder.findRequiredView(source, R.id.rate_four, "field 'startRates'"), 
          (ImageView) finder.findRequiredView(source, R.id.rate_five, "field 'startRates'"));
      // Index 0 is the previous arrow and index 1 is the next arrow. The activity's INDICATE
      // setter decides visibility by this index.
      target.indicators = Utils.listOf(
          finder.findRequiredView(source, R.id.see_previous, "field 'indicators'"), 
          finder.findRequiredView(source, R.id.see_next, "field 'indicators'"));
      // Both mail buttons are grouped so the activity can make the pair visible in a single call.
      target.mailControls = Utils.listOf(
          finder.findRequiredView(source, R.id.control_mail, "field 'mailControls'"), 
          finder.findRequiredView(source, R.id.copy_mail, "field 'mailControls'"));
      // The color is resolved through the theme, so theme-dependent color resources give the
      // themed value.
      target.colorAccent = Utils.getColor(res, theme, R.color.colorAccent);
      // getDimensionPixelSize converts the dimension to whole pixels for the setPadding calls in
      // the activity.
      target.textPadding = res.getDimensionPixelSize(R.dimen.text_margin);
      target.textSmallPadding = res.getDimensionPixelSize(R.dimen.text_margin_small);
    }

    /**
     * Clears every view reference the constructor set, so the activity no longer holds views after
     * unbinding. The int color and dimension fields are left as they are.
     */
    @Override public void unbind() {
      // A local copy of the target is taken before the base unbind runs, and the rest of the
      // method works on that copy.
      T target = this.target;

      super.unbind();

      // Lists are cleared together with the single views, including indicators and mailControls,
      // which point at views that also have listeners.
      target.eventSliderPager = null;
      target.placeName = null;
      target.placeAddress = null;
      target.rate = null;
      target.placeDistance = null;
      target.reviewsLayout = null;
      target.description = null;
      target.nestScroll = null;
      target.controlsCopy = null;
      target.controls = null;
      target.placeDetails = null;
      target.share = null;
      target.photoSlider = null;
      target.startRates = null;
      target.indicators = null;
      target.mailControls = null;
      // Each listener is removed before its reference is dropped, so the view no longer holds the
      // anonymous listener and through it the activity.
      controlCallView.setOnClickListener(null);
      controlCallView = null;
      copyCallView.setOnClickListener(null);
      copyCallView = null;
      copyMailView.setOnClickListener(null);
      copyMailView = null;
      controlMailView.setOnClickListener(null);
      controlMailView = null;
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
      controlRateView.setOnClickListener(null);
      controlRateView = null;
      copyRateView.setOnClickListener(null);
      copyRateView = null;
    }
  }
}
