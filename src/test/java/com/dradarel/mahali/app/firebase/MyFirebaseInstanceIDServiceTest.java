/*
 * Checks that a refreshed Firebase token ends up registered with the backend under the right
 * account. Each test starts its own backend before it runs and closes it afterwards, so recorded
 * requests and stored tokens do not carry over between tests. With a user signed in,
 * onTokenRefresh is expected to send the token at once. Without an account, no request may reach
 * the token endpoint until a guest login from the splash screen creates the account, after which
 * the same token must arrive for it.
 */
package com.dradarel.mahali.app.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.SplashScreenActivity;
import com.dradarel.mahali.app.TestSupport;
import com.dradarel.mahali.app.model.User;
import com.dradarel.mahali.app.util.AccountUtils;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void stop() throws Exception {
        backend.close();
    }

    @Test
    public void aRefreshedTokenReachesTheBackendForTheActiveUser() throws Exception {
        User user = TestSupport.signIn("", "Guest", "guest", 0, 0);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // The token the service sent is looked up under the active user's account and must equal
        // the one Firebase currently reports.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), backend.pushTokenOf(user.getActiveUser()));
    }

    @Test
    public void withoutAnAccountNothingIsSentUntilTheStartSignsIn() throws Exception {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // Every request recorded so far is scanned, and the failure message names the offending
        // request if any path contains /api/token.
        for (String request : backend.requests()) {
            assertFalse(request, request.contains("/api/token"));
        }
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.findViewById(R.id.login_guest).performClick();
        // The login counts as done once the splash screen is finishing, and only then is the
        // active account read.
        TestSupport.idleUntil("registration", splash::isFinishing);
        String account = AccountUtils.getActiveAccount(splash);
        // The token upload can follow the login later, so the test waits until the backend holds a
        // token for the account before comparing.
        TestSupport.idleUntil("token", () -> backend.pushTokenOf(account) != null);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), backend.pushTokenOf(account));
    }
}
