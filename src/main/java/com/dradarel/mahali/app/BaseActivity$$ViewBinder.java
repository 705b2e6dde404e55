/*
 * Binds and clears BaseActivity's toolbar and background image by view id. Both views are
 * optional, so a layout without either one leaves that field null instead of failing. bind hands
 * back an InnerUnbinder, whose unbind nulls the fields and may run only once.
 */
package com.dradarel.mahali.app;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds BaseActivity's optional toolbar and background image; the screens' binders extend it.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BaseActivity> implements Unbinder {
    protected T target;

    /**
     * Looks the views up in source straight away, so binding must come after the layout is set.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      target.toolbar = finder.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.mainBgImage = finder.findOptionalViewAsType(source, R.id.main_bg_img, "field 'mainBgImage'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.toolbar = null;
      target.mainBgImage = null;
      this.target = null;
    }
  }
}
