/*
 * Shows the theaters of a city guide as swipeable tabs, each page a MovieFragment for one theater,
 * with a button that opens a TheaterInfoDialog for the theater on the current tab. onCreate takes
 * the guide from the intent extra and keeps its theater list. setUpGuideCategory then either wires
 * the pager, tab strip and page listener and pops in the info button, or shows the empty message
 * when there are no theaters. Tab positions index straight into the theaters list in the adapter,
 * the click handler and the page listener alike.
 */
package com.dradarel.mahali.app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradarel.mahali.app.BaseActivity;
import com.dradarel.mahali.app.R;
import com.dradarel.mahali.app.common.SlidingTabLayout;
import com.dradarel.mahali.app.common.TheaterInfoDialog;
import com.dradarel.mahali.app.fragments.MovieFragment;
import com.dradarel.mahali.app.model.CityGuide;
import com.dradarel.mahali.app.model.Theater;

import java.util.ArrayList;
import java.util.List;

public class MovieActivity extends BaseActivity {
    public static final String THEATERS = "theaters";
    private ListingPagerAdapter listingPagerAdapter;
    /**
     * Replaced by the guide's list in onCreate; this initial empty list only lasts until then.
     */
    private List<Theater> theaters = new ArrayList<>();

    @BindView(R.id.tab_strip)
    SlidingTabLayout tabLayout;
    @BindView(R.id.listing_pager)
    ViewPager listingPager;
    @BindView(R.id.empty_view)
    View message;
    @BindView(R.id.theater_info)
    View theater_info;

    @OnClick(R.id.theater_info)
    void onClickInfoFab() {
        // The pager's current item is used as an index into theaters, which lines up because the
        // adapter builds page i from theaters.get(i).
        Theater theater = theaters.get(listingPager.getCurrentItem());
        TheaterInfoDialog infoDialog = TheaterInfoDialog.newInstance(theater);
        infoDialog.show(getSupportFragmentManager(), "theater_info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra is stored under the THEATERS key but is read as a whole CityGuide, not as a
        // list.
        CityGuide guide = getIntent().getParcelableExtra(THEATERS);
        theaters = guide.getTheaters();
        setUpGuideCategory();

        logEvent(getTaskId(), getClass().getSimpleName(), "activity");
    }

    private void setUpGuideCategory() {
        // With no theaters the pager gets no adapter, the tab strip is not linked and the info
        // button is left as it was.
        if(theaters.size() > 0) {
            listingPagerAdapter = new ListingPagerAdapter(getSupportFragmentManager());
            listingPager.setAdapter(listingPagerAdapter);
            listingPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Each newly selected tab index goes to mUser.setCurrentTheaterTab; only page
                    // selection is observed, not scrolling.
                    mUser.setCurrentTheaterTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            setTabLayout();

            // The pop-in runs only when the button starts out INVISIBLE, so a button that is
            // already VISIBLE or GONE is left alone.
            if (theater_info.getVisibility() == View.INVISIBLE) {
                // Scaling from 0 to 1 with an OvershootInterpolator makes the button grow briefly
                // past full size and settle back at 1.
                theater_info.setScaleX(0);
                theater_info.setScaleY(0);
                theater_info.animate()
                        .scaleY(1)
                        .scaleX(1)
                        .setInterpolator(new OvershootInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // Made visible when the animation starts, while its scale is still
                                // 0, so it appears to grow instead of flashing at full size.
                                theater_info.setVisibility(View.VISIBLE);
                            }
                        })
                        .start();
            }
        } else {
            message.setVisibility(View.VISIBLE);
        }
    }
    private void setTabLayout() {
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab uses the accent color for its indicator, whatever its position.
                return getResources().getColor(R.color.colorAccent);
            }

            @Override
            public int getDividerColor(int position) {
                // 0 as an ARGB color int is fully transparent.
                return 0;
            }
        });
        tabLayout.setViewPager(listingPager);
    }

    private class ListingPagerAdapter extends FragmentStatePagerAdapter {

        public ListingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page i is built from theaters.get(i); for theaters [X, Y], the second tab shows Y.
            return MovieFragment.newInstance(theaters.get(position));
        }

        @Override
        public int getCount() {
            return theaters.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are theater names; null is returned for an empty list instead of indexing
            // into it.
            return theaters.size() > 0 ? theaters.get(position).getName() : null;
        }
    }
}
