/*
 * Asks the user to confirm removing the profile and reports the choice through the Fragment Result
 * API. Each button posts CONFIRM as true or false under REQUEST_KEY and then dismisses the dialog.
 * Closing the dialog any other way posts no result, so the listener must handle the case where no
 * result arrives.
 */
package profile

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import base.BaseDialogFragment
import base.viewBinding
import ru.lifemart.android.R
import ru.lifemart.android.databinding.DialogConfirmationRemoveProfileBinding

class ConfirmationRemoveProfileDialog : BaseDialogFragment() {

    private val binding by viewBinding(DialogConfirmationRemoveProfileBinding::bind)

    override val layoutResId = R.layout.dialog_confirmation_remove_profile

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    private fun setupListeners() {
        binding.confirmTextView.setOnClickListener(::onConfirmClicked)
        binding.cancelTextView.setOnClickListener(::onCancelClicked)
    }

    /**
     * The result is set before dismiss so the listener registered for REQUEST_KEY receives it as
     * the dialog closes.
     */
    private fun onCancelClicked(v: View) {
        setFragmentResult(REQUEST_KEY, bundleOf(CONFIRM to false))
        dismiss()
    }

    private fun onConfirmClicked(v: View) {
        setFragmentResult(REQUEST_KEY, bundleOf(CONFIRM to true))
        dismiss()
    }

    companion object {
        /**
         * Public so the calling screen can register for the result with this key and read the
         * CONFIRM boolean.
         */
        const val REQUEST_KEY = "com.restikuglu.ConfirmationRemoveProfileDialog.REQUEST_KEY"
        const val CONFIRM = "com.restikuglu.ConfirmationRemoveProfileDialog.CONFIRM"
    }
}
