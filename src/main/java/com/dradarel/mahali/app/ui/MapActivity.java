/*
 * Shows a place's name, address, location label and coordinates, all read from the launching
 * intent's extras. Its directions button passes a labelled geo URI to whatever maps app handles
 * it.
 */
package com.dradarel.mahali.app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradarel.mahali.app.BaseActivity;
import com.dradarel.mahali.app.R;

import java.util.Locale;

/**
 * Shows where a place or an event is, as Util.showMap hands it over, and passes directions on to
 * the device's maps app.
 */
public class MapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        final String name = intent.getStringExtra("name");
        // Missing coordinates default to 0, so they show as 0.00000.
        final double latitude = intent.getDoubleExtra("latitude", 0);
        final double longitude = intent.getDoubleExtra("longitude", 0);
        // The position line below is formatted with Locale.US, so the decimal separator is always
        // a dot. For example, location Arusha at -3.37, 36.69 prints as Arusha (-3.37000,
        // 36.69000).
        setTitle(name);
        ((TextView) findViewById(R.id.map_name)).setText(name);
        ((TextView) findViewById(R.id.map_address)).setText(intent.getStringExtra("address"));
        ((TextView) findViewById(R.id.map_position)).setText(String.format(Locale.US, "%1$s (%2$.5f, %3$.5f)",
                intent.getStringExtra("location"), latitude, longitude));
        findViewById(R.id.map_directions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenating a double uses Double.toString, which does not depend on locale, so
                // this gives for example -3.37,36.69.
                String position = latitude + "," + longitude;
                Intent directions = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:" + position + "?q=" + position + "(" + Uri.encode(name) + ")"));
                try {
                    startActivity(directions);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MapActivity.this, "No maps app to show directions", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
