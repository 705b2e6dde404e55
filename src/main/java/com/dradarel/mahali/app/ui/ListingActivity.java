/*
 * Shows one city guide as swipeable tabs, one page per category. onCreate reads the guide from the
 * launching intent and fills guideCategories with the category names. It then attaches a
 * ListingPagerAdapter that sizes and titles its pages from that list and builds each page as a
 * ListingFragment for the guide and position, and finally links the tab strip to the pager. The
 * category list is shared state, so it has to be filled before the adapter is set.
 */
package com.dradarel.mahali.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.dradarel.mahali.app.BaseActivity;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.common.SlidingTabLayout;
import com.dradarel.mahali.app.fragments.ListingFragment;
import com.dradarel.mahali.app.model.Category;
import com.dradarel.mahali.app.model.CityGuide;

import java.util.ArrayList;

public class ListingActivity extends BaseActivity {
    public static final String GUIDE = "guide";
    private ListingPagerAdapter listingPagerAdapter;
    /**
     * Category names in guide order, so tab index i maps to entry i; stays empty when no guide was
     * passed.
     */
    private ArrayList<String> guideCategories = new ArrayList<String>();

    @BindView(R.id.tab_strip)
    SlidingTabLayout tabLayout;
    @BindView(R.id.listing_pager)
    ViewPager listingPager;

    private CityGuide guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        guide = getIntent().getParcelableExtra(GUIDE);
        // Runs before the adapter is attached, because getCount and getPageTitle read the list
        // this fills.
        setUpGuideCategory();
        listingPagerAdapter = new ListingPagerAdapter(getSupportFragmentManager());
        listingPager.setAdapter(listingPagerAdapter);
        setTabLayout();

        logEvent(getTaskId(), getClass().getSimpleName(), "activity");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the current guide into the saved state under the same key used for the intent
        // extra.
        outState.putParcelable(GUIDE, guide);
        super.onSaveInstanceState(outState);
    }

    private void setUpGuideCategory() {
        // Cleared first so a repeated call does not append the names twice. With a null guide the
        // list stays empty, the pager has zero pages and the title is left unchanged.
        guideCategories.clear();
        if(guide != null) {
            for(Category cat : guide.getCategories()) {
                guideCategories.add(cat.getName());
            }
            // toUpperCase with no argument uses the device's default locale.
            setTitle(guide.getName().toUpperCase());
        }
    }

    private void setTabLayout() {
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.colorAccent);
            }

            @Override
            public int getDividerColor(int position) {
                return 0;
            }
        });
        tabLayout.setViewPager(listingPager);
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby page fragments alive and calls getItem again to
     * recreate a page that was dropped.
     */
    private class ListingPagerAdapter extends FragmentStatePagerAdapter {

        public ListingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives the whole guide plus its position; for categories [A, B],
            // position 1 is the page titled B.
            return ListingFragment.newInstance(guide, position);
        }

        @Override
        public int getCount() {
            return guideCategories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns null rather than indexing into an empty list.
            return guideCategories.size() > 0 ? guideCategories.get(position) : null;
        }
    }
}
