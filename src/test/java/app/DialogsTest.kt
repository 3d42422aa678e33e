/*
 * Robolectric checks that each dialog posts its choice as a fragment result and closes when a
 * button is clicked. click starts the app and registers a result listener on the activity's
 * fragment manager. It then shows the dialog under the tag dialog, clicks by view id, and returns
 * the one bundle posted. Each case uses a new dialog and a new app start.
 */
package app

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.dialogs.SelectAddressDialog
import app.dialogs.SelectGenderDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.ConfirmationRemoveProfileDialog
import ru.lifemart.android.R
import ru.lifemart.android.idle
import ru.lifemart.android.startApp

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /** Shows the dialog on the app's screen, clicks the button and returns the result posted. */
    private fun click(dialog: DialogFragment, requestKey: String, buttonId: Int): Bundle {
        val activity = startApp()
        val results = mutableListOf<Bundle>()
        // Registered before show, with the activity as owner, so the result is not missed; each
        // result appends one bundle.
        activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, bundle -> results += bundle }
        dialog.show(activity.supportFragmentManager, "dialog")
        idle()

        // requireViewById throws if the button id is absent from the dialog's layout.
        dialog.requireView().requireViewById<View>(buttonId).performClick()
        idle()

        // The tag is gone, so the click also dismissed the dialog.
        assertNull(activity.supportFragmentManager.findFragmentByTag("dialog"))
        // single fails on zero or two results, so each click must post exactly once.
        return results.single()
    }

    @Test
    fun eachButtonPostsItsResultAndCloses() {
        val address = SelectAddressDialog.FragmentResultKey
        // getBoolean defaults to false, so true shows the dialog wrote true.
        assertEquals(true, click(SelectAddressDialog.newInstance(), address, R.id.positive_button).getBoolean(SelectAddressDialog.ResultKey))
        // The default here is true, so false shows the dialog wrote false instead of leaving the
        // key out.
        assertEquals(false, click(SelectAddressDialog.newInstance(), address, R.id.negative_button).getBoolean(SelectAddressDialog.ResultKey, true))

        val gender = SelectGenderDialog.FragmentResultKey
        // Male and female must post different ints for these two checks to tell the buttons apart.
        assertEquals(SelectGenderDialog.Male, click(SelectGenderDialog.newInstance(), gender, R.id.male_button).getInt(SelectGenderDialog.ResultKey))
        assertEquals(SelectGenderDialog.Female, click(SelectGenderDialog.newInstance(), gender, R.id.female_button).getInt(SelectGenderDialog.ResultKey))

        val remove = ConfirmationRemoveProfileDialog.REQUEST_KEY
        // This dialog is built with its constructor, not a newInstance factory.
        assertEquals(true, click(ConfirmationRemoveProfileDialog(), remove, R.id.confirm_text_view).getBoolean(ConfirmationRemoveProfileDialog.CONFIRM))
        // Default true again, so false must be written explicitly by the cancel button.
        assertEquals(false, click(ConfirmationRemoveProfileDialog(), remove, R.id.cancel_text_view).getBoolean(ConfirmationRemoveProfileDialog.CONFIRM, true))
    }
}
