/*
 * Wires a RateDialog to its inflated layout. bind creates an InnerUnbinder, whose constructor
 * finds each required view by id and assigns it to the dialog's fields. It also attaches click
 * handlers that call onClickCancel and onClickSave, and resolves the accent color against the
 * current theme. unbind reverses this by nulling the fields and detaching the listeners, and may
 * run only once per binding.
 */
package com.dradarel.mahali.app.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.dradarel.mahali.app.R;

public class RateDialog$$ViewBinder<T extends RateDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Resources and theme are taken from the source's context, so the color lookup below resolves
    // against the dialog's own theme.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new InnerUnbinder<>(target, finder, source, res, theme);
  }

  protected static class InnerUnbinder<T extends RateDialog> implements Unbinder {
    protected T target;

    private View cancelView;

    private View saveView;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res,
        Resources.Theme theme) {
      this.target = target;

      // findRequiredViewAsType throws if the id is absent or the view has the wrong type, and
      // names the field in the error message.
      target.ratingBar = finder.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
      target.rateFigure = finder.findRequiredViewAsType(source, R.id.rate_figure, "field 'rateFigure'", TextView.class);
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      target.review = finder.findRequiredViewAsType(source, R.id.review, "field 'review'", EditText.class);
      View view;
      view = finder.findRequiredView(source, R.id.cancel, "field 'cancelBtn' and method 'onClickCancel'");
      target.cancelBtn = finder.castView(view, R.id.cancel, "field 'cancelBtn'");
      // The clickable views are kept here so unbind can remove their listeners after the target's
      // fields are cleared.
      cancelView = view;
      // DebouncingOnClickListener collapses rapid repeated taps into a single doClick, so a double
      // tap does not call the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickCancel();
        }
      });
      view = finder.findRequiredView(source, R.id.save, "field 'saveBtn' and method 'onClickSave'");
      target.saveBtn = finder.castView(view, R.id.save, "field 'saveBtn'");
      saveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickSave();
        }
      });
      target.colorAccent = Utils.getColor(res, theme, R.color.colorAccent);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ratingBar = null;
      target.rateFigure = null;
      target.title = null;
      target.review = null;
      target.cancelBtn = null;
      target.saveBtn = null;

      cancelView.setOnClickListener(null);
      cancelView = null;
      saveView.setOnClickListener(null);
      saveView = null;

      this.target = null;
    }
  }
}
