/*
 * Binds the favorites screen's list and message view into the activity after the base binder has
 * run, and clears both fields on unbind.
 */
package com.dradarel.mahali.app.ui;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dradarel.mahali.app.BaseActivity$$ViewBinder;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.common.MessageLogger;

public class FavoriteActivity$$ViewBinder<T extends FavoriteActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FavoriteActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.listView = finder.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
      target.message = finder.findRequiredViewAsType(source, R.id.message, "field 'message'", MessageLogger.class);
    }

    @Override public void unbind() {
      // target is read before super.unbind(), and the two fields are cleared after it.
      T target = this.target;

      super.unbind();

      target.listView = null;
      target.message = null;
    }
  }
}
