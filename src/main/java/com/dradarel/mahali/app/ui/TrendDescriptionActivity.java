/*
 * Shows one trending item passed in an intent extra: its title, HTML description, formatted date,
 * header image and a favorite button, with actions to open its link or share it. onCreate reads
 * the item from the saved state or the intent, then setupTrending fills the views set by the
 * generated binder. The favorite button flips the item's flag and, in a posted Runnable, inserts
 * or deletes its row in the favorites provider. onSaveInstanceState stores the item so the flipped
 * flag survives recreation. Sharing uses the post link, or the app's link string when the item has
 * none.
 */
package com.dradarel.mahali.app.ui;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dradarel.mahali.app.BaseActivity;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.model.Trending;
import com.dradarel.mahali.app.provider.GuideContract;
import com.dradarel.mahali.app.util.TimeUtil;
import com.dradarel.mahali.app.util.UIUtil;

public class TrendDescriptionActivity extends BaseActivity {
    /**
     * The same key is used for the incoming intent extra and for the saved-state bundle.
     */
    public static final String EXTRA_TRENDING = "trending";

    /**
     * These package-private fields are assigned by TrendDescriptionActivity$$ViewBinder and set to
     * null again by its unbind.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.date)
    TextView date;

    @BindView(R.id.blog_post)
    TextView blogPost;

    @BindView(R.id.blog_image)
    ImageView blogImage;

    @BindView(R.id.fab)
    FloatingActionButton fab;



    /**
     * Set once in onCreate and read by every click handler and by setupTrending.
     */
    private Trending trending;

    /**
     * The prefix that setupTrending joins to each item's relative image path.
     */
    private String imageUrl = "http://cms.example/uploads/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_description);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // screenHeight must be set before setupTrending, which sizes the app bar to it.
        screenHeight = UIUtil.screenProximateHeight(this);

        // A recreated screen takes the item it saved, with its toggled favorite flag. This is null
        // when the extra is absent, and then setupTrending leaves every view unfilled.
        trending = savedInstanceState != null ? savedInstanceState.getParcelable(EXTRA_TRENDING)
                : getIntent().getParcelableExtra(EXTRA_TRENDING);
        setupTrending();

        logEvent(getTaskId(), getClass().getSimpleName(), "activity");
    }

    @OnClick(R.id.see_more)
    void onClickSeeMore() {
        try {
            // ACTION_VIEW with the link as data lets any app that handles that URI open it. Any
            // failure to build or start the intent is dropped, so the screen stays as it is.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(trending.getPostLink()));
            startActivity(browserIntent);
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.share_fb)
    void onClickShareFb() {
        // When the post link is null or empty, the R.string.mahali_apk text is shared in its
        // place. The same fallback is used for Twitter and WhatsApp.
        shareOnFacebook("Trending in Mahali " + trending.getName(),
                TextUtils.isEmpty(trending.getPostLink()) ? getString(R.string.mahali_apk) : trending.getPostLink());
    }

    @OnClick(R.id.share_twitter)
    void onClickShareTwitter() {
        shareOnTwitter("Trending in Mahali " + trending.getName(),
                TextUtils.isEmpty(trending.getPostLink()) ? getString(R.string.mahali_apk) : trending.getPostLink());
    }

    @OnClick(R.id.share_whatsapp)
    void onClickShareWhatsApp(View view) {
        // setPackage limits the send to one app. If that app is not installed, startActivity
        // throws ActivityNotFoundException, which is shown as a Snackbar on the tapped view.
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.putExtra(Intent.EXTRA_TEXT, "Trending in Mahali " + trending.getName() + " see more at "
                + (TextUtils.isEmpty(trending.getPostLink()) ? getString(R.string.mahali_apk) : trending.getPostLink()));
        waIntent.setPackage("com.whatsapp");
        waIntent.setType("text/*");
        try {
            startActivity(waIntent);
        } catch (ActivityNotFoundException ex) {
            Snackbar.make(view, "You don't have whatsapp", Snackbar.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.fab)
    void onClickFavorite(final View view) {
        // The flag is flipped first, so both the stored value and the branch in run follow the new
        // state. For example, an item that was not a favorite becomes one and is inserted.
        trending.setFavorite(!trending.isFavorite());
        final ContentValues values = new ContentValues();
        values.put("trending_id", trending.getId());
        values.put("date", trending.getDate());
        values.put("name", trending.getName());
        values.put("image", trending.getImageUrl());
        values.put("description", trending.getDescription());
        values.put("post", trending.getPost());
        values.put("link", trending.getPostLink());

        values.put("favorite", trending.isFavorite() ? 1 : 0);

        // A Handler made without a Looper uses the current thread's looper, which is the UI thread
        // in a click handler. The provider call and the icon change therefore run in a later
        // message on that same thread, after this click returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (trending.isFavorite()) {
                    getContentResolver().insert(GuideContract.Favorites.CONTENT_URI, values);
                    fab.setImageResource(R.drawable.ic_liked);
                    Snackbar.make(view, trending.getName() + " Added to your favorite list", Snackbar.LENGTH_LONG).show();
                } else {
                    // The delete matches by trending_id, so it removes every favorites row for
                    // this item. This is the same selector TrendingActivity uses to test
                    // membership.
                    String selection = "trending_id=?";
                    getContentResolver().delete(GuideContract.Favorites.CONTENT_URI,
                            selection, new String[]{String.valueOf(trending.getId())});
                    fab.setImageResource(R.drawable.like);
                    Snackbar.make(view, trending.getName() + " Removed from your favorite list", Snackbar.LENGTH_LONG).show();

                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the item as a Parcelable lets a recreated screen keep the toggled flag without
        // reading the intent again.
        outState.putParcelable(EXTRA_TRENDING, trending);
        super.onSaveInstanceState(outState);
    }

    private void setupTrending() {
        if (trending != null) {
            title.setText(trending.getName());
            // The description is rendered as HTML markup, not as plain text. A missing one shows
            // nothing.
            blogPost.setText(Html.fromHtml(trending.getDescription() == null ? "" : trending.getDescription()));
            date.setText(TimeUtil.getFormattedDate(trending.getDate()));
            // The icon states here match those that onClickFavorite switches between.
            if (trending.isFavorite()) {
                fab.setImageResource(R.drawable.ic_liked);
            } else {
                fab.setImageResource(R.drawable.like);
            }

            // The height is changed in onCreate, before the first layout pass, so the edited
            // params take effect when the bar is first laid out.
            appBar.getLayoutParams().height = screenHeight;
            // The image path is appended to the imageUrl prefix. For example, the path "a.jpg"
            // loads the prefix followed by "a.jpg". img_background shows until the image arrives,
            // and stays when the item has no image.
            Glide.with(this)
                    .load(trending.getImageUrl() == null ? null : imageUrl.concat(trending.getImageUrl()))
                    .placeholder(R.drawable.img_background)
                    .animate(R.anim.image_enter)
                    .into(blogImage);

        }

    }

}
