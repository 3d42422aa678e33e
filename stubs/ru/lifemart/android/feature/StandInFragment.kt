/*
 * Stand-in for the screens that are not in this code (login, main, banners, delivery, order): shows
 * the screen's name and arguments. As the login screen it also stands in for the sign-in service:
 * its two buttons post SmsFragment's result, logged in by SMS or skipped.
 */
package ru.lifemart.android.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import user.LoginType

class StandInFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val name = arguments.getString(NAME)
        val args = arguments.getBundle(ARGS)!!
        val layout = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xFFFFFFFF.toInt())
        }
        layout.addView(TextView(requireContext()).apply {
            text = (listOf(name) + args.keySet().sorted().map { "$it=${args.get(it)}" }).joinToString(" ")
            textSize = 20f
        })
        if (name == "login") {
            layout.addView(button("SMS", bundleOf(IS_SKIPPED to false, LOGIN_TYPE to LoginType.SMS)))
            layout.addView(button("Skip", bundleOf(IS_SKIPPED to true)))
        }
        return layout
    }

    private fun button(label: String, result: Bundle) = Button(requireContext()).apply {
        text = label
        setOnClickListener { parentFragmentManager.setFragmentResult(SMS_REQUEST_KEY, result) }
    }

    companion object {
        private const val NAME = "name"
        private const val ARGS = "args"
        const val SMS_REQUEST_KEY = "com.restikuglu.SmsFragment.REQUEST_KEY"
        const val IS_SKIPPED = "com.restikuglu.SmsFragment.RESULT_IS_SKIPPED"
        const val LOGIN_TYPE = "com.restikuglu.SmsFragment.RESULT_LOGIN_TYPE"

        fun newInstance(name: String, args: Bundle) = StandInFragment().apply {
            arguments = bundleOf(NAME to name, ARGS to args)
        }
    }
}
