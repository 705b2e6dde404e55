/*
 * Binds the two views ListingActivity needs, a SlidingTabLayout and a ViewPager, onto its fields
 * and later clears them. bind returns an InnerUnbinder whose constructor first lets the base
 * binder do its own binding and then looks up each view by id. unbind also runs the base step
 * first and then nulls both fields.
 */
package com.dradarel.mahali.app.ui;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dradarel.mahali.app.BaseActivity$$ViewBinder;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.common.SlidingTabLayout;

public class ListingActivity$$ViewBinder<T extends ListingActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ListingActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // findRequiredViewAsType stops binding with an error naming the quoted field if the id is
      // absent from source or the view is not of the given class.
      target.tabLayout = finder.findRequiredViewAsType(source, R.id.tab_strip, "field 'tabLayout'", SlidingTabLayout.class);
      target.listingPager = finder.findRequiredViewAsType(source, R.id.listing_pager, "field 'listingPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;

      super.unbind();
      target.tabLayout = null;
      target.listingPager = null;
    }
  }
}
