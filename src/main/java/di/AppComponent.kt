/*
 * The app-level Dagger graph, built once per MainActivity. Besides the router and holder, it
 * serves as the OnboardingComponent and LaunchComponent that flow components depend on. It also
 * injects the tutorial flow.
 */
package di

import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent : DependencyInjectionContract, OnboardingComponent, LaunchComponent {

    fun router(): Router

    fun navigatorHolder(): NavigatorHolder
}

/**
 * The app-wide navigation, one Cicerone for the whole app.
 */
@Module
class AppModule {

    @Provides
    @Singleton
    fun cicerone(): Cicerone<Router> = Cicerone.create()

    /**
     * Unscoped, yet it always returns the scoped Cicerone's router.
     */
    @Provides
    fun router(cicerone: Cicerone<Router>): Router = cicerone.router

    @Provides
    fun navigatorHolder(cicerone: Cicerone<Router>): NavigatorHolder = cicerone.getNavigatorHolder()
}
