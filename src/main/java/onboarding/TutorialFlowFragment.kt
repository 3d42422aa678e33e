/*
 * Runs a tutorial as a ViewPager of OnboardingPageFragment pages, kept in step with a
 * stories-style progress bar that has one story per page. The pages come from buildPages, which
 * includes the bonus and referral pages depending on newInstance arguments. Swiping selects the
 * matching story, and story callbacks move the pager. Touches pause the stories, and quick taps
 * near the screen edges switch pages. Skip, continue on the last page, a tap past the last page
 * and story completion all end in onTutorialCompleted, which opens the main screen through
 * appRouter.
 */
package onboarding

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import base.BaseFragment
import base.viewBinding
import ru.lifemart.android.R
import ru.lifemart.android.Screens
import ru.lifemart.android.feature.launch.LaunchFragment
import ru.lifemart.android.databinding.FragmentTutorialFlowBinding
import ru.lifemart.android.view.component.stories.StoriesProgressView
import com.github.terrakok.cicerone.Router
import di.DependencyInjectionContract
import insets.setupInsetsListener
import java.util.Date
import javax.inject.Inject
import androidx.viewpager.widget.ViewPager

class TutorialFlowFragment : BaseFragment() {

    @Inject
    lateinit var appRouter: Router

    @Inject
    lateinit var fallbackRouter: Router

    private val binding by viewBinding(FragmentTutorialFlowBinding::bind)
    /**
     * Created in onViewCreated; onNextClicked dereferences it with !!, so it must not run before
     * the view is set up.
     */
    private var pagerAdapter: TutorialPagerAdapter? = null

    override val layoutResId = R.layout.fragment_tutorial_flow

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills the lateinit routers before super.onCreate and before any click or callback can
        // reach onTutorialCompleted.
        injectComponent(DependencyInjectionContract::class.java).inject(this)
        hasBackNavigation = false
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        baseActivity().showLoading()
        setupInsets()

        val fragments = buildPages()
        pagerAdapter = TutorialPagerAdapter(childFragmentManager, fragments)

