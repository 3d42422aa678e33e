/*
 * Members injection for TutorialFlowFragment, inherited by AppComponent.
 */
package di

import onboarding.TutorialFlowFragment

interface DependencyInjectionContract {

    fun inject(fragment: TutorialFlowFragment)
}
