/*
 * Fills EventActivity's list, message and swipe-refresh fields from the layout by resource id, on
 * top of the fields the base activity binder sets, and sets them back to null on unbind. bind
 * hands all the work to InnerUnbinder, whose constructor binds the parent's fields first and then
 * these three.
 */
package com.dradarel.mahali.app.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dradarel.mahali.app.BaseActivity$$ViewBinder;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.common.MessageLogger;

public class EventActivity$$ViewBinder<T extends EventActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends EventActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // A required lookup fails when the id is missing from the layout, and the quoted field name
      // appears in that error.
      target.listView = finder.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
      target.message = finder.findRequiredViewAsType(source, R.id.message, "field 'message'", MessageLogger.class);
      target.swipeRefresh = finder.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override public void unbind() {
      // The target is kept in a local before super.unbind() runs, so the fields below are cleared
      // on that reference whatever the parent does to its own.
      T target = this.target;
      super.unbind();

      target.listView = null;
      target.message = null;
      target.swipeRefresh = null;
    }
  }
}
