/*
 * Supplies a flow component's router and navigator holder.
 */
package modules

import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import dagger.Module
import dagger.Provides

/**
 * The flow's own navigation: one Cicerone for the fragment it is made for.
 */
@Module
class FragmentModule(val fragment: Fragment) {

    /**
     * One Cicerone per module instance, read by both providers, so the router and holder they
     * return are a pair; a new module gives a new stack.
     */
    private val cicerone = Cicerone.create()

    @Provides
    fun router(): Router = cicerone.router

    @Provides
    fun navigatorHolder(): NavigatorHolder = cicerone.getNavigatorHolder()
}
