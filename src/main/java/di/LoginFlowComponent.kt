/*
 * The login flow's graph: FragmentModule navigation plus what the app component provides.
 */
package di

import app.login.LoginFlowFragment
import dagger.Component
import modules.FragmentModule

@Component(dependencies = [OnboardingComponent::class, LaunchComponent::class], modules = [FragmentModule::class])
interface LoginFlowComponent {

    fun inject(fragment: LoginFlowFragment)
}
