/*
 * Displays one advert passed in the starting intent. Its banner image is downloaded into a
 * zoomable image view added at runtime, and its description sits in a details panel. Tapping the
 * image or the panel fades the panel and slides the toolbar out of or back into view. Buttons
 * share the advert's name through the base class helpers or a messaging app, or dial the advert's
 * contact number. The advert is read once in onCreate, and every click handler checks it for null.
 */
package com.dradarel.mahali.app.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dradarel.mahali.app.BaseActivity;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.common.TouchImageView;
import com.dradarel.mahali.app.model.Event;

public class AdvertDescriptionActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller puts the Parcelable Event.
     */
    public static final String EXTRA_ADVERT = "advert";

    @BindView(R.id.advert_area)
    RelativeLayout advertArea;

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.details)
    View details;

    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * Created only after the banner loads, so it is null until then and stays null if loading
     * fails.
     */
    private TouchImageView advert;
    private Event advertData;
    /**
     * Base path to which the advert's banner url is appended.
     */
    private String imageUrl = "http://cms.app.example/uploads/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert_description_activiy);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // Null when started without the extra. setupAdvert then only hides the progress bar, and
        // the share buttons do nothing.
        advertData = getIntent().getParcelableExtra(EXTRA_ADVERT);
        setupAdvert();

        // Reports the screen opening through the base class, tagged with the task id and this
        // class's simple name.
        logEvent(getTaskId(), getClass().getSimpleName(), "activity");
    }

    private void setupAdvert() {
        if (advertData == null) {
            progress.setVisibility(View.GONE);
        } else {
            // The bitmap is requested at its original size, so the zoomable view gets full
            // resolution to scale.
            Glide.with(this)
                    .load(imageUrl.concat(advertData.getBannerUrl()))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The progress bar hides on both success and failure, so it stops once
                            // the request finishes either way.
                            progress.setVisibility(View.GONE);
                            advert = new TouchImageView(AdvertDescriptionActivity.this);
                            advert.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                            advert.setImageBitmap(bitmap);
                            // The image is appended after the layout's own children of advertArea,
                            // so it is drawn on top of them.
                            advertArea.addView(advert);

                            advert.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This is the same toggle as the panel's own listener, so a
                                    // tap on either the image or the panel flips visibility.
                                    if (details.getVisibility() == View.VISIBLE) {
                                        toggleDetails(false);
                                    } else {
                                        toggleDetails(true);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            progress.setVisibility(View.GONE);
                        }
                    });

            description.setText(advertData.getDescription());
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (details.getVisibility() == View.VISIBLE) {
                        toggleDetails(false);
                    } else {
                        toggleDetails(true);
                    }
                }
            });
        }
    }

    /**
     * With true, fades the panel to full opacity, making it visible as the fade starts, and
     * returns the toolbar to its resting place. With false, fades the panel out, makes it
     * invisible only once the fade ends, and moves the toolbar up by its own height; for example,
     * a 56 pixel toolbar goes to -56 and leaves the top of the screen. Each branch sets its own
     * listener, which replaces any listener set earlier on that view's animator.
     */
    private void toggleDetails(final boolean isShowing) {
        if (isShowing) {
            details.animate().alpha(1f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    details.setVisibility(View.VISIBLE);
                }
            }).start();
            getToolBar().animate().translationY(0).start();
        } else {
            details.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    details.setVisibility(View.INVISIBLE);
                }
            }).start();
            getToolBar().animate().translationY(-getToolBar().getHeight()).start();
        }
    }


    @OnClick(R.id.share_fb)
    void onClickShareFb() {
        // The share buttons ignore taps when no advert was passed.
        if (advertData == null) return;
        shareOnFacebook("See this Mahali trending blog post at ", advertData.getName());
    }

    @OnClick(R.id.share_twitter)
    void onClickShareTwitter() {
        if (advertData == null) return;
        shareOnTwitter("See this Mahali trending blog post at ", advertData.getName());
    }

    @OnClick(R.id.call)
    void onClickCall() {
        // No advert, or a null or empty contact, shows a snackbar. Otherwise the call is placed
        // only with CALL_PHONE already granted, and silently skipped without it.
        if (advertData != null && !TextUtils.isEmpty(advertData.getContact())) {
            try {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + advertData.getContact())));
                }
            } catch (Exception e) {
                Log.e("Dialer", "error: " + e.getMessage(), e);
            }
        } else {
            // The description view anchors the snackbar.
            Snackbar.make(description, "Place does not have contact details", Snackbar.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.share_whatsapp)
    void onClickShareWhatsApp(View view) {
        if (advertData == null) return;
        // setPackage limits the send to that one app. If it is not installed, startActivity throws
        // ActivityNotFoundException, which is caught below to show a snackbar.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "See this Mahali trending blog post of " + advertData.getName() + " at " + advertData.getName());
        intent.setPackage("com.whatsapp");
        intent.setType("text/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Snackbar.make(view, "You don't have whatsapp", Snackbar.LENGTH_SHORT).show();
        }
    }
}
