package com.dradarel.mahali.app.ui;

import android.os.Bundle;

import com.dradarel.mahali.app.BaseActivity;
import com.dradarel.mahali.app.R;

/**
 * Shows the terms of use, opened from the about screen.
 */
public class TermsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
