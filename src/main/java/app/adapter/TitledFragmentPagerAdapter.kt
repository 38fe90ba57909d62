package app.adapter

import androidx.fragment.app.Fragment
import i.l.a.o
import i.l.a.t

/**
 * 标题，和 fragment 适配器
 */
class TitledFragmentPagerAdapter(
        private val titles: List<String>,
        private val fragments: List<Fragment>,
        fm: o
) : t(fm, 1) {

    /**
     * Count comes from fragments, so titles needs at least as many entries.
     */
    override fun d(): Int {
        return fragments.size
    }

    override fun f(position: Int): CharSequence {
        // Throws IndexOutOfBoundsException if titles is shorter than fragments.
        return titles[position]
    }

    override fun p(position: Int): Fragment {
        return fragments[position]
    }

}
