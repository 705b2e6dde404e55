/*
 * Binds the main screen's views and click handlers onto a MainActivity instance, on top of the
 * base activity's binder. bind creates an InnerUnbinder. Its constructor first lets the base
 * binder run, then looks up each required view in source, casts it where the field has a narrower
 * type, and assigns it to the target's fields and lists. Five tiles also get click listeners that
 * forward to the target's onClick methods, and those tile views are kept in fields so unbind can
 * detach the listeners. unbind clears every assigned field and listener, so the target must not
 * use its bound views after that.
 */
package com.dradarel.mahali.app;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Every call returns a new unbinder, and the binding work happens in its constructor, so the
    // views are assigned before bind returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Kept only so unbind can remove the click listener set on this tile; the other four view
     * fields do the same for their tiles.
     */
    private View eventTileView;
    private View cityGuideTileView;
    private View trendingTileView;
    private View movieTileView;
    private View weatherTileView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // The base binder runs first, so fields inherited from BaseActivity are bound before the
      // ones below.
      super(target, finder, source);

      View view;
      // findRequiredView and findRequiredViewAsType fail when the id is absent from source instead
      // of returning null, and the quoted description names the field in that failure.
      target.eventPager = finder.findRequiredViewAsType(source, R.id.event_slider_pager, "field 'eventPager'", ViewPager.class);
      target.eventSlider = finder.findRequiredView(source, R.id.event_slider, "field 'eventSlider'");
      target.cgImage = finder.findRequiredViewAsType(source, R.id.cg_image, "field 'cgImage'", ImageView.class);
      target.wImage = finder.findRequiredViewAsType(source, R.id.w_image, "field 'wImage'", ImageView.class);
      target.tImage = finder.findRequiredViewAsType(source, R.id.t_image, "field 'tImage'", ImageView.class);
      target.ctImage = finder.findRequiredViewAsType(source, R.id.ct_image, "field 'ctImage'", ImageView.class);
      target.mImage = finder.findRequiredViewAsType(source, R.id.m_image, "field 'mImage'", ImageView.class);
      target.currentCloud = finder.findRequiredViewAsType(source, R.id.current_cloud, "field 'currentCloud'", ImageView.class);
      target.eventToday = finder.findRequiredViewAsType(source, R.id.e_today, "field 'eventToday'", TextView.class);
      target.todayMonth = finder.findRequiredViewAsType(source, R.id.today_month, "field 'todayMonth'", TextView.class);
      target.currentTemp = finder.findRequiredViewAsType(source, R.id.current_temp, "field 'currentTemp'", TextView.class);
      // event_tile is looked up once and used twice: it is cast to the field's type for eventTile,
      // and it is given the click listener.
      view = finder.findRequiredView(source, R.id.event_tile, "field 'eventTile' and method 'onClickEventTile'");
      target.eventTile = finder.castView(view, R.id.event_tile, "field 'eventTile'");
      eventTileView = view;
      // DebouncingOnClickListener drops clicks on any debounced view until the re-enable it posts
      // after a click has run, so a fast double tap calls onClickEventTile once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickEventTile();
        }
      });
      target.rowLast = finder.findRequiredView(source, R.id.row_last, "field 'rowLast'");
      target.progressWeather = finder.findRequiredViewAsType(source, R.id.progress_weather, "field 'progressWeather'", ProgressBar.class);
      target.mAdView = finder.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
      // This tile has no single-view field, so the view is found only to attach its handler; the
      // same holds for the trending, movie and weather tiles below.
      view = finder.findRequiredView(source, R.id.city_guide_tile, "method 'onClickCityGuideTile'");
      cityGuideTileView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickCityGuideTile();
        }
      });
      view = finder.findRequiredView(source, R.id.trending_tile, "method 'onClickTrendingTile'");
      trendingTileView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickTrendingTile();
        }
      });
      view = finder.findRequiredView(source, R.id.movie_tile, "method 'onClickMovieTile'");
      movieTileView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickMovieTile();
        }
      });
      view = finder.findRequiredView(source, R.id.weather_tile, "method 'onClickWeatherTile'");
      weatherTileView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickWeatherTile();
        }
      });
      // List order follows the ids as written and gives each view its index. MainActivity's
      // INDICATE_SLIDER compares that index with the selected page, so slide_one must stay first.
      target.sliderIndicators = Utils.listOf(
          finder.findRequiredView(source, R.id.slide_one, "field 'sliderIndicators'"), 
          finder.findRequiredView(source, R.id.slide_two, "field 'sliderIndicators'"), 
          finder.findRequiredView(source, R.id.slide_three, "field 'sliderIndicators'"), 
          finder.findRequiredView(source, R.id.slide_four, "field 'sliderIndicators'"), 
          finder.findRequiredView(source, R.id.slide_five, "field 'sliderIndicators'"));
      // row_last is bound twice: to rowLast above and as the third entry here.
      target.tilesLayout = Utils.listOf(
          finder.findRequiredView(source, R.id.row_first, "field 'tilesLayout'"), 
          finder.findRequiredView(source, R.id.row_middle, "field 'tilesLayout'"), 
          finder.findRequiredView(source, R.id.row_last, "field 'tilesLayout'"));
      target.views = Utils.listOf(
          finder.findRequiredView(source, R.id.view_guide, "field 'views'"), 
          finder.findRequiredView(source, R.id.view_event, "field 'views'"), 
          finder.findRequiredView(source, R.id.view_trending, "field 'views'"), 
          finder.findRequiredView(source, R.id.view_weather, "field 'views'"), 
          finder.findRequiredView(source, R.id.view_movie, "field 'views'"));
      // These are the same tile ids that got click listeners above, looked up again by id in the
      // same source to fill the list.
      target.tiles = Utils.listOf(
          finder.findRequiredView(source, R.id.city_guide_tile, "field 'tiles'"), 
          finder.findRequiredView(source, R.id.event_tile, "field 'tiles'"), 
          finder.findRequiredView(source, R.id.trending_tile, "field 'tiles'"), 
          finder.findRequiredView(source, R.id.weather_tile, "field 'tiles'"), 
          finder.findRequiredView(source, R.id.movie_tile, "field 'tiles'"));
    }

    @Override public void unbind() {
      // target is read before super.unbind(), so the nulling below does not depend on what the
      // base leaves in this.target.
      T target = this.target;
      super.unbind();

      target.eventPager = null;
      target.eventSlider = null;
      target.cgImage = null;
      target.wImage = null;
      target.tImage = null;
      target.ctImage = null;
      target.mImage = null;
      target.currentCloud = null;
      target.eventToday = null;
      target.todayMonth = null;
      target.currentTemp = null;
      target.eventTile = null;
      target.rowLast = null;
      target.progressWeather = null;
      target.mAdView = null;
      target.sliderIndicators = null;
      target.tilesLayout = null;
      target.views = null;
      target.tiles = null;

      // Each listener is removed before its view reference is dropped, so the tile views can no
      // longer call into the target.
      eventTileView.setOnClickListener(null);
      eventTileView = null;
      cityGuideTileView.setOnClickListener(null);
      cityGuideTileView = null;
      trendingTileView.setOnClickListener(null);
      trendingTileView = null;
      movieTileView.setOnClickListener(null);
      movieTileView = null;
      weatherTileView.setOnClickListener(null);
      weatherTileView = null;
    }
  }
}
