/*
 * Stand-in for the Google sign-in class of this name: sign-in completes at once with one local
 * account, sign-out at once with success. The client passed in is never used (it may be null).
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = new LocalSignInApi();

    private Auth() {
    }

    private static final class LocalSignInApi implements GoogleSignInApi {

        private static final String ACCOUNT_ID = "local-google-account";
        private static final String ACCOUNT_NAME = "Google User";

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new DoneResult<>(new Status(0));
        }

        @Override
        public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            GoogleSignInAccount account = new GoogleSignInAccount(ACCOUNT_ID, ACCOUNT_NAME);
            return new DoneResult<>(new GoogleSignInResult(account, new Status(0)));
        }
    }

    /** A result that is already there: the callback gets it as soon as it is set. */
    private static final class DoneResult<R extends Result> extends OptionalPendingResult<R> {

        private final R result;

        DoneResult(R result) {
            this.result = result;
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback) {
            callback.onResult(result);
        }
    }
}
