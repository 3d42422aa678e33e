/*
 * Shows a confirmation dialog for a delivery address. newInstance packs the street, the building
 * number and a self-delivery flag into the arguments, onCreate reads them back into fields, and
 * onViewCreated renders the address and picks one of two messages. The answer goes back to the
 * caller as a fragment result under REQUEST_KEY, with a boolean under RESULT_KEY. Confirm sends
 * true and dismisses, cancel sends false and calls closeModal, and onDismiss also sets true.
 */
package modal

import databinding.ModalCheckAddressBinding

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.fragment.app.setFragmentResult

import ru.lifemart.android.R
import ui.BaseModal
import ui.viewBinding

class CheckAddressModal : BaseModal() {

    private val binding by viewBinding(this, ModalCheckAddressBinding::bind)

    /**
     * These three fields are filled only in onCreate from the arguments; without arguments they
     * stay null and false.
     */
    private var addressStreet: String? = null
    private var addressBuildNumber: String? = null
    private var isSelfDelivery: Boolean = false

    override fun getLayoutRes() = R.layout.modal_check_address

    /**
     * Self-delivery selects the self-order wording; any other case gets the standard confirmation
     * text.
     */
    private fun setDeliveryText(isSelfDelivery: Boolean) {
        binding.messageText.setText(
            when {
                isSelfDelivery -> R.string.route_confirm_address_self_order
                else -> R.string.route_confirm_address
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments are absent, the address text keeps its layout default and the standard
        // message is shown.
        arguments?.let {
            addressStreet = it.getString(ADDRESS_STREET)
            addressBuildNumber = it.getString(ADDRESS_BUILD_NUMBER)
            isSelfDelivery = it.getBoolean(IS_SELF_DELIVERY)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dismissing the modal reports a positive result
        setFragmentResult(REQUEST_KEY, Bundle().apply { putBoolean(RESULT_KEY, true) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null street leaves the address view untouched. For example, street "Main" with build
        // "12" shows "Main 12", while a null or empty build shows just "Main".
        addressStreet?.let { street ->
            binding.addressText.text = StringBuilder(street).apply {
                if (!addressBuildNumber.isNullOrEmpty()) {
                    append(" ")
                    append(addressBuildNumber)
                }
            }.toString()
        }

        setDeliveryText(isSelfDelivery)

        binding.confirmButton.setOnClickListener { onConfirmClick() }

        binding.cancelButton.setOnClickListener { onCancelClick() }
    }

    private fun onConfirmClick() {
        setFragmentResult(REQUEST_KEY, Bundle().apply { putBoolean(RESULT_KEY, true) })
        dismiss()
    }

    private fun onCancelClick() {
        setFragmentResult(REQUEST_KEY, Bundle().apply { putBoolean(RESULT_KEY, false) })
        closeModal()
    }

    companion object {
        private const val ADDRESS_STREET = "com.restikuglu.CheckAddressModal.ADDRESS_STREET"
        private const val ADDRESS_BUILD_NUMBER = "com.restikuglu.CheckAddressModal.ADDRESS_BUILD_NUMBER"
        private const val IS_SELF_DELIVERY = "com.restikuglu.CheckAddressModal.IS_SELF_DELIVERY"
        const val REQUEST_KEY = "com.restikuglu.CheckAddressModal.REQUEST_KEY"
        const val RESULT_KEY = "com.restikuglu.CheckAddressModal.RESULT_KEY"

        /**
         * The building number is stored under ADDRESS_BUILD_NUMBER, which is the key onCreate
         * reads it back from.
         */
        fun newInstance(addressStreet: String, addressNumberBuild: String, isSelfDelivery: Boolean) =
            CheckAddressModal().apply {
                arguments = Bundle().apply {
                    putString(ADDRESS_STREET, addressStreet)
                    putString(ADDRESS_BUILD_NUMBER, addressNumberBuild)
                    putBoolean(IS_SELF_DELIVERY, isSelfDelivery)
                }
            }
    }
}
