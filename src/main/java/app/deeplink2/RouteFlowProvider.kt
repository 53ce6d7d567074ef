package app.deeplink2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The screen the user is on, as the fragments of SingleActivity resume: loggers follow it to tag
 * their records with the screen. SingleActivity registers it for its fragments and their children.
 */
abstract class RouteFlowProvider : FragmentManager.FragmentLifecycleCallbacks() {

    /** Screen names in the order the screens were shown, starting with [ScreenName.Empty]. */
    abstract fun zalnoNiaRoutes(): Flow<ScreenName>

    /** The same screen names, as the performance logger reads them. */
    fun pddRoutes(): Flow<ScreenName> = zalnoNiaRoutes()
}

/**
 * Names each resumed fragment by its class, the name screens are known by in logs.
 */
class FragmentRouteFlowProvider : RouteFlowProvider() {

    private val routes = MutableStateFlow<ScreenName>(ScreenName.Empty)

    override fun zalnoNiaRoutes(): Flow<ScreenName> = routes.asStateFlow()

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        routes.value = ScreenName.Default(f.javaClass.simpleName)
    }
}
