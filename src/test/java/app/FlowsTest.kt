package app

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.login.LoginFlowFragment
import app.order.OrderNumberFragment
import onboarding.TutorialFlowFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.lifemart.android.MainActivity
import ru.lifemart.android.R
import ru.lifemart.android.Screens
import ru.lifemart.android.feature.StandInFragment
import ru.lifemart.android.idle
import ru.lifemart.android.open
import ru.lifemart.android.shown
import ru.lifemart.android.startApp
import user.LoginType

@RunWith(RobolectricTestRunner::class)
class FlowsTest {

    /** The text the stand-in screen shows: its name and arguments. */
    private val Fragment?.standInText get() = ((this as StandInFragment).requireView() as ViewGroup).getChildAt(0).let { (it as TextView).text.toString() }

    /**
     * The screen the flow's own navigator shows in flow_container, through the flow's child
     * fragment manager.
     */
    private val Fragment.flowScreen get() = childFragmentManager.findFragmentById(R.id.flow_container)

    @Test
    fun smsLoginAfterTheTutorialShowsDeliveryAndTracksTheMethod() {
        // The launch path ends on the tutorial; clicking skip there leads to the login flow with
        // canSkip and fromLaunchScreen true and no nav bar.
        val activity = startApp()
        (activity.shown as TutorialFlowFragment).requireView().requireViewById<View>(R.id.skip).performClick()
        idle()
        val flow = activity.shown as LoginFlowFragment
        assertEquals("login canSkip=true fromLaunchScreen=true showNavBar=false", flow.flowScreen.standInText)

        // Posts the result a login screen would post, on the flow's child manager. WhatsApp goes
        // in and WHATSAPP comes out in the event, so the expected event uses LoginMethod's name
        // for the type sent.
        flow.flowFragmentManager.setFragmentResult(
            StandInFragment.SMS_REQUEST_KEY,
            bundleOf(StandInFragment.IS_SKIPPED to false, StandInFragment.LOGIN_TYPE to LoginType.WhatsApp),
        )
        idle()

        assertEquals("delivery", activity.shown.standInText)
        // screenSource is the launch fragment's class name, since the login was reached from the
        // launch path.
        assertEquals(
            listOf("login method=WHATSAPP screenSource=ru.lifemart.android.feature.launch.LaunchFragment"),
            activity.component.analyticsUtility().events,
        )
    }

    @Test
    fun skippedLoginForAnotherScreenHandsTheScreenBackAndLeaves() {
        val activity = startApp()
        val results = mutableListOf<String?>()
        // Listens on the activity's manager; the string key is the flow fragment's argument name
        // for the screen.
        activity.supportFragmentManager.setFragmentResultListener(LoginFlowFragment.REQUEST_KEY, activity) { _, bundle ->
            results += bundle.getString("com.restikuglu.LoginFlowFragment.ARG_SCREEN")
        }
        // Opens the login flow directly through the app router, with profile as screen and source
        // and canSkip false.
        activity.component.router().navigateTo(Screens.mainScreen("profile", true, false, "profile"))
        idle()

        ((activity.shown!!.flowScreen!!.requireView() as ViewGroup).getChildAt(2) as Button).performClick()
        idle()

        // One result, carrying the screen argument.
        assertEquals(listOf("profile"), results)
        // Leaving the flow brings back the tutorial.
        assertTrue(activity.shown is TutorialFlowFragment)
        // No analytics event, since the login was skipped.
        assertEquals(emptyList<String>(), activity.component.analyticsUtility().events)
    }

    @Test
    fun orderFlowOpensTheOrderScreenOnceAcrossRecreation() {
        // setup runs create, start and resume, so the app navigator is attached.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        controller.get().open { OrderNumberFragment.newInstance("A-123") }
        assertEquals("order orderNumber=A-123 showNavBar=true", controller.get().shown!!.flowScreen.standInText)

        // recreate saves state and builds a new activity with a new AppComponent; fragments come
        // back from the saved state.
        controller.recreate()
        idle()

        val flow = controller.get().shown as OrderNumberFragment
        // One child fragment: the restored order screen, with no second one pushed on recreation.
        assertEquals(1, flow.childFragmentManager.fragments.size)
        assertEquals("order orderNumber=A-123 showNavBar=true", flow.flowScreen.standInText)
    }
}
