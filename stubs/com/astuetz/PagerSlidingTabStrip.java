// Stand-in for PagerSlidingTabStrip (stubs/, see README), which is served only for the old support
// ViewPager: Material's TabLayout shows the pager's page titles as tabs.
package com.astuetz;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * In the library, setViewPager throws when the pager has no adapter; here it does not.
 */
public class PagerSlidingTabStrip extends TabLayout {
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        setupWithViewPager(pager);
    }
}
