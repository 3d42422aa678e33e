package ru.lifemart.android

import androidx.core.os.bundleOf
import app.login.LoginFlowFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.lifemart.android.feature.StandInFragment

object Screens {

    fun loginScreen(showNavBar: Boolean, canSkip: Boolean, fromLaunchScreen: Boolean) =
        standIn("login", "showNavBar" to showNavBar, "canSkip" to canSkip, "fromLaunchScreen" to fromLaunchScreen)

    fun orderScreen(showNavBar: Boolean, orderNumber: String) =
        standIn("order", "showNavBar" to showNavBar, "orderNumber" to orderNumber)

    fun mainScreen() = standIn("main")

    fun bannersScreen() = standIn("banners")

    fun deliveryScreen() = standIn("delivery")

    fun mainScreen(screen: String, showNavBar: Boolean, canSkip: Boolean, sourceScreen: String) =
        FragmentScreen { LoginFlowFragment.newInstance(screen, showNavBar, canSkip, sourceScreen) }

    /**
     * The name is also the screen key, so two login screens share the key login. bundleOf throws
     * IllegalArgumentException for a value type a Bundle can't hold.
     */
    private fun standIn(name: String, vararg args: Pair<String, Any>) =
        FragmentScreen(name) { StandInFragment.newInstance(name, bundleOf(*args)) }
}
