/*
 * Lets the user pick a gender in a dialog and returns the pick to the caller through the Fragment
 * Result API. Button listeners are attached once the view exists. A tap sends the Male or Female
 * code under ResultKey, with FragmentResultKey as the request key, and then dismisses the dialog.
 */
package app.dialogs

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import common.BaseDialogFragment
import common.viewBinding
import databinding.DialogSelectGenderBinding
import ru.lifemart.android.R

class SelectGenderDialog : BaseDialogFragment() {

    override val layoutRes: Int get() = R.layout.dialog_select_gender

    private val binding by viewBinding(DialogSelectGenderBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    private fun setupListeners() {
        binding.maleButton.setOnClickListener(::onMaleClick)
        binding.femaleButton.setOnClickListener(::onFemaleClick)
    }

    private fun onMaleClick(view: View) {
        setFragmentResult(FragmentResultKey, bundleOf(ResultKey to Male))
        dismiss()
    }

    private fun onFemaleClick(view: View) {
        setFragmentResult(FragmentResultKey, bundleOf(ResultKey to Female))
        dismiss()
    }

    companion object {
        fun newInstance() = SelectGenderDialog()

        const val FragmentResultKey = "com.restikuglu.SelectGenderDialog.request_key"

        const val ResultKey = "com.restikuglu.SelectGenderDialog.result_key"

        /**
         * The codes are plain Ints, so the receiver reads ResultKey with getInt and compares the
         * value with Male (1) or Female (2).
         */
        const val Male = 1

        const val Female = 2
    }

}
