/*
 * Binds MovieActivity's tab strip, pager, empty-state view and theater info button onto its
 * fields, and routes clicks on the info button to onClickInfoFab. The constructor does these
 * lookups after the base binder's own. unbind clears the fields and detaches the click listener it
 * installed.
 */
package com.dradarel.mahali.app.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dradarel.mahali.app.BaseActivity$$ViewBinder;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.common.SlidingTabLayout;

public class MovieActivity$$ViewBinder<T extends MovieActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MovieActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Kept so unbind can still reach the view to remove its click listener after the target's
     * field is nulled.
     */
    private View theaterInfoView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.tabLayout = finder.findRequiredViewAsType(source, R.id.tab_strip, "field 'tabLayout'", SlidingTabLayout.class);
      target.listingPager = finder.findRequiredViewAsType(source, R.id.listing_pager, "field 'listingPager'", ViewPager.class);
      // findRequiredView returns a plain View with no class check, which matches the field's
      // declared type.
      target.message = finder.findRequiredView(source, R.id.empty_view, "field 'message'");
      View view;
      view = finder.findRequiredView(source, R.id.theater_info, "field 'theater_info' and method 'onClickInfoFab'");
      target.theater_info = view;
      theaterInfoView = view;
      // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
      // rapid double tap calls onClickInfoFab once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickInfoFab();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;

      super.unbind();
      target.tabLayout = null;
      target.listingPager = null;
      target.message = null;
      target.theater_info = null;

      // Removing the listener drops its reference to target, which it captured in the constructor.
      theaterInfoView.setOnClickListener(null);
      theaterInfoView = null;
    }
  }
}
