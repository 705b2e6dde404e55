/*
 * Shows a settings screen with four preference switches, a clear-favorites action and a sign-in or
 * log-out action. onCreate binds views through the overridden setContentView and sets each switch
 * from SettingUtils. It then reads the active user: with a social id it labels the action as log
 * out and starts the social SDKs, otherwise it offers sign-in. Tapping a switch row only flips the
 * stored preference, and the switch itself follows through onSharedPreferenceChanged. Logging out
 * clears the local account, signs out of the provider picked from the social id's first letter and
 * opens the splash screen.
 */
package com.dradarel.mahali.app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.SplashScreenActivity;
import com.dradarel.mahali.app.model.User;
import com.dradarel.mahali.app.provider.GuideContract;
import com.dradarel.mahali.app.util.AccountUtils;
import com.dradarel.mahali.app.util.SettingUtils;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Listens to the default SharedPreferences and to Google API client callbacks; the three client
 * callbacks at the end have empty bodies.
 */
public class SettingActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    private static final String TAG = SettingActivity.class.getSimpleName();

    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.log_out)
    TextView logOut;

    @BindView(R.id.logout_detail)
    TextView logoutDetail;

    @Nullable
    @BindView(R.id.main_bg_img)
    ImageView mainBgImage;

    @BindView(R.id.notification)
    SwitchCompat notification;

    @BindView(R.id.vibrate)
    SwitchCompat vibrate;

    @BindView(R.id.notification_event)
    SwitchCompat notificationEvent;

    @BindView(R.id.notification_nearby)
    SwitchCompat notificationNearby;

    /**
     * Created in onCreate and shown only while favorites are being deleted.
     */
    private ProgressDialog progressDialog;

    /**
     * Assigned at field initialization, so it is already set when onCreate's setContentView passes
     * it to setUpMainBackGround.
     */
    private int defaultMainImageResId = R.drawable.home_bg;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Read once in onCreate; onClickLogOut relies on the social id captured then, so an account
     * change made elsewhere is not seen until the activity is recreated.
     */
    private User mUser;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // getSupportActionBar is non-null here only if the theme supplies an action bar or
        // bindViews installed a toolbar; the up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These calls need the switches already bound, which setContentView above guarantees;
        // moving them before it would dereference null fields.
        refreshNotification(SettingUtils.isNotificationAllowed(this));
        refreshVibration(SettingUtils.isVibrationAllowed(this));
        refreshEventNotification(SettingUtils.isEventNotificationAllowed(this));
        refreshNearbyNotification(SettingUtils.isNearbyNotificationAllowed(this));

         mUser = AccountUtils.activeUser(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Clearing...");
        // TextUtils.isEmpty treats null and an empty id alike, so such a user gets the sign-in
        // labels and the social SDKs are not initialized.
        if (!TextUtils.isEmpty(mUser.getSocialId())) {
            logOut.setText(R.string.log_out);
            // The placeholder fills in the social name, e.g. a name of "Guest" gives "Logout
            // Guest".
            logoutDetail.setText(String.format("Logout %1$s", mUser.getSocialName()));
            // Only this path sets mGoogleApiClient, which logOutGoogle uses.
            initializeSocialSdk();
        } else {
            logOut.setText(R.string.signin);
            logoutDetail.setText(R.string.singin_help);
        }
    }

    /**
     * Prepares Facebook, Twitter through Fabric, and a Google API client so the log-out helpers
     * below can query and end their sessions.
     */
    private void initializeSocialSdk() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        Fabric.with(this, new Twitter(authConfig));
        buildGoogleApiClient();
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after every layout inflation keeps the fields pointing at the current view tree,
        // and the background is then loaded into the freshly bound image.
        bindViews();
        setUpMainBackGround(defaultMainImageResId);
    }

    protected synchronized void buildGoogleApiClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Registers this activity for connection callbacks and enables Google Sign-In with the
        // email scope.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void logOutTwitter() {
        TwitterSession twitterSession = Twitter.getSessionManager().getActiveSession();
        // With no active session nothing is logged out.
        if (twitterSession != null) {
            Twitter.logOut();
            Log.i(TAG, "twitter logged out");
        }
    }

    private void logOutFacebook() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            LoginManager.getInstance().logOut();
            Log.i(TAG, "facebook logged out");
        }
    }

    private void logOutGoogle() {
        // signOut completes asynchronously and onClickLogOut does not wait for it before starting
        // the splash screen.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                LoginManager.getInstance().logOut();
                Log.i(TAG, "google logged out");
            }
        });
    }

    public void setUpMainBackGround(int resourceId) {

        // A layout without main_bg_img, or a resource id of 0, skips loading.
        if (mainBgImage != null && resourceId != 0) {

            Glide.with(this).load(resourceId)
                    .crossFade()
                    .into(mainBgImage);

        }

    }


    private void  bindViews(){
        ButterKnife.bind(this);
        // The toolbar is optional in the layout; without it the theme's own action bar, if any, is
        // used.
        if(toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean optionSelected = false;
        int id = item.getItemId();
        // The up arrow finishes this screen rather than navigating to a parent, so the user
        // returns to whichever activity lies beneath it on the back stack.
        if (id == android.R.id.home) {
            finish();
            optionSelected = true;
        }else{
            optionSelected = super.onOptionsItemSelected(item);
        }
        return optionSelected;
    }

    private void refreshNotification(boolean status) {
        notification.setChecked(status);
    }

    private void refreshVibration(boolean status) {
        vibrate.setChecked(status);
    }

    private void refreshEventNotification(boolean status) {
        notificationEvent.setChecked(status);
    }

    private void refreshNearbyNotification(boolean status) {
        notificationNearby.setChecked(status);
    }

    @OnClick(R.id.clear)
    void onClickClear(){

        // Html.fromHtml below turns the br and b tags into line breaks and a bold "Warning".
        StringBuilder message= new StringBuilder();

        message.append("Clear my favorite list ?")
                .append("<br>")
                .append("<b> Warning </b>")
                .append("<br>")
                .append("All your current favorites information will be deleted");

        new AlertDialog.Builder(SettingActivity.this)
                .setTitle("Clear")
                .setMessage(Html.fromHtml(message.toString()))
                .setNegativeButton("No",null)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        progressDialog.show();
                        // The new Handler posts to the looper of the main thread that runs this
                        // click, so the delete runs after the current callback returns;
                        // runOnUiThread then runs the dismiss at once because it is already on
                        // that thread.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Passing no selection asks the provider to delete without a
                                // filter; rowsAffected is only logged.
                                int rowsAffected = getApplicationContext().getContentResolver().delete(
                                        GuideContract.Favorites.CONTENT_URI, null, null);
                                Log.d(TAG, "deleting favorite data affected " + rowsAffected);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        });
                    }
                })
                .show();
    }


    @OnClick(R.id.logout)
    void onClickLogOut(){
        // Users without a social id go straight to the splash screen, with no confirmation dialog.
        if (!TextUtils.isEmpty(mUser.getSocialId())) {

            AccountUtils.promptConfirmLogout(SettingActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The local account is cleared before the provider sign-out, whichever
                    // provider is matched.
                    AccountUtils.logoutUser(SettingActivity.this);
                    dialog.dismiss();

                    // The first letter of the social id tells which provider the user signed in with
                    if (mUser.getSocialId().charAt(0) == 'T') {
                        logOutTwitter();
                    } else if (mUser.getSocialId().charAt(0) == 'F') {
                        logOutFacebook();
                    } else {
                        logOutGoogle();
                    }
                    Intent intentWelcome = new Intent(SettingActivity.this, SplashScreenActivity.class);
                    // Tags the intent with this class's simple name; this activity is not finished
                    // here, so it stays on the back stack.
                    intentWelcome.putExtra("activity", TAG);
                    startActivity(intentWelcome);
                }
            });

        } else {
            Intent intentWelcome = new Intent(this, SplashScreenActivity.class);
            intentWelcome.putExtra("activity", TAG);
            startActivity(intentWelcome);
        }
    }

    @OnClick(R.id.notify)
    void onClickNotify(){
        // Each toggle reads the stored value and writes its inverse; the switch is refreshed only
        // through onSharedPreferenceChanged.
        boolean notifyPref = SettingUtils.isNotificationAllowed(this);
        SettingUtils.setNotificationAllowed(this, !notifyPref);
    }

    @OnClick(R.id.notify_event)
    void onClickNotifyEvent(){
        boolean pref = SettingUtils.isEventNotificationAllowed(this);
        SettingUtils.setEventNotificationAllowed(this, !pref);
    }


    @OnClick(R.id.notify_nearby)
    void onClickNotifyNearby(){
        boolean notifyPref = SettingUtils.isNearbyNotificationAllowed(this);
        SettingUtils.setNearbyNotificationAllowed(this, !notifyPref);
    }

    @OnClick(R.id.vibration)
    void onClickVibration(){
        boolean vibrationPref = SettingUtils.isVibrationAllowed(this);
        SettingUtils.setVibrationAllowed(this, !vibrationPref);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered from onResume, so the switches follow preference changes made while this
        // screen is showing.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null or empty key is ignored, and keys other than these four fall through with no
        // effect.
        if(!TextUtils.isEmpty(key)){
           if(key.equals("pref_allow_notification")){
               // The current switch state is the fallback, so if the key was removed the switch
               // keeps its state instead of turning off.
               boolean notifyStatus = sharedPreferences.getBoolean(key, notification.isChecked());
               refreshNotification(notifyStatus);
           }else if(key.equals("pref_allow_vibration")){
               boolean vibrationStatus = sharedPreferences.getBoolean(key, vibrate.isChecked());
               refreshVibration(vibrationStatus);
           } else if(key.equals("pref_allow_nearby_notification")){
               boolean nearbyNotificationStatus = sharedPreferences.getBoolean(key, notificationNearby.isChecked());
               refreshNearbyNotification(nearbyNotificationStatus);
           }else if(key.equals("pref_allow_event_notification")){
               boolean eventNotificationStatus = sharedPreferences.getBoolean(key, notificationEvent.isChecked());
               refreshEventNotification(eventNotificationStatus);
           }
        }
    }

    /**
     * Left empty; the interface requires these callbacks.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
