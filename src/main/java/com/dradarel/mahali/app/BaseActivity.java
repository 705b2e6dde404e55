/*
 * Common base that the app's screens extend. onCreate prepares per-screen state: a fresh API
 * client, the active user and the display size in pixels. setContentView then binds the optional
 * toolbar and background image, makes the toolbar the action bar when there is one, and loads the
 * default home background; onDestroy releases those bindings. Helpers cover the action-bar shadow,
 * debug logging, sharing through Facebook or Twitter, saving the user's location and closing on
 * the Up arrow.
 */
package com.dradarel.mahali.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.dradarel.mahali.app.model.User;
import com.dradarel.mahali.app.util.AccountUtils;
import com.dradarel.mahali.app.util.UIUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the app's screens: Calligraphy fonts, the backend API, the signed-in user and the screen
 * size are ready after onCreate; setContentView binds the views, installs the layout's toolbar as
 * action bar and loads the background.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Simple name of the runtime class, so logs from a subclass carry that subclass's name, e.g.
     * SplashScreenActivity.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Config.MahaliApi api;
    protected User mUser;
    protected int screenWidth;
    protected int screenHeight;

    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @Nullable
    @BindView(R.id.main_bg_img)
    ImageView mainBgImage;

    private Unbinder unbinder;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its default font to every view this
        // screen inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = Config.createApi();
        mUser = AccountUtils.activeUser(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after the layout is set because the views it looks up must already exist;
        // the returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // Every layout starts with the home background; a screen may call setUpMainBackGround
        // again to replace it.
        setUpMainBackGround(R.drawable.home_bg);
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    /** Skips layouts without main_bg_img and the resource id 0. */
    public void setUpMainBackGround(int resourceId) {
        if (mainBgImage != null && resourceId != 0) {
            Glide.with(this).load(resourceId).crossFade().into(mainBgImage);
        }
    }

    public void setUpMainBackGround(String imageUrl) {
        if (mainBgImage != null && !TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).crossFade().into(mainBgImage);
        }
    }

    /** The separator is the action bar's shadow. */
    public void showSeparator(boolean show) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(show ? UIUtil.dp(4) : 0);
        }
    }

    public void logEvent(int taskId, String name, String kind) {
        Log.d(TAG, "task " + taskId + " shows " + kind + " " + name);
    }

    public void shareOnFacebook(String text, String link) {
        share("com.facebook.katana", "Facebook", text, link);
    }

    public void shareOnTwitter(String text, String link) {
        share("com.twitter.android", "Twitter", text, link);
    }

    private void share(String appPackage, String appName, String text, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Without a link only the text is sent; with one, the two are joined by a space, e.g. text
        // "Hi" and link "L" give "Hi L".
        intent.putExtra(Intent.EXTRA_TEXT, link == null ? text : text + " " + link);
        intent.setType("text/plain");
        // Restricting the intent to one package skips the chooser; when that app is absent,
        // startActivity throws and a toast names the missing app instead.
        intent.setPackage(appPackage);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have " + appName, Toast.LENGTH_SHORT).show();
        }
    }

    /** Keeps the user's current location in the account, as the screens changed it. */
    public void updateUpLocation() {
        // Reads mUser as loaded in onCreate, so an active user must exist when this is called.
        AccountUtils.setStringAccountPreference(this, AccountUtils.PREFIX_PREF_CURRENT_LOCATION, mUser.getLocation());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Clearing the field keeps a repeated onDestroy from unbinding twice, which InnerUnbinder
        // rejects with an IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
