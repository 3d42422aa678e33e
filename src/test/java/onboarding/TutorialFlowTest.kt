/*
 * Drives the onboarding tutorial in a started app: the continue button, the timed paging, taps on
 * the pager's edges and the coloured part of the titles. Touches are sent straight to the
 * ViewPager as a down event and an up event. advance moves the looper clock, and settle finishes
 * each smooth scroll. currentItem changes as soon as a page is chosen, so a check can follow an
 * advance directly.
 */
package onboarding

import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.login.LoginFlowFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lifemart.android.MainActivity
import ru.lifemart.android.R
import ru.lifemart.android.advance
import ru.lifemart.android.idle
import ru.lifemart.android.open
import ru.lifemart.android.shown
import ru.lifemart.android.startApp

@RunWith(RobolectricTestRunner::class)
class TutorialFlowTest {

    /**
     * Without programs, a new tutorial opened through the router replaces the one that
     * LaunchFragment opened. With programs, that first tutorial, which has both programs, is used
     * as it is.
     */
    private fun MainActivity.tutorial(hasPrograms: Boolean): TutorialFlowFragment {
        if (!hasPrograms) open { TutorialFlowFragment.newInstance(hasReferralProgram = false, hasBonusProgram = false) }
        return shown as TutorialFlowFragment
    }

    private val TutorialFlowFragment.pager get() = requireView().requireViewById<ViewPager>(R.id.view_pager)

    /** A touch that holds for heldMillis and lifts movedBy px to the right; quick and still, it is a tap. */
    private fun TutorialFlowFragment.touch(x: Float, heldMillis: Long = 0, movedBy: Float = 0f) {
        // Both events share one down time because they are one gesture; the up event's time is
        // read after advance, so the hold lasts heldMillis.
        val down = SystemClock.uptimeMillis()
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 100f, 0))
        advance(heldMillis)
        pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + movedBy, 100f, 0))
        // A page turn started by the touch is finished before the caller checks anything.
        settle()
    }

    /** Robolectric draws no frames, so the pager's smooth scroll is finished by hand once its time has passed. */
    private fun TutorialFlowFragment.settle() {
        advance(1_000)
        // view is read as nullable because the tutorial may already be gone, as after the last
        // page; then nothing is scrolled.
        view?.requireViewById<ViewPager>(R.id.view_pager)?.run { repeat(2) { computeScroll() } }
    }

    @Test
    fun continueWalksThreePagesThenOpensTheLoginFlow() {
        val activity = startApp()
        val tutorial = activity.tutorial(hasPrograms = false)
        val button = tutorial.requireView().requireViewById<Button>(R.id.open_continue_button)
        // Without referral and bonus programs the pager has three pages.
        assertEquals(3, tutorial.pager.adapter!!.count)

        // The first click moves to page 1, where the button reads the continue text. The second
        // click reaches page 2, the last, where the button reads the change text. The third click
        // opens the login flow.
        button.performClick()
        tutorial.settle()
        assertEquals(activity.getString(R.string.continue_button_text), button.text)
        button.performClick()
        tutorial.settle()
        assertEquals(2, tutorial.pager.currentItem)
        assertEquals(activity.getString(R.string.tutorial_change_button_text), button.text)
        button.performClick()
        tutorial.settle()
        assertTrue(activity.shown is LoginFlowFragment)
    }

    @Test
    fun storiesTurnThePagesUnlessPausedAndTheLastOneEndsTheTutorial() {
        val activity = startApp()
        val tutorial = activity.tutorial(hasPrograms = false)

        // Ten seconds of looper time move the page on by one.
        advance(10_000)
        assertEquals(1, tutorial.pager.currentItem)
        tutorial.settle()
        // Paused while held, then resumed, as it lifts too far away for a tap.
        tutorial.touch(x = 160f, heldMillis = 30_000, movedBy = 100f)
        assertEquals(1, tutorial.pager.currentItem)
        // After the resume, ten more seconds reach page 2, and ten after that go past the last
        // page into the login flow.
        advance(10_000)
        assertEquals(2, tutorial.pager.currentItem)
        advance(10_000)
        assertTrue(activity.shown is LoginFlowFragment)
    }

    @Test
    fun tapsOnTheEdgesTurnThePagesAndPastTheLastOneEndTheTutorial() {
        val activity = startApp()
        val tutorial = activity.tutorial(hasPrograms = false)
        // Taps are made 10 px from either screen edge: the left edge goes back and the right edge
        // goes forward.
        val width = activity.resources.displayMetrics.widthPixels.toFloat()

        tutorial.touch(x = 10f)
        // A left tap on page 0 has no page to go back to and stays.
        assertEquals(0, tutorial.pager.currentItem)
        tutorial.touch(x = width - 10f)
        tutorial.touch(x = width - 10f)
        assertEquals(2, tutorial.pager.currentItem)
        tutorial.touch(x = 10f)
        assertEquals(1, tutorial.pager.currentItem)
        tutorial.touch(x = width - 10f)
        // From page 1, two right taps go to page 2 and then past the last page into the login
        // flow.
        tutorial.touch(x = width - 10f)
        assertTrue(activity.shown is LoginFlowFragment)
    }

    @Test
    fun titlesColourTheChosenPart() {
        val activity = startApp()
        val tutorial = activity.tutorial(hasPrograms = true)
        // On page 1 the pager keeps its neighbours, pages 0 and 2, created, so both have views to
        // read.
        tutorial.pager.currentItem = 1
        idle()
        val primary = ContextCompat.getColor(activity, R.color.primary)

        // Page 0 colours its second part, page 2 (the bonus page) its first.
        for ((page, parts, coloured) in listOf(
            Triple(0, listOf(R.string.first_onboarding_page_title_1, R.string.first_onboarding_page_title_2), 1),
            Triple(2, listOf(R.string.third_onboarding_page_title_1, R.string.third_onboarding_page_title_2), 0),
        )) {
            val texts = parts.map(activity::getString)
            // The tag follows the pattern FragmentPagerAdapter gives its page fragments: the pager
            // id, then the position.
            val fragment = tutorial.childFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$page")!!
            val title = fragment.requireView().requireViewById<TextView>(R.id.title).text as Spanned
            // single() requires exactly one coloured span in the title.
            val span = title.getSpans(0, title.length, ForegroundColorSpan::class.java).single()
            // The title is the two parts joined by one space, and the span covers exactly the
            // chosen part, in the primary colour.
            assertEquals(texts.joinToString(" "), title.toString())
            assertEquals(texts[coloured], title.substring(title.getSpanStart(span), title.getSpanEnd(span)))
            assertEquals(primary, span.foregroundColor)
        }
    }
}
