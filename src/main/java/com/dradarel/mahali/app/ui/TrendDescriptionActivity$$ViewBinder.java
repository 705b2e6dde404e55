/*
 * Binds TrendDescriptionActivity's views and click handlers on top of what the base binder binds,
 * and undoes both on unbind. bind builds an InnerUnbinder whose constructor looks up each required
 * view in source, stores it in the target's fields, and attaches a debouncing listener that
 * forwards clicks to the matching target method. The unbinder keeps its own references to the five
 * clicked views so unbind can detach their listeners. unbind clears the target's fields and those
 * references after the base unbind.
 */
package com.dradarel.mahali.app.ui;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dradarel.mahali.app.BaseActivity$$ViewBinder;
import com.dradarel.mahali.app.R;

public class TrendDescriptionActivity$$ViewBinder<T extends TrendDescriptionActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // All binding happens in the InnerUnbinder constructor, so the returned object is already
        // bound when bind returns.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * The fields below hold the clicked views only so that unbind can remove their listeners.
     */
    protected static class InnerUnbinder<T extends TrendDescriptionActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        private View seeMoreView;
        private View shareFbView;
        private View shareTwitterView;
        private View shareWhatsAppView;
        private View fabView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            // The base binder's views are bound before this class's own lookups.
            super(target, finder, source);

            // findRequiredViewAsType fails when the id is missing from source or the view is not
            // of the given class. The description string names the field in that failure.
            target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
            target.appBar = finder.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
            target.date = finder.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
            target.blogPost = finder.findRequiredViewAsType(source, R.id.blog_post, "field 'blogPost'", TextView.class);
            target.blogImage = finder.findRequiredViewAsType(source, R.id.blog_image, "field 'blogImage'", ImageView.class);
            View view;
            // One lookup serves both the fab field and the favorite handler, and the description
            // names both, so a failure shows every binding that needs this view.
            view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClickFavorite'");
            target.fab = finder.castView(view, R.id.fab, "field 'fab'");
            fabView = view;
            // DebouncingOnClickListener suppresses a second click that comes before the first has
            // been handled. For example, a fast double tap on fab toggles the favorite once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickFavorite(p0);
                }
            });
            // see_more is never stored on the target; only its click handler is bound.
            view = finder.findRequiredView(source, R.id.see_more, "method 'onClickSeeMore'");
            seeMoreView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickSeeMore();
                }
            });
            view = finder.findRequiredView(source, R.id.share_fb, "method 'onClickShareFb'");
            shareFbView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickShareFb();
                }
            });
            view = finder.findRequiredView(source, R.id.share_twitter, "method 'onClickShareTwitter'");
            shareTwitterView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickShareTwitter();
                }
            });
            view = finder.findRequiredView(source, R.id.share_whatsapp, "method 'onClickShareWhatsApp'");
            shareWhatsAppView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // The WhatsApp handler receives the clicked view, which it uses to anchor its
                    // Snackbar.
                    target.onClickShareWhatsApp(p0);
                }
            });
        }

        @Override public void unbind() {
            // The target is read before super.unbind, so the clearing below does not depend on
            // what the base unbind does with this.target.
            T target = this.target;

            super.unbind();

            target.title = null;
            target.appBar = null;
            target.date = null;
            target.blogPost = null;
            target.blogImage = null;
            target.fab = null;

            // Each anonymous listener captures target, so removing it stops the views from keeping
            // the activity reachable.
            fabView.setOnClickListener(null);
            fabView = null;
            seeMoreView.setOnClickListener(null);
            seeMoreView = null;
            shareFbView.setOnClickListener(null);
            shareFbView = null;
            shareTwitterView.setOnClickListener(null);
            shareTwitterView = null;
            shareWhatsAppView.setOnClickListener(null);
            shareWhatsAppView = null;
        }
    }
}
