/*
 * The app's single activity. It owns the AppComponent, so fragments below find it through
 * findComponent, and it hosts the app-level navigator in container. On a fresh start it makes the
 * launch screen the root. The navigator is attached from onResumeFragments until onPause.
 */
package ru.lifemart.android

import android.os.Bundle
import base.BaseActivity
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import components.HasComponent
import di.AppComponent
import di.DaggerAppComponent
import ru.lifemart.android.feature.launch.LaunchFragment

class MainActivity : BaseActivity(), HasComponent<AppComponent> {

    /**
     * Built per activity instance, so a recreated activity gets a new graph and a new Cicerone;
     * restored screens come back from saved fragment state, not from the router.
     */
    override val component: AppComponent = DaggerAppComponent.create()

    /**
     * Lazy, so it is built after the activity exists; it shows app-level screens in container.
     */
    private val navigator by lazy { AppNavigator(this, R.id.container) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Only on a fresh start; after recreation the fragment manager restores the screens, so no
        // second root is set.
        if (savedInstanceState == null) {
            component.router().newRootScreen(FragmentScreen { LaunchFragment() })
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Attached after fragments resume, so commands queued during startup run once the fragment
        // state is restored.
        component.navigatorHolder().setNavigator(navigator)
    }

    override fun onPause() {
        // Detached before super.onPause, so commands sent while paused wait for the next attach.
        component.navigatorHolder().removeNavigator()
        super.onPause()
    }
}
