/*
 * Shows one onboarding page whose layout and two-part title are passed in as fragment arguments by
 * newInstance. onViewCreated reads the two string resource ids and the color flag, buildTitle
 * joins the strings with a space and colors one part with the primary color, and the result goes
 * into the page's R.id.title TextView. layoutResId also reads the arguments, so the fragment works
 * only when built through newInstance; requireArguments throws otherwise.
 */
package onboarding

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import base.BaseFragment
import ru.lifemart.android.R

class OnboardingPageFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the flag already holds its value while the base
        // onCreate runs.
        hasBackNavigation = false
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = buildTitle(
            requireArguments().getInt(TITLE_PART1),
            requireArguments().getInt(TITLE_PART2),
            requireArguments().getBoolean(TITLE_COLORED)
        )

        view.findViewById<TextView>(R.id.title).text = title
    }

    /**
     * Read from the arguments on every access rather than stored, so it depends on the LAYOUT
     * entry that newInstance writes.
     */
    override val layoutResId: Int
        get() = requireArguments().getInt(LAYOUT)

    // Colors either the first or the second title part with the primary color.
    private fun buildTitle(
        titlePart1: Int,
        titlePart2: Int,
        isColored: Boolean
    ): SpannedString {
        val primaryColor = ContextCompat.getColor(requireContext(), R.color.primary)

        val spanBuilder = SpannableStringBuilder()

        // True colors the first part and false colors the second, so exactly one part is always
        // colored. Example: parts "Order" and "fast" with false give "Order fast", with the span
        // on indices 6 to 10.
        if (isColored) {
            val colorSpan = ForegroundColorSpan(primaryColor)
            val start = spanBuilder.length
            spanBuilder.append(getString(titlePart1))
            // INCLUSIVE_EXCLUSIVE keeps the end fixed, so appending the space and the second part
            // right after does not stretch the colored range over them.
            spanBuilder.setSpan(colorSpan, start, spanBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spanBuilder.append(" ")
            spanBuilder.append(getString(titlePart2))
        } else {
            spanBuilder.append(getString(titlePart1))
            spanBuilder.append(" ")
            val colorSpan = ForegroundColorSpan(primaryColor)
            val start = spanBuilder.length
            spanBuilder.append(getString(titlePart2))
            spanBuilder.setSpan(colorSpan, start, spanBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // Copies the builder into an immutable spanned string for the TextView.
        return SpannedString(spanBuilder)
    }

    companion object {
        private const val TITLE_COLORED = "com.restikuglu.extra.TITLE_COLORED1"
        private const val LAYOUT = "com.restikuglu.extra.LAYOUT"
        private const val TITLE_PART1 = "com.restikuglu.extra.TITLE_PART1"
        private const val TITLE_PART2 = "com.restikuglu.extra.TITLE_PART2"

        /**
         * The last flag is stored under TITLE_COLORED; true colors titlePart1, and false colors
         * titlePart2.
         */
        fun newInstance(
            onboardingLayout: Int,
            titlePart1: Int,
            titlePart2: Int,
            isTitleColoredPart1: Boolean
        ) = OnboardingPageFragment().apply {
            arguments = Bundle(4).apply {
                putInt(LAYOUT, onboardingLayout)
                putInt(TITLE_PART1, titlePart1)
                putInt(TITLE_PART2, titlePart2)
                putBoolean(TITLE_COLORED, isTitleColoredPart1)
            }
        }
    }
}
