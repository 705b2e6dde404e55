/*
 * Connects WeatherActivity's view fields to the views of its layout, and clears them again later.
 * bind hands off to InnerUnbinder, whose constructor first lets the base class bind its own views.
 * It then looks up each single view, and each group of four or five views, by id from source
 * through the Finder. unbind clears the base fields before nulling the ones set here, so the
 * activity must not use these fields after that call.
 */
package com.dradarel.mahali.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dradarel.mahali.app.BaseActivity$$ViewBinder;
import com.dradarel.mahali.app.R;

public class WeatherActivity$$ViewBinder<T extends WeatherActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Binding happens while the unbinder is being built, so the returned object holds the bound
   * state and is also the handle used to undo it.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WeatherActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * super runs first so the base class's views are bound before these. Any lookup fails when its
     * id is absent from source, and the quoted field name appears in the message.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.todayWind = finder.findRequiredViewAsType(source, R.id.today_wind, "field 'todayWind'", TextView.class);
      target.location = finder.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
      target.tempHigh = finder.findRequiredViewAsType(source, R.id.temp_high, "field 'tempHigh'", TextView.class);
      target.tempLow = finder.findRequiredViewAsType(source, R.id.temp_low, "field 'tempLow'", TextView.class);
      target.todayWeatherDesc = finder.findRequiredViewAsType(source, R.id.today_weather_desc, "field 'todayWeatherDesc'", TextView.class);
      // Each list keeps the day order the activity relies on: index 0 is today and indexes 1 to 4
      // are the following days. Because of this, days, clouds, temperatures and temperatures_low
      // line up by index.
      target.days = Utils.listOf(
          (TextView) finder.findRequiredView(source, R.id.today_date, "field 'days'"), 
          (TextView) finder.findRequiredView(source, R.id.day_one, "field 'days'"), 
          (TextView) finder.findRequiredView(source, R.id.day_two, "field 'days'"), 
          (TextView) finder.findRequiredView(source, R.id.day_three, "field 'days'"), 
          (TextView) finder.findRequiredView(source, R.id.day_four, "field 'days'"));
      target.clouds = Utils.listOf(
          (ImageView) finder.findRequiredView(source, R.id.today_weather, "field 'clouds'"), 
          (ImageView) finder.findRequiredView(source, R.id.day_one_cloud, "field 'clouds'"), 
          (ImageView) finder.findRequiredView(source, R.id.day_two_cloud, "field 'clouds'"), 
          (ImageView) finder.findRequiredView(source, R.id.day_three_cloud, "field 'clouds'"), 
          (ImageView) finder.findRequiredView(source, R.id.day_four_cloud, "field 'clouds'"));
      target.temperatures = Utils.listOf(
          (TextView) finder.findRequiredView(source, R.id.date, "field 'temperatures'"), 
          (TextView) finder.findRequiredView(source, R.id.day_one_temp, "field 'temperatures'"), 
          (TextView) finder.findRequiredView(source, R.id.day_two_temp, "field 'temperatures'"), 
          (TextView) finder.findRequiredView(source, R.id.day_three_temp, "field 'temperatures'"), 
          (TextView) finder.findRequiredView(source, R.id.day_four_temp, "field 'temperatures'"));
      // R.id.temp_low is also bound to tempLow above, so tempLow and element 0 of this list are
      // the same view.
      target.temperatures_low = Utils.listOf(
          (TextView) finder.findRequiredView(source, R.id.temp_low, "field 'temperatures_low'"), 
          (TextView) finder.findRequiredView(source, R.id.day_one_low, "field 'temperatures_low'"), 
          (TextView) finder.findRequiredView(source, R.id.day_two_low, "field 'temperatures_low'"), 
          (TextView) finder.findRequiredView(source, R.id.day_three_low, "field 'temperatures_low'"), 
          (TextView) finder.findRequiredView(source, R.id.day_four_low, "field 'temperatures_low'"));
      // These four views have no per-day role and are only handled as a group.
      target.views = Utils.listOf(
          finder.findRequiredView(source, R.id.degree, "field 'views'"), 
          finder.findRequiredView(source, R.id.arrow_down, "field 'views'"), 
          finder.findRequiredView(source, R.id.arrow_up, "field 'views'"), 
          finder.findRequiredView(source, R.id.windy, "field 'views'"));
    }

    @Override public void unbind() {
      // The target is kept in a local before super.unbind() so the fields below can still be
      // cleared once the base teardown has run.
      T target = this.target;
      super.unbind();

      target.todayWind = null;
      target.location = null;
      target.tempHigh = null;
      target.tempLow = null;
      target.todayWeatherDesc = null;
      target.days = null;
      target.clouds = null;
      target.temperatures = null;
      target.temperatures_low = null;
      target.views = null;
    }
  }
}
