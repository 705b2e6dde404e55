/*
 * Binds the city guide screen's grid, message view and swipe-to-refresh layout onto the activity
 * after the base binder has bound its own views, and clears those three fields again on unbind.
 */
package com.dradarel.mahali.app.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dradarel.mahali.app.BaseActivity$$ViewBinder;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.common.MessageLogger;

public class CityGuideActivity$$ViewBinder<T extends CityGuideActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CityGuideActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      // The base binder runs first. Each lookup then uses ButterKnife's required variant, which
      // throws if the id is missing or the view has a different type.
      super(target, finder, source);

      target.cityGridView = finder.findRequiredViewAsType(source, R.id.list, "field 'cityGridView'", GridView.class);
      target.message = finder.findRequiredViewAsType(source, R.id.message, "field 'message'", MessageLogger.class);
      target.swipeRefresh = finder.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override public void unbind() {
      // The target is kept in a local so the three fields below can still be cleared after the
      // base class has unbound.
      T target = this.target;
      super.unbind();

      target.cityGridView = null;
      target.message = null;
      target.swipeRefresh = null;
    }
  }
}
