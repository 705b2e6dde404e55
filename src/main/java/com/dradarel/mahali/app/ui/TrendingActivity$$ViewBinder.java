/*
 * Binds TrendingActivity's list, message view and swipe-refresh layout to its fields after the
 * base binder's own binding. No click listeners are attached, so unbind only sets those three
 * fields back to null.
 */
package com.dradarel.mahali.app.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dradarel.mahali.app.BaseActivity$$ViewBinder;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.common.MessageLogger;

public class TrendingActivity$$ViewBinder<T extends TrendingActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends TrendingActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);

            // Each lookup fails if the id is missing from source or the view is not of the given
            // class. The message view must be a MessageLogger.
            target.listView = finder.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
            target.message = finder.findRequiredViewAsType(source, R.id.message, "field 'message'", MessageLogger.class);
            target.swipeRefresh = finder.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        }

        @Override public void unbind() {
            T target = this.target;

            // The base unbind runs first, then this class's fields are cleared.
            super.unbind();

            target.listView = null;
            target.message = null;
            target.swipeRefresh = null;
        }
    }
}
