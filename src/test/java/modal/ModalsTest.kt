/*
 * Shows CheckAddressModal and DeliveryTimeModal in a started app and checks what they display and
 * post. show registers a result listener on the activity's fragment manager before showing the
 * modal, so each Boolean the modal posts under its request key is added to results in order. click
 * then requires that the modal has closed.
 */
package modal

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import java.util.Date
import model.DeliveryInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lifemart.android.MainActivity
import ru.lifemart.android.R
import ru.lifemart.android.idle
import ru.lifemart.android.startApp

@RunWith(RobolectricTestRunner::class)
class ModalsTest {

    private val app: MainActivity = startApp()
    /**
     * Filled in posting order by the listener that show registers; checkAddress returns a copy and
     * then empties it, so each modal's values are checked on their own.
     */
    private val results = mutableListOf<Boolean>()

    private fun show(modal: DialogFragment, requestKey: String, resultKey: String) {
        // Registered before the modal is shown so nothing it posts is missed; registering again
        // for the same key replaces the earlier listener, so the second checkAddress call does not
        // count its values twice.
        app.supportFragmentManager.setFragmentResultListener(requestKey, app) { _, bundle -> results += bundle.getBoolean(resultKey) }
        modal.show(app.supportFragmentManager, "modal")
        idle()
    }

    private fun DialogFragment.text(id: Int) = requireView().requireViewById<TextView>(id).text.toString()

    private fun DialogFragment.click(id: Int) {
        requireView().requireViewById<TextView>(id).performClick()
        idle()
        assertNull(app.supportFragmentManager.findFragmentByTag("modal"))
    }

    /** Shows the modal, checks its texts, clicks the button and returns what it posted. */
    private fun checkAddress(modal: CheckAddressModal, address: String, message: Int, button: Int): List<Boolean> {
        show(modal, CheckAddressModal.REQUEST_KEY, CheckAddressModal.RESULT_KEY)
        assertEquals(address, modal.text(R.id.address_text))
        assertEquals(app.getString(message), modal.text(R.id.message_text))
        modal.click(button)
        return results.toList().also { results.clear() }
    }

    @Test
    fun checkAddressShowsTheAddressAndTheMessageByDeliveryThenPostsTheAnswerAndItsClosing() {
        val delivery = CheckAddressModal.newInstance("Main St", "12", false)
        // Street and house are joined with a space to give "Main St 12"; confirming posts the
        // answer, true, and then true for the closing.
        assertEquals(listOf(true, true), checkAddress(delivery, "Main St 12", R.string.route_confirm_address, R.id.confirm_button))
        val selfDelivery = CheckAddressModal.newInstance("Main St", "", true)
        // An empty house leaves the street alone, the self-delivery flag picks the self-order
        // message, and cancelling posts false before the closing's true.
        assertEquals(listOf(false, true), checkAddress(selfDelivery, "Main St", R.string.route_confirm_address_self_order, R.id.cancel_button))
    }

    @Test
    fun deliveryTimeShowsTheTimeWithTheKindsIconAndDescription() {
        val modal = DeliveryTimeModal.newInstance(DeliveryInfo.Type.SELF_REGULAR.ordinal, Date(0), 30, "UTC")
        show(modal, DeliveryTimeModal.REQUEST_KEY, DeliveryTimeModal.RESULT_KEY)

        // Date(0) in UTC is 00:00, and the 30 minutes are put in front of it.
        assertEquals("30 min 00:00", modal.text(R.id.time_text))
        // compoundDrawablesRelative[0] is the start drawable, where the kind's icon is expected.
        assertNotNull(modal.requireView().requireViewById<TextView>(R.id.time_text).compoundDrawablesRelative[0])
        assertEquals(
            app.getString(R.string.delivery_info_delivery_regular_time) + "\n\n" + app.getString(R.string.delivery_info_delivery_regular),
            modal.text(R.id.description_text),
        )
        modal.click(R.id.confirm_button)
        assertEquals(listOf(true), results)
    }

    @Test
    fun deliveryTimeWithoutADateShowsNoTimeNorIcon() {
        // With no date, minutes or zone, the time text has neither text nor start icon, and this
        // kind gets an empty description; nothing is clicked.
        val modal = DeliveryTimeModal.newInstance(DeliveryInfo.Type.DELIVERY_CLOSED.ordinal, null, null, null)
        show(modal, DeliveryTimeModal.REQUEST_KEY, DeliveryTimeModal.RESULT_KEY)

        assertEquals("", modal.text(R.id.time_text))
        assertNull(modal.requireView().requireViewById<TextView>(R.id.time_text).compoundDrawablesRelative[0])
        assertEquals("", modal.text(R.id.description_text))
    }
}
