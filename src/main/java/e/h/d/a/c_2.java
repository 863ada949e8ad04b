/*
 * Keeps a ScrollIndicatorView and a ViewPager in step in both directions. The constructor
 * registers a page-change listener that moves the indicator. a(e_2) then installs a PagerAdapter
 * that forwards to the e_2 callbacks, and adds one clickable tab per page to the indicator. The
 * e_2 supplies the page count (c), the page views (a), the tab views (b) and existing pages'
 * positions (a(Object)). Call a after construction, because tabs are built only there.
 */
package e.h.d.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.view.indicator.ScrollIndicatorView;

/**
 * Joins a ScrollIndicatorView to a ViewPager: a tap on a tab turns to its page, and a turned page
 * selects its tab.
 */
public class c_2 {

    /** The pages and their tabs. */
    public abstract static class e_2 {
        /**
         * Page count; getCount reads it on every call, but a reads it only while building the
         * tabs.
         */
        public abstract int c();

        /**
         * Builds the page for a position; this class always passes a null convertView, so an
         * implementation must create a fresh view.
         */
        public abstract View a(int position, View convertView, ViewGroup container);

        /**
         * Builds the tab for a position, with the indicator as its container; it also always
         * receives a null convertView.
         */
        public abstract View b(int position, View convertView, ViewGroup container);

        /**
         * Answers getItemPosition for an existing page; the object is the page View that a(int,
         * View, ViewGroup) returned.
         */
        public abstract int a(Object object);
    }

    private final ScrollIndicatorView indicator;
    private final ViewPager viewPager;

    public c_2(ScrollIndicatorView indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        // Both swipes and setCurrentItem calls reach onPageSelected, so the tab follows the page
        // whichever way it changed.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }
        });
    }

    public void a(final e_2 adapter) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.c();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page View itself as its key, so an identity check is
                // all that is needed.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is added here and removed in destroyItem, so the container holds only
                // the pages the pager has instantiated.
                View page = adapter.a(position, null, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return adapter.a(object);
            }
        });
        for (int i = 0; i < adapter.c(); i++) {
            // i changes on each pass, so it cannot be captured; this copy gives each click
            // listener its own page index.
            final int position = i;
            View tab = adapter.b(i, null, indicator);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            indicator.addTab(tab);
        }
        // Marks the tab for the page already showing, because the listener only reports later page
        // changes.
        indicator.setCurrentItem(viewPager.getCurrentItem());
    }
}
