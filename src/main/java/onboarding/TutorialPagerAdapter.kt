/*
 * Serves a fixed list of page fragments to a ViewPager by position.
 */
package onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Only the page in view reaches RESUMED; the others stop at STARTED.
 */
class TutorialPagerAdapter(
    fragmentManager: FragmentManager,
    private val pages: List<Fragment>,
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = pages.size

    /**
     * Out-of-range positions throw IndexOutOfBoundsException; the pager asks only for 0 until
     * getCount.
     */
    override fun getItem(position: Int) = pages[position]
}
