/*
 * Shows a two-button address dialog and hands the choice back to its caller through the Fragment
 * Result API. onViewCreated wires both buttons. Each handler puts a Boolean under ResultKey, true
 * for the positive button and false for the negative one, sends it with FragmentResultKey as the
 * request key, and dismisses the dialog.
 */
package app.dialogs

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import common.BaseDialogFragment
import common.viewBinding
import databinding.DialogSelectAddressBinding
import ru.lifemart.android.R

class SelectAddressDialog : BaseDialogFragment() {

    override val layoutRes: Int get() = R.layout.dialog_select_address

    private val binding by viewBinding(DialogSelectAddressBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.positiveButton.setOnClickListener(::onPositiveClick)
        binding.negativeButton.setOnClickListener(::onNegativeClick)
    }

    private fun onPositiveClick(view: View) {
        setFragmentResult(FragmentResultKey, bundleOf(ResultKey to true))
        dismiss()
    }

    private fun onNegativeClick(view: View) {
        setFragmentResult(FragmentResultKey, bundleOf(ResultKey to false))
        dismiss()
    }

    companion object {
        fun newInstance() = SelectAddressDialog()

        /**
         * The caller registers its listener under this request key and reads a Boolean from the
         * bundle with ResultKey.
         */
        const val FragmentResultKey = "com.restikuglu.SelectAddressDialog.request_key"

        const val ResultKey = "result_key"
    }

}