        binding.viewPager.adapter = pagerAdapter
        // The story count equals the page count, so a story index and a page index always refer to
        // the same page.
        binding.storiesProgressView.setStoriesCount(fragments.size)
        binding.storiesProgressView.setStoryDuration(STORY_DURATION)
        binding.storiesProgressView.startStories()

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val currentPosition = binding.viewPager.currentItem
                // Compares the pager's current item, not the scroll position, with the last index.
                // With 5 pages, item 4 gets the final-button text. If the adapter is null, minus
                // gives null and the default text is shown.
                if (currentPosition == pagerAdapter?.count?.minus(1)) {
                    binding.openContinueButton.text = getString(R.string.tutorial_change_button_text)
                } else {
                    binding.openContinueButton.text = getString(R.string.continue_button_text)
                }
            }

            override fun onPageSelected(position: Int) {
                // Keeps the progress bar on the same index when the user swipes instead of waiting
                // for the timer.
                binding.storiesProgressView.selectStory(position)
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })

        binding.openContinueButton.setOnClickListener(::onNextClicked)

        binding.storiesProgressView.setStoriesListener(object : StoriesProgressView.StoriesListener {
            override fun onNext() {
                val position = binding.viewPager.currentItem
                // Moves forward with animation; onPrev below sets the item directly.
                binding.viewPager.setCurrentItem(position + 1, true)
            }

            override fun onPrev() {
                val position = binding.viewPager.currentItem
                binding.viewPager.currentItem = position - 1
            }

            // The end of the last story finishes the tutorial, like the skip button.
            override fun onComplete() = onTutorialCompleted()
        })

        // Touching pauses the stories; a quick tap on the right or left fifth of the screen switches pages.
        binding.viewPager.setOnTouchListener(object : View.OnTouchListener {

            // Time of the last ACTION_DOWN in milliseconds. Before any down it is null, and the
            // elapsed time is measured from 0, which is far over the tap limit.
            private var timeClick: Long? = null
            private var axisXClick = 0f
            private var axisYClick = 0f

            // Pixel tolerance on each axis between down and up for a touch to still count as a
            // tap.
            private val maxTouchArea: Int = 50

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        timeClick = Date().time
                        axisXClick = event.x
                        axisYClick = event.y
                        binding.storiesProgressView.pause()
                    }
                    MotionEvent.ACTION_UP -> {
                        // The bounds are strict. A down at x=100 with an up at x=149 counts as
                        // near, but an up at x=150 does not.
                        val isNearX = axisXClick + maxTouchArea > event.x && axisXClick - maxTouchArea < event.x
                        val isNearY = axisYClick + maxTouchArea > event.y && axisYClick - maxTouchArea < event.y

                        if (isNearX && isNearY) {
                            // Only touches released within 1000 ms of the down are treated as
                            // taps.
                            if ((Date().time - (timeClick ?: 0L)) < 1000L) {
                                // Integer division: on a 1080 px wide screen the fifth is 216, so
                                // x > 864 goes forward and x < 216 goes back.
                                val widthFifth = resources.displayMetrics.widthPixels / 5
                                if (axisXClick > widthFifth * 4) {
                                    val newIndex = binding.viewPager.currentItem + 1
                                    // A forward tap on the last page finishes the tutorial instead
                                    // of moving past the end.
                                    if (newIndex == (pagerAdapter?.count ?: 0)) {
                                        onTutorialCompleted()
                                        return false
                                    }
                                    binding.viewPager.setCurrentItem(newIndex, true)
                                } else if (axisXClick < widthFifth) {
                                    val prevIndex = binding.viewPager.currentItem - 1

                                    // On the first page a back tap only resumes the paused
                                    // stories.
                                    if (binding.viewPager.currentItem == 0) {
                                        binding.storiesProgressView.resume()
                                        return false
                                    }

                                    binding.viewPager.setCurrentItem(prevIndex, true)
                                }
                                // For taps, the method returns here, so the resume below runs only
                                // for touches that moved 50 px or more or lasted 1000 ms or
                                // longer.
                                return false
                            }
                        }
                        binding.storiesProgressView.resume()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Pauses again on each move event, so the timer stays stopped while the
                        // user drags.
                        binding.storiesProgressView.pause()
                        return false
                    }
                }
                // Returning false lets the ViewPager still handle the events itself, so swiping
                // keeps working alongside this listener.
                return false
            }
        })

        binding.skip.setOnClickListener(::onSkipClicked)
    }

    private fun onSkipClicked(v: View) = onTutorialCompleted()

    private fun onNextClicked(v: View) {
        val currentPosition = binding.viewPager.currentItem

        // Advances until the last index, then finishes. With 5 pages, clicks on items 0 to 3 move
        // forward and a click on item 4 completes.
        if (currentPosition < pagerAdapter!!.count - 1) {
            binding.viewPager.currentItem = binding.viewPager.currentItem + 1
        } else {
            onTutorialCompleted()
        }
    }

    /**
     * The skip button takes the status bar top inset as its top margin, and the root takes the
     * navigation bar bottom inset as its bottom margin.
     */
    private fun setupInsets() {
        binding.skip.setupInsetsListener { view, statusBar, _ ->
            view.topMargin = statusBar.top
        }

        binding.root.setupInsetsListener { view, _, navigationBar ->
            view.bottomMargin = navigationBar.bottom
        }
    }

    /**
     * Builds pages 1 and 2, then optional page 3 (bonus) and page 4 (referral), then page 5,
     * giving 3 to 5 pages in that order. Example: bonus false and referral true give layouts 1, 2,
     * 4 and 5. Only pages 3 and 4 color their first title part.
     */
    private fun buildPages(): MutableList<OnboardingPageFragment> {
        val list = mutableListOf(
            OnboardingPageFragment.newInstance(
                onboardingLayout = R.layout.page_onboarding_1,
                titlePart1 = R.string.first_onboarding_page_title_1,
                titlePart2 = R.string.first_onboarding_page_title_2,
                isTitleColoredPart1 = false
            ),
            OnboardingPageFragment.newInstance(
                onboardingLayout = R.layout.page_onboarding_2,
                titlePart1 = R.string.second_onboarding_page_title_1,
                titlePart2 = R.string.second_onboarding_page_title_2,
                isTitleColoredPart1 = false
            )
        )

        // A missing key defaults to true, but null arguments make the comparison false, so the
        // page is left out then.
        if (arguments?.getBoolean(HAS_BONUS_PROGRAM, true) == true) {
            list.add(
                OnboardingPageFragment.newInstance(
                    onboardingLayout = R.layout.page_onboarding_3,
                    titlePart1 = R.string.third_onboarding_page_title_1,
                    titlePart2 = R.string.third_onboarding_page_title_2,
                    isTitleColoredPart1 = true
                )
            )
        }
        if (arguments?.getBoolean(HAS_REFERRAL_PROGRAM, true) == true) {
            list.add(
                OnboardingPageFragment.newInstance(
                    onboardingLayout = R.layout.page_onboarding_4,
                    titlePart1 = R.string.fourth_onboarding_page_title_1,
                    titlePart2 = R.string.fourth_onboarding_page_title_2,
                    isTitleColoredPart1 = true
                )
            )
        }

        list.add(
            OnboardingPageFragment.newInstance(
                onboardingLayout = R.layout.page_onboarding_5,
                titlePart1 = R.string.fifth_onboarding_page_title_1,
                titlePart2 = R.string.fifth_onboarding_page_title_2,
                isTitleColoredPart1 = false
            )
        )
        return list
    }

    /**
     * Shared exit for skip, the last continue click, the last forward tap and story completion.
     * orEmpty passes an empty string if the canonical name is null.
     */
    private fun onTutorialCompleted() {
        appRouter.navigateTo(
            Screens.mainScreen(
                "delivery",
                false,
                true,
                LaunchFragment::class.java.canonicalName.orEmpty(),
            )
        )
    }

    companion object {

        private const val STORY_DURATION = 10000L
        private const val HAS_REFERRAL_PROGRAM = "com.restikuglu.extra.HAS_REFERRAL_PROGRAM"
        private const val HAS_BONUS_PROGRAM = "com.restikuglu.extra.HAS_BONUS_PROGRAM"

        /**
         * Both flags go into the arguments that buildPages reads.
         */
        fun newInstance(
            hasReferralProgram: Boolean,
            hasBonusProgram: Boolean
        ) = TutorialFlowFragment().apply {
            arguments = bundleOf(
                HAS_REFERRAL_PROGRAM to hasReferralProgram,
                HAS_BONUS_PROGRAM to hasBonusProgram
            )
        }
    }
}
