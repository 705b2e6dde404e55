package com.dradarel.mahali.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.dradarel.mahali.app.model.User;
import com.dradarel.mahali.app.util.AccountUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

/** Starts the backend stand-in, signs a user in through it, and waits for main-looper work. */
public final class TestSupport {
    private TestSupport() {
    }

    public static BackendStandIn startBackend() throws Exception {
        return BackendStandIn.start();
    }

    public static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The intent as Android hands it to the next screen: through a Parcel, a copy of its extras. */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Registers with the stand-in through the app's own API and stores the account as the app does. */
    public static User signIn(String socialId, String name, String type, double lat, double lon) throws Exception {
        Config.MahaliApi api = Config.createApi();
        JsonObject account = new JsonParser().parse(
                api.register(socialId, name, type, lat, lon).execute().body().string()).getAsJsonObject();
        Context context = RuntimeEnvironment.getApplication();
        AccountUtils.setupUser(context, name, socialId, type, account.get("token").getAsString(),
                account.get("location").getAsString(), account.get("latitude").getAsFloat(),
                account.get("longitude").getAsFloat());
        return AccountUtils.activeUser(context);
    }
}
