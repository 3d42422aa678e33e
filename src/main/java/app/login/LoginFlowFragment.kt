/*
 * Hosts the login flow in its own navigation container and routes the app once SMS login finishes.
 * onCreate first builds and injects the Dagger component. On first creation it then opens the
 * login screen with flags taken from the arguments, and it registers a listener for the SMS
 * screen's result. When that result arrives, onSmsResult moves the parent router according to the
 * screen argument, and handleSmsResult reports the login method unless the login was skipped.
 */
package app.login

import analytics.AnalyticsUtility
import analytics.LoginMethod
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import common.BaseFragment
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import components.HasComponent
import di.DaggerLoginFlowComponent
import di.LoginFlowComponent
import javax.inject.Inject
import modules.FragmentModule
import ru.lifemart.android.Screens
import ru.lifemart.android.feature.launch.LaunchFragment
import user.LoginType

class LoginFlowFragment : BaseFragment(), HasComponent<LoginFlowComponent> {

    @Inject
    override lateinit var router: Router

    @Inject
    override lateinit var holder: NavigatorHolder

    /**
     * Stays null until initComponent runs, so reading component before then throws
     * NullPointerException.
     */
    private var fragmentComponent: LoginFlowComponent? = null

    override val component: LoginFlowComponent
        get() = fragmentComponent!!

    @Inject
    lateinit var analyticsUtility: AnalyticsUtility

    private fun onSmsResult(requestKey: String, bundle: Bundle) {
        println("setFragmentResultListener SmsFragment")
        val screen = requireArguments().getString(ARG_SCREEN, "")
        // The names "banners" and "main" become the new root, and "delivery" replaces the current
        // screen. Any other value, including the "" default, is sent back to the caller under
        // REQUEST_KEY, and the flow then closes.
        when (screen) {
            "banners" -> parentRouter.newRootScreen(Screens.bannersScreen())
            "main" -> parentRouter.newRootScreen(Screens.mainScreen())
            "delivery" -> parentRouter.replaceScreen(Screens.deliveryScreen())
            else -> {
                setFragmentResult(REQUEST_KEY, bundleOf(ARG_SCREEN to screen))
                parentRouter.exit()
            }
        }

        handleSmsResult(bundle)
    }

    private fun handleSmsResult(smsFragmentResultBundle: Bundle) {
        // A missing flag counts as skipped, so a result bundle without it produces no analytics
        // event.
        val skipped =
            smsFragmentResultBundle.getBoolean("com.restikuglu.SmsFragment.RESULT_IS_SKIPPED", true)

        if (skipped) {
            return
        }

        val screenSource = requireArguments().getString("com.restikuglu.extra.ARG_SOURCE_SCREEN", "")
        // API 33 and above use the typed getSerializable overload; older versions use the
        // deprecated untyped call with a cast.
        val type: LoginType? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            smsFragmentResultBundle.getSerializable("com.restikuglu.SmsFragment.RESULT_LOGIN_TYPE", LoginType::class.java)
        } else {
            @Suppress("DEPRECATION")
            smsFragmentResultBundle.getSerializable("com.restikuglu.SmsFragment.RESULT_LOGIN_TYPE") as LoginType
        }

        analyticsUtility.trackLogin(type.toLoginMethod(), screenSource!!)
    }

    /**
     * SMS, WhatsApp, WhatsAppSms and Telegram map one to one, while Call, null and any other value
     * all report PHONE.
     */
    private fun LoginType?.toLoginMethod(): LoginMethod {
        return when (this) {
            LoginType.SMS -> LoginMethod.SMS
            LoginType.WhatsApp -> LoginMethod.WHATSAPP
            LoginType.WhatsAppSms -> LoginMethod.WHATSAPP_SMS
            LoginType.Telegram -> LoginMethod.TELEGRAM
            LoginType.Call -> LoginMethod.PHONE
            else -> LoginMethod.PHONE
        }
    }

    private fun initComponent() {
        fragmentComponent = DaggerLoginFlowComponent.builder()
            .onboardingComponent(onboardingComponent)
            .launchComponent(launchComponent)
            .fragmentModule(FragmentModule(this))
            .build()
        fragmentComponent!!.inject(this)
    }

    override fun onDispatchTouch(event: MotionEvent) {
        //no-op
    }

    /**
     * Injection runs before super.onCreate, so router, holder and analyticsUtility are already
     * assigned when it executes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initComponent()
        super.onCreate(savedInstanceState)
        // This runs only on first creation, so a recreated fragment does not replace the screen
        // again. fromLaunchScreen is true when the source-screen argument equals LaunchFragment's
        // canonical name. Missing flags default to showing the nav bar and to not allowing a skip.
        if (savedInstanceState == null) {
            val fromLaunchScreen = requireArguments().getString("com.restikuglu.extra.ARG_SOURCE_SCREEN", "") == LaunchFragment::class.java.canonicalName
            router.replaceScreen(Screens.loginScreen(showNavBar = requireArguments().getBoolean("com.restikuglu.extra.ARG_SHOW_NAV_BAR", true), canSkip = requireArguments().getBoolean("com.restikuglu.extra.ARG_CAN_SKIP", false), fromLaunchScreen = fromLaunchScreen))
        }
        // The listener is tied to this fragment's lifecycle and is registered again on every
        // onCreate, including after recreation.
        flowFragmentManager.setFragmentResultListener("com.restikuglu.SmsFragment.REQUEST_KEY", this) { requestKey, bundle -> onSmsResult(requestKey, bundle) }
    }

    companion object {

        private const val ARG_SCREEN = "com.restikuglu.LoginFlowFragment.ARG_SCREEN"
        const val REQUEST_KEY = "com.restikuglu.LoginFlowFragment.REQUEST_KEY"

        /**
         * Stores the four values under the same keys that onCreate, onSmsResult and
         * handleSmsResult read back.
         */
        fun newInstance(screen: String, showNavBar: Boolean, canSkip: Boolean, sourceScreen: String): LoginFlowFragment {
            val bundle = Bundle()
            bundle.putString(ARG_SCREEN, screen)
            bundle.putBoolean("com.restikuglu.extra.ARG_SHOW_NAV_BAR", showNavBar)
            bundle.putBoolean("com.restikuglu.extra.ARG_CAN_SKIP", canSkip)
            bundle.putString("com.restikuglu.extra.ARG_SOURCE_SCREEN", sourceScreen)
            val fragment = LoginFlowFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

}
