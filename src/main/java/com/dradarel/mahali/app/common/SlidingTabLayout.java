/*
 * Shows a horizontally scrolling row of text tabs built from a ViewPager adapter's page titles,
 * and keeps the tabs and the pager in step both ways. setViewPager builds one tab per page and
 * wires two links: a tap on a tab moves the pager, and a page change moves the selection. select
 * stores the chosen index on the inner TabStrip, redraws it and scrolls that tab toward the
 * centre. TabStrip paints the indicator and the dividers from the colorizer, and paints neither
 * while no colorizer is set. setViewPager needs the pager to have its adapter already.
 */
package com.dradarel.mahali.app.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradarel.mahali.app.util.UIUtil;

/**
 * A scrollable row of tabs, one per page of a ViewPager, titled by the adapter's page titles. A
 * tap selects the page; the indicator and dividers take their colours from the TabColorizer.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives colours by tab position; the strip asks for them again on every draw.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabStrip tabStrip;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the view's width when the tabs are narrower, so the weight each
        // tab gets can spread them over the row.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        // Redraws straight away so the new colours show without waiting for another change.
        tabStrip.invalidate();
    }

    public void setViewPager(final ViewPager viewPager) {
        // Clears tabs from an earlier call so the strip holds exactly one tab per page of this
        // adapter.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setPadding(UIUtil.dp(16), UIUtil.dp(12), UIUtil.dp(16), UIUtil.dp(12));
            // A final copy lets each click listener keep its own index rather than the loop
            // variable.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(position);
                }
            });
            // WRAP_CONTENT with weight 1 sizes each tab to its text and shares any spare width
            // equally among the tabs.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Selects the pager's current page now, because onPageSelected reports only later changes.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        // Stored before invalidate so the next onDraw paints the indicator under this tab.
        tabStrip.selected = position;
        tabStrip.invalidate();
        View tab = tabStrip.getChildAt(position);
        // The child is null when the position has no tab, as with select(0) on an adapter with no
        // pages; then only the index is stored.
        if (tab != null) {
            // Centres the tab: with a view 400 wide and a tab at left 500 and 100 wide, this
            // scrolls to 500 - 150 = 350, which puts the tab at 150..250 on screen.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /** The tabs' row, drawing the indicator under the selected tab and a divider between tabs. */
    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        /**
         * Height of the indicator bar, 3dp converted to pixels.
         */
        private final int thickness = UIUtil.dp(3);
        TabColorizer colorizer;
        int selected;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default, and the indicator and dividers are painted
            // there.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (colorizer == null) return;
            int height = getHeight();
            for (int i = 0; i < getChildCount(); i++) {
                View tab = getChildAt(i);
                if (i == selected) {
                    paint.setColor(colorizer.getIndicatorColor(i));
                    // The bar spans the selected tab's full width along the bottom thickness
                    // pixels of the strip.
                    canvas.drawRect(tab.getLeft(), height - thickness, tab.getRight(), height, paint);
                }
                if (i > 0) {
                    paint.setColor(colorizer.getDividerColor(i));
                    // A one-pixel line at each tab's left edge across the middle half of the
                    // height: with a height of 48 it runs from 12 to 36.
                    canvas.drawRect(tab.getLeft(), height / 4, tab.getLeft() + 1, height * 3 / 4, paint);
                }
            }
        }
    }
}
