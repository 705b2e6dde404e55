/*
 * Extends the base activity's view wiring for AdvertDescriptionActivity. The parent constructor
 * binds the inherited views first, then this one looks up the advert area, progress bar, details
 * panel and description text and hooks four buttons to the share, call and share-via-app handlers.
 * All of these lookups are required, so a layout missing any of the ids fails at bind time. unbind
 * reverses both layers, delegating to the parent first.
 */
package com.dradarel.mahali.app.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dradarel.mahali.app.BaseActivity$$ViewBinder;
import com.dradarel.mahali.app.R;

public class AdvertDescriptionActivity$$ViewBinder<T extends AdvertDescriptionActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new AdvertDescriptionActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends AdvertDescriptionActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * Held only so unbind can clear each button's listener.
         */
        private View shareFbView;

        private View shareTwitterView;

        private View callView;

        private View shareWhatsAppView;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            // Parent bindings run first, so the inherited fields are set before these.
            super(target, finder, source);

            target.advertArea = finder.findRequiredViewAsType(source, R.id.advert_area, "field 'advertArea'", RelativeLayout.class);
            target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
            // details is bound as a plain View, with no type check.
            target.details = finder.findRequiredView(source, R.id.details, "field 'details'");
            target.description = finder.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
            View view;
            view = finder.findRequiredView(source, R.id.share_fb, "method 'onClickShareFb'");
            shareFbView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClickShareFb();
                }
            });
            view = finder.findRequiredView(source, R.id.share_twitter, "method 'onClickShareTwitter'");
            shareTwitterView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClickShareTwitter();
                }
            });
            view = finder.findRequiredView(source, R.id.call, "method 'onClickCall'");
            callView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClickCall();
                }
            });
            view = finder.findRequiredView(source, R.id.share_whatsapp, "method 'onClickShareWhatsApp'");
            shareWhatsAppView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    // Unlike the other three handlers, this one receives the clicked view, which
                    // the activity uses as the snackbar anchor.
                    target.onClickShareWhatsApp(clickedView);
                }
            });
        }

        @Override
        public void unbind() {
            // Read before super.unbind(), which may clear the shared target field, so the local
            // still points at the activity for the null-outs below.
            T target = this.target;
            super.unbind();

            target.advertArea = null;
            target.progress = null;
            target.details = null;
            target.description = null;

            // Listeners are cleared here without a null check, so this relies on the constructor
            // having completed.
            shareFbView.setOnClickListener(null);
            shareFbView = null;
            shareTwitterView.setOnClickListener(null);
            shareTwitterView = null;
            callView.setOnClickListener(null);
            callView = null;
            shareWhatsAppView.setOnClickListener(null);
            shareWhatsAppView = null;
        }
    }
}
