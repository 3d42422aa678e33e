/*
 * Stand-in for the launch screen, which is not in this code: it opens the tutorial.
 */
package ru.lifemart.android.feature.launch

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import components.findComponent
import di.AppComponent
import onboarding.TutorialFlowFragment

class LaunchFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val router = findComponent(AppComponent::class.java).router()
        // Posted, so that the app router does not navigate while this fragment's transaction runs.
        Handler(Looper.getMainLooper()).post {
            router.replaceScreen(FragmentScreen { TutorialFlowFragment.newInstance(hasReferralProgram = true, hasBonusProgram = true) })
        }
    }
}
