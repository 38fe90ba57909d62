/*
 * Gives a ViewPager a fixed set of fragments and their tab titles, indexing both lists by the same
 * position; the behavior flag passed to the base means only the visible fragment is resumed.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 标题，和 fragment 适配器
 */
class TitledFragmentPagerAdapter(
        private val titles: List<String>,
        private val fragments: List<Fragment>,
        fm: FragmentManager
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * The page count comes from fragments alone, so titles must be at least as long as fragments,
     * or this lookup throws.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

}
