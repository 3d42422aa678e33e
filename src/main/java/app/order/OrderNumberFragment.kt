/*
 * Opens an order's screen inside its own navigation container, using an order number passed as an
 * argument. onCreate builds and injects the Dagger component before super.onCreate. Then, only on
 * first creation, it navigates to the order screen with the stored number, so a recreated fragment
 * does not navigate again.
 */
package app.order

import android.os.Bundle
import common.BaseFragment
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import components.HasComponent
import di.DaggerOrderNumberComponent
import di.OrderNumberComponent
import javax.inject.Inject
import modules.FragmentModule
import ru.lifemart.android.Screens

class OrderNumberFragment : BaseFragment(), HasComponent<OrderNumberComponent> {

    @Inject
    override lateinit var router: Router

    @Inject
    override lateinit var holder: NavigatorHolder

    private var fragmentComponent: OrderNumberComponent? = null

    /**
     * Throws NullPointerException if read before initComponent has assigned fragmentComponent.
     */
    override val component: OrderNumberComponent
        get() = fragmentComponent!!

    private fun initComponent() {
        fragmentComponent = DaggerOrderNumberComponent.builder()
            .onboardingComponent(onboardingComponent)
            .launchComponent(launchComponent)
            .fragmentModule(FragmentModule(this))
            .build()
        fragmentComponent!!.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initComponent()
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // A missing argument yields an empty order number instead of null.
            val orderNumber = requireArguments().getString(ArgOrderNumber, "")
            router.navigateTo(Screens.orderScreen(true,  orderNumber))
        }
    }

    companion object {

        private const val ArgOrderNumber = "com.restikuglu.order_number"

        fun newInstance(orderNumber: String): OrderNumberFragment {
            val fragment = OrderNumberFragment()
            // The capacity of 1 matches the single entry stored.
            val bundle = Bundle(1)
            bundle.putString(ArgOrderNumber, orderNumber)
            fragment.arguments = bundle
            return fragment
        }

    }

}
