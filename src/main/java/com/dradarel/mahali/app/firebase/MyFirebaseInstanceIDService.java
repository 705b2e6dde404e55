/*
 * Keeps the backend informed of this device's push token. When the instance ID service reports a
 * new token, onTokenRefresh stores it locally through AccountUtils and then hands it to
 * sendRegistrationToServer, which builds a Retrofit client and uploads it for the active user. The
 * api, retrofit and mUser fields are rebuilt on every refresh rather than kept between calls.
 */
package com.dradarel.mahali.app.firebase;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.dradarel.mahali.app.Config;
import com.dradarel.mahali.app.model.User;
import com.dradarel.mahali.app.util.AccountUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";


    public Config.MahaliApi api;
    private final String baseUrl = "https://api-host.example/api/";
    public Retrofit retrofit;
    public User mUser;

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: firebase " + refreshedToken);
        // The local copy is written before the network call, so it is stored whether or not the
        // upload below succeeds.
        AccountUtils.addGCMToken(getApplicationContext(), refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Sends the token to the backend for the active user, if there is one.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(Config.MahaliApi.class);
        mUser = AccountUtils.activeUser(getApplicationContext());

        // The upload happens only when the active user id is non-empty; otherwise nothing is sent
        // and the token stays in local storage.
        if( ! TextUtils.isEmpty(mUser.getActiveUser()) ) {
            Call<ResponseBody> registerCall = api.updateToken(mUser.getActiveUser(), token);

            try {
                // execute() runs the request synchronously on the calling thread. A network
                // failure surfaces as IOException and is only logged, and a non-successful
                // response is passed over without any handling.
                Response<ResponseBody> response = registerCall.execute();
                if (response.isSuccessful()) {
                    Log.i(TAG, "successfully updated successful");
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
