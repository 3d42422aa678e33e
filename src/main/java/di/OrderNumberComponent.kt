/*
 * The order-number flow's graph; FragmentModule gives it a router separate from the app's.
 */
package di

import app.order.OrderNumberFragment
import dagger.Component
import modules.FragmentModule

@Component(dependencies = [OnboardingComponent::class, LaunchComponent::class], modules = [FragmentModule::class])
interface OrderNumberComponent {

    fun inject(fragment: OrderNumberFragment)
}
