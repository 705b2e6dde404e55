/*
 * Wires SettingActivity to its layout in the way ButterKnife expects. bind returns an
 * InnerUnbinder whose constructor looks up views by id from the source. It assigns eight of them
 * into the target's fields and gives six more a debounced click listener that calls the matching
 * method on the target. The unbinder keeps those six clickable views in its own fields so that
 * unbind can later detach their listeners, and it can be unbound only once.
 */
package com.dradarel.mahali.app.ui;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dradarel.mahali.app.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in this constructor, so a missing required view fails at bind time rather
    // than at first use.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the six click views between bind and unbind; a null target marks it as
   * already unbound.
   */
  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    protected T target;

    private View clearView;

    private View logoutView;

    private View notifyView;

    private View notifyEventView;

    private View notifyNearbyView;

    private View vibrationView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Optional lookups may leave toolbar and mainBgImage null when the layout lacks those ids,
      // which is why SettingActivity checks both before using them.
      target.toolbar = finder.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.mainBgImage = finder.findOptionalViewAsType(source, R.id.main_bg_img, "field 'mainBgImage'", ImageView.class);
      // Required lookups throw with the quoted description if the id is absent, so each field from
      // here on is non-null after binding.
      target.notification = finder.findRequiredViewAsType(source, R.id.notification, "field 'notification'", SwitchCompat.class);
      target.vibrate = finder.findRequiredViewAsType(source, R.id.vibrate, "field 'vibrate'", SwitchCompat.class);
      target.notificationEvent = finder.findRequiredViewAsType(source, R.id.notification_event, "field 'notificationEvent'", SwitchCompat.class);
      target.notificationNearby = finder.findRequiredViewAsType(source, R.id.notification_nearby, "field 'notificationNearby'", SwitchCompat.class);
      target.logoutDetail = finder.findRequiredViewAsType(source, R.id.logout_detail, "field 'logoutDetail'", TextView.class);
      target.logOut = finder.findRequiredViewAsType(source, R.id.log_out, "field 'logOut'", TextView.class);
      // Click-only views are not stored on the target; the reference is kept here so unbind can
      // remove the listener.
      clearView = finder.findRequiredView(source, R.id.clear, "method 'onClickClear'");
      // DebouncingOnClickListener drops a second click that arrives before the first has been
      // handled, so a fast double tap calls onClickClear once.
      clearView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickClear();
        }
      });
      logoutView = finder.findRequiredView(source, R.id.logout, "method 'onClickLogOut'");
      logoutView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickLogOut();
        }
      });
      notifyView = finder.findRequiredView(source, R.id.notify, "method 'onClickNotify'");
      notifyView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickNotify();
        }
      });
      notifyEventView = finder.findRequiredView(source, R.id.notify_event, "method 'onClickNotifyEvent'");
      notifyEventView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickNotifyEvent();
        }
      });
      notifyNearbyView = finder.findRequiredView(source, R.id.notify_nearby, "method 'onClickNotifyNearby'");
      notifyNearbyView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickNotifyNearby();
        }
      });
      vibrationView = finder.findRequiredView(source, R.id.vibration, "method 'onClickVibration'");
      vibrationView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickVibration();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and fails fast instead of touching views that were
      // already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.mainBgImage = null;
      target.notification = null;
      target.vibrate = null;
      target.notificationEvent = null;
      target.notificationNearby = null;
      target.logoutDetail = null;
      target.logOut = null;

      // Listeners are removed before the references are dropped, so the views stop holding the
      // anonymous listeners and, through them, the activity.
      clearView.setOnClickListener(null);
      clearView = null;
      logoutView.setOnClickListener(null);
      logoutView = null;
      notifyView.setOnClickListener(null);
      notifyView = null;
      notifyEventView.setOnClickListener(null);
      notifyEventView = null;
      notifyNearbyView.setOnClickListener(null);
      notifyNearbyView = null;
      vibrationView.setOnClickListener(null);
      vibrationView = null;

      // Cleared last so the guard above only trips after a complete unbind.
      this.target = null;
    }
  }
}
