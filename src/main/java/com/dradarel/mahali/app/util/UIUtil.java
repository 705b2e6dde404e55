package com.dradarel.mahali.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Screen sizes and resource helpers.
 */
public class UIUtil {

    /**
     * @param which 0 for the screen width, any other value for its height, in pixels
     */
    public static int displayDimension(Context context, int which) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return which == 0 ? metrics.widthPixels : metrics.heightPixels;
    }

    /** A third of the screen height: the height of banners, sliders and list pictures. */
    public static int screenProximateHeight(Context context) {
        return displayDimension(context, 1) / 3;
    }

    public static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Reads a raw resource as UTF-8 text. */
    public static String parseResource(Context context, int rawRes) throws IOException {
        InputStream in = context.getResources().openRawResource(rawRes);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
