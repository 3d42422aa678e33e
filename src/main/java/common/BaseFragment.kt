/*
 * Runs a flow's own navigation stack. The layout supplies flow_container, and the navigator puts
 * screens there through childFragmentManager. Subclasses provide router and holder, which must
 * come from one Cicerone so the router's commands reach this navigator. The navigator is attached
 * only from onResume to onPause, and Cicerone holds commands sent in between until it is attached
 * again.
 */
package common

import android.view.MotionEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.androidx.AppNavigator
import components.findComponent
import di.AppComponent
import di.LaunchComponent
import di.OnboardingComponent
import ru.lifemart.android.R

/**
 * A flow: its own screens, shown in its one container by its own router.
 */
abstract class BaseFragment : Fragment(R.layout.fragment_flow) {

    abstract var router: Router

    abstract var holder: NavigatorHolder

    /**
     * Lazy, since requireActivity fails before the fragment is attached; it is built on the first
     * onResume.
     */
    private val navigator by lazy { AppNavigator(requireActivity(), R.id.flow_container, childFragmentManager) }

    /**
     * The manager the flow's screens live in; FlowsTest posts a login result through it.
     */
    val flowFragmentManager: FragmentManager get() = childFragmentManager

    /**
     * The activity-level router from AppComponent, for leaving the flow, unlike router, which
     * moves inside it.
     */
    val parentRouter: Router get() = findComponent(AppComponent::class.java).router()

    /**
     * Looked up on every read, through parent fragments and then the activity.
     */
    val onboardingComponent: OnboardingComponent get() = findComponent(OnboardingComponent::class.java)

    val launchComponent: LaunchComponent get() = findComponent(LaunchComponent::class.java)

    open fun onDispatchTouch(event: MotionEvent) {}

    override fun onResume() {
        super.onResume()
        holder.setNavigator(navigator)
    }

    override fun onPause() {
        // Removed before super.onPause, so commands arriving while paused wait in the holder.
        holder.removeNavigator()
        super.onPause()
    }
}
