/*
 * Wires an ActivityAbout's views and click handlers from a layout source and undoes that wiring
 * later. bind creates an InnerUnbinder whose constructor does every lookup, so the returned object
 * holds what is needed to unbind. The version and company views must be present, while toolbar and
 * mainBgImage may be absent and stay null. The licence, contact and terms views must exist and
 * forward clicks to the matching activity methods. unbind must run at most once, after bind.
 */
package com.dradarel.mahali.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dradarel.mahali.app.R;

public class ActivityAbout$$ViewBinder<T extends ActivityAbout> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ActivityAbout$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the clicked views so unbind can detach their listeners; the target field also marks
     * whether bindings are still active.
     */
    protected static class InnerUnbinder<T extends ActivityAbout> implements Unbinder {
        protected T target;

        private View licenceView;

        private View contactView;

        private View termsView;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // Required lookups throw when the id is missing, and the string names the field in
            // that error. The optional lookups below yield null instead.
            target.version = finder.findRequiredViewAsType(source, R.id.versioin, "field 'version'", TextView.class);
            target.company = finder.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
            target.toolbar = finder.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
            target.mainBgImage = finder.findOptionalViewAsType(source, R.id.main_bg_img, "field 'mainBgImage'", ImageView.class);
            View view;
            view = finder.findRequiredView(source, R.id.licence, "method 'onClickLicence'");
            licenceView = view;
            // The debouncing listener drops a second tap that arrives before the first has been
            // handled, so a fast double tap does not call the handler twice in a row.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClickLicence();
                }
            });
            view = finder.findRequiredView(source, R.id.contact, "method 'onClickContact'");
            contactView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClickContact();
                }
            });
            view = finder.findRequiredView(source, R.id.terms, "method 'onClickTerms'");
            termsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClickTerms();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second call finds target null and throws, so callers must unbind exactly once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.version = null;
            target.company = null;
            target.toolbar = null;
            target.mainBgImage = null;

            // Removing the listeners drops the anonymous classes' references to the activity.
            licenceView.setOnClickListener(null);
            licenceView = null;
            contactView.setOnClickListener(null);
            contactView = null;
            termsView.setOnClickListener(null);
            termsView = null;

            this.target = null;
        }
    }
}
