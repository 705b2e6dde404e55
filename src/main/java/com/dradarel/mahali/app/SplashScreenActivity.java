/*
 * Launches the app and signs the user in. onCreate either forwards an already signed-in user to
 * MainActivity or shows three sign-in buttons; Facebook sign-in, Google sign-in and the guest
 * button all end in register. register posts the identity and the device's last known position,
 * stores the account the backend returns and forwards any stored push token. It then either
 * reports RESULT_OK to a caller or opens MainActivity. An error at any step only shows a toast and
 * leaves the screen open for another try.
 */
package com.dradarel.mahali.app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.dradarel.mahali.app.util.AccountUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;

import java.io.IOException;
import java.util.Collections;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. A signed-in user goes straight to MainActivity; anyone else signs in with Facebook
 * or Google, or goes on as a guest, and is registered with the backend first. Opened by another
 * screen with the extra "activity", it returns RESULT_OK to that screen instead of opening home.
 */
public class SplashScreenActivity extends BaseActivity {
    /**
     * Only the presence of this extra is checked, never its value.
     */
    private static final String EXTRA_CALLER = "activity";

    private CallbackManager callbackManager;
    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Even with an active account, the extra keeps this screen open for sign-in. Returning
        // before setContentView skips inflating a layout that would be finished at once.
        if (AccountUtils.hasActiveUserAccount(this) && !getIntent().hasExtra(EXTRA_CALLER)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);

        callbackManager = CallbackManager.Factory.create();
        // Facebook delivers its login result to this callback only after onActivityResult passes
        // the result on to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The F prefix, like G for Google, keeps ids from the two providers apart within
                // the single social_id field.
                register("F" + loginResult.getAccessToken().getUserId(),
                        Profile.getCurrentProfile().getName(), "facebook");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                showError("Facebook sign-in failed");
            }
        });
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();

        findViewById(R.id.login_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the public profile is requested, which covers the user id and the name used
                // above.
                LoginManager.getInstance().logInWithReadPermissions(SplashScreenActivity.this,
                        Collections.singletonList("public_profile"));
            }
        });
        findViewById(R.id.login_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // silentSignIn shows no Google account picker; it succeeds only when Google can
                // sign the user in without a prompt, and otherwise the toast shows.
                Auth.GoogleSignInApi.silentSignIn(googleApiClient).setResultCallback(new ResultCallback<GoogleSignInResult>() {
                    @Override
                    public void onResult(GoogleSignInResult result) {
                        if (result.isSuccess()) {
                            GoogleSignInAccount account = result.getSignInAccount();
                            register("G" + account.getId(), account.getDisplayName(), "google");
                        } else {
                            showError("Google sign-in failed");
                        }
                    }
                });
            }
        });
        findViewById(R.id.login_guest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A guest registers without a social id, under the name Guest.
                register("", "Guest", "guest");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and the Facebook SDK picks out its own login request by
        // request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /** Registers with the backend from the device's last known position (0,0 when unknown). */
    private void register(final String socialId, final String name, final String type) {
        double latitude = 0;
        double longitude = 0;
        // Without coarse location permission the position stays 0,0. With it, the network
        // provider's cached fix is used and no new fix is requested, so a device that has none
        // also sends 0,0.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
        api.register(socialId, name, type, latitude, longitude).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx answer from the backend stops here, and nothing is stored.
                if (!response.isSuccessful()) {
                    showError("Could not sign in, please try again");
                    return;
                }
                try {
                    JSONObject account = new JSONObject(response.body().string());
                    // The backend's latitude and longitude are narrowed from double to float when
                    // stored; a missing key throws JSONException and ends in the error toast.
                    AccountUtils.setupUser(SplashScreenActivity.this, name, socialId, type,
                            account.getString("token"), account.getString("location"),
                            (float) account.getDouble("latitude"), (float) account.getDouble("longitude"));
                } catch (IOException | JSONException e) {
                    showError("Could not sign in, please try again");
                    return;
                }
                // Runs only once setupUser has returned without throwing.
                sendStoredPushToken();
                // getCallingActivity is non-null only when the caller used startActivityForResult,
                // so a plain start that carries the extra still opens MainActivity.
                if (getIntent().hasExtra(EXTRA_CALLER) && getCallingActivity() != null) {
                    setResult(RESULT_OK);
                } else {
                    // If MainActivity is already in the task, the screens above it are closed
                    // rather than a second copy being pushed on top.
                    startActivity(new Intent(SplashScreenActivity.this, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network and conversion failures land here; the screen stays open for another
                // try.
                showError(getString(R.string.connection_error));
            }
        });
    }

    /** Hands the push token stored before sign-in to the backend for the new account. */
    private void sendStoredPushToken() {
        String pushToken = AccountUtils.getGcmRegisteredId(this);
        // Without a stored push token nothing is sent, and the answer to updateToken is ignored on
        // both success and failure.
        if (pushToken != null) {
            api.updateToken(AccountUtils.getActiveAccount(this), pushToken).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    private void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
