/*
 * Shows the expected delivery time and a note on the current delivery conditions in a modal with a
 * single confirm button. newInstance stores the type ordinal, date, time and time zone in the
 * arguments. onViewCreated rebuilds the type, wraps the values in DeliveryTimeInfo and fills the
 * time text, its leading icon and the description from it. Confirming always sends true under
 * RESULT_KEY for REQUEST_KEY and then dismisses.
 */
package modal

import databinding.ModalDeliveryTimeBinding

import delivery.DeliveryTimeInfo
import model.DeliveryInfo

import android.os.Bundle
import android.view.View

import androidx.core.widget.TextViewCompat
import androidx.fragment.app.setFragmentResult

import java.util.Date

import ru.lifemart.android.R
import ui.BaseModal
import ui.viewBinding

class DeliveryTimeModal : BaseModal() {

    private val binding by viewBinding(this, ModalDeliveryTimeBinding::bind)

    override fun getLayoutRes() = R.layout.modal_delivery_time

    /**
     * SELF_REGULAR joins the regular-time text and the regular text with a blank line between
     * them, and UNKNOWN yields an empty description.
     */
    private fun getDeliveryTypeText(type: DeliveryTimeInfo.DeliveryInfoKind): String {
        return when (type) {
            DeliveryTimeInfo.DeliveryInfoKind.DELIVERY_HIGH_LOAD ->
                getString(R.string.delivery_info_delivery_higher_than_usual)
            DeliveryTimeInfo.DeliveryInfoKind.DELIVERY_REGULAR ->
                getString(R.string.delivery_info_delivery_regular)
            DeliveryTimeInfo.DeliveryInfoKind.DELIVERY_CLOSED ->
                getString(R.string.delivery_info_delivery_is_closed)
            DeliveryTimeInfo.DeliveryInfoKind.SELF_REGULAR ->
                getString(R.string.delivery_info_delivery_regular_time) +
                        "\n\n" +
                        getString(R.string.delivery_info_delivery_regular)
            DeliveryTimeInfo.DeliveryInfoKind.UNKNOWN -> ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The info type is passed as its ordinal
        val type = DeliveryInfo.Type.values()[requireArguments().getInt(INFO_TYPE)]
        // A missing or non-Date value gives null here, so info stays null: the time text and icon
        // are cleared and the description keeps its layout default.
        val deliveryDate = requireArguments().getSerializable(DELIVERY_DATE) as? Date
        // A missing time reads as 0, the same value newInstance stores for a null time.
        val deliveryTime = requireArguments().getInt(DELIVERY_TIME)
        val displayTimeZone = requireArguments().getString(DISPLAY_TIME_ZONE)
        val info = deliveryDate?.let {
            DeliveryTimeInfo(type, it, deliveryTime, displayTimeZone)
        }
        binding.timeText.text = info?.buildText(requireContext())
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            binding.timeText, info?.getIcon(requireContext()), null, null, null
        )
        // The description is set only when a date exists, and it is taken from the kind computed
        // by DeliveryTimeInfo, not directly from the argument type.
        info?.let {
            binding.descriptionText.text = getDeliveryTypeText(info.kind)
        }
        binding.confirmButton.setOnClickListener { onConfirmClick() }
    }

    private fun onConfirmClick() {
        setFragmentResult(REQUEST_KEY, Bundle().apply { putBoolean(RESULT_KEY, true) })
        dismiss()
    }

    companion object {
        private const val INFO_TYPE = "com.restikuglu.DeliveryTimeModal.INFO_TYPE"
        private const val DELIVERY_TIME = "com.restikuglu.DeliveryTimeModal.DELIVERY_TIME"
        private const val DELIVERY_DATE = "com.restikuglu.DeliveryTimeModal.DELIVERY_DATE"
        private const val DISPLAY_TIME_ZONE = "display_time_zone"
        const val REQUEST_KEY = "com.restikuglu.DeliveryTimeModal.REQUEST_KEY"
        const val RESULT_KEY = "com.restikuglu.DeliveryTimeModal.RESULT_KEY"

        /**
         * deliveryTypeOrdinal must be a valid index into DeliveryInfo.Type.values(); otherwise the
         * array lookup in onViewCreated throws when the view is created.
         */
        fun newInstance(
            deliveryTypeOrdinal: Int,
            deliveryDate: Date?,
            deliveryTime: Int?,
            displayTimeZone: String?
        ) =
            DeliveryTimeModal().apply {
                // The capacity of four matches the four entries put below.
                arguments = Bundle(4).apply {
                    putInt(INFO_TYPE, deliveryTypeOrdinal)
                    putSerializable(DELIVERY_DATE, deliveryDate)
                    // A null time is stored as 0, so the modal cannot tell an absent time from a
                    // time of 0.
                    putInt(DELIVERY_TIME, deliveryTime ?: 0)
                    putString(DISPLAY_TIME_ZONE, displayTimeZone)
                }
            }
    }
}
