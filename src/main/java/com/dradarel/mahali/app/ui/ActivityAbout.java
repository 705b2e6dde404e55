package com.dradarel.mahali.app.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dradarel.mahali.app.R;

import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityAbout extends AppCompatActivity {
    /**
     * Drawable that setContentView loads into mainBgImage; a value of 0 would skip the load.
     */
    private int defaultMainImageResId = R.drawable.home_bg;
    @BindView(R.id.versioin)
    TextView version;
    @BindView(R.id.company)
    TextView company;
    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @Nullable
    @BindView(R.id.main_bg_img)
    ImageView mainBgImage;

    @OnClick(R.id.licence)
    void onClickLicence() {
        // The licence page is read from the app's assets folder and shown inside the dialog as its
        // custom view.
        WebView wv = new WebView(getApplicationContext());
        wv.loadUrl("file:///android_asset/license.html");
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.licence))
                .setView(wv)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @OnClick(R.id.contact)
    void onClickContact() {
        // The neutral button has no listener, yet the dialog still dismisses itself when it is
        // pressed.
        new AlertDialog.Builder(this)
                .setTitle(R.string.contact_us_header)
                .setMessage(R.string.call_info)
                .setPositiveButton(R.string.call_us, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callForHelp();
                    }
                })
                .setNeutralButton(R.string.cancel, null)
                .setNegativeButton(R.string.mail_us, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sendMail();
                    }
                })
                .show();
    }

    @OnClick(R.id.terms)
    void onClickTerms() {
        startActivity(new Intent(this, TermsActivity.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String versionNumber = getVersionNumber();
        // The package's versionName is placed after the word Version.
        version.setText(String.format("Version %1$s", versionNumber));
        Calendar calendar = Calendar.getInstance();
        // The year comes from the device clock at creation time, so the line changes only when the
        // activity is recreated.
        company.setText(String.format("© %1$d Sample Company", calendar.get(Calendar.YEAR)));

    }

    /**
     * Looks up this package's own info with no flags and returns its versionName.
     */
    public String getVersionNumber() {
        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionName;
    }

    private void callForHelp() {
        try {
            // Without CALL_PHONE already granted nothing happens, and no permission request is
            // made here. Any failure to start the call is logged rather than thrown.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) ==
                    PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "0700000000")));
            }
        } catch (Exception e) {
            Log.e("Dialer", "error: " + e.getMessage(), e);
        }
    }

    private void sendMail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String to = "info@app.example";
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, "MahaliApp Contact");
        // The message/rfc822 type narrows the chooser to apps that handle email.
        intent.setType("message/rfc822");

        startActivity(Intent.createChooser(intent, "Mail via"));
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Binding runs right after inflation, so every caller of setContentView has bound fields
        // and a loaded background once it returns.
        super.setContentView(layoutResID);
        bindViews();
        setUpMainBackGround(defaultMainImageResId);
    }

    public void setUpMainBackGround(final int resourceId) {
        // Skips when the layout has no background view or no resource id was given; otherwise
        // Glide loads the drawable with a cross-fade.
        if (mainBgImage == null || resourceId == 0)
            return;
        Glide.with(this)
                .load(resourceId)
                .crossFade()
                .into(mainBgImage);
    }

    private void bindViews() {
        ButterKnife.bind(this);
        // The toolbar is optional in the layout; when present it becomes the support action bar,
        // which onCreate then configures.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // android.R.id.home is the up arrow enabled in onCreate; pressing it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
