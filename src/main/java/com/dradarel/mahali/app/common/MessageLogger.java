/*
 * Builds its four children in code, stacked vertically and centred: spinner, picture, title and
 * subtitle. Every public method except stopLoading goes through show, which makes the whole view
 * visible and then shows only the parts that received a value.
 */
package com.dradarel.mahali.app.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stands in for a list while it loads or has nothing to show: a spinner, or a message with a
 * title, an optional subtitle and an optional picture.
 */
public class MessageLogger extends LinearLayout {
    private final ProgressBar progress;
    private final ImageView image;
    private final TextView title;
    private final TextView subtitle;

    public MessageLogger(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        image = new ImageView(context);
        title = new TextView(context);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        subtitle = new TextView(context);
        subtitle.setGravity(Gravity.CENTER);
        addView(progress);
        addView(image);
        addView(title);
        addView(subtitle);
        // Starts hidden, so nothing shows until showLoading or showMessage is called.
        stopLoading();
    }

    public void showLoading() {
        // Loading passes no texts and no picture, so only the spinner is visible.
        show(true, null, null, 0);
    }

    public void stopLoading() {
        setVisibility(GONE);
    }

    public void showMessage(String title) {
        show(false, title, null, 0);
    }

    public void showMessage(String title, String subtitle) {
        show(false, title, subtitle, 0);
    }

    public void showMessage(String title, String subtitle, int drawableRes) {
        show(false, title, subtitle, drawableRes);
    }

    private void show(boolean loading, String titleText, String subtitleText, int drawableRes) {
        setVisibility(VISIBLE);
        progress.setVisibility(loading ? VISIBLE : GONE);
        title.setText(titleText);
        // A null title hides the view; an empty string keeps it visible with no text.
        title.setVisibility(titleText == null ? GONE : VISIBLE);
        subtitle.setText(subtitleText);
        subtitle.setVisibility(subtitleText == null ? GONE : VISIBLE);
        // Resource 0 clears the picture and hides its view; this is what the showMessage overloads
        // without a drawable pass.
        image.setImageResource(drawableRes);
        image.setVisibility(drawableRes == 0 ? GONE : VISIBLE);
    }
}
