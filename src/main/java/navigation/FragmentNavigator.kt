package navigation

import androidx.fragment.app.FragmentManager
import ru.altavan.base_transport.api.entity.BackgroundScreen

/**
 * Every operation takes the FragmentManager from the caller; showScreen also needs the container
 * id to place its screen in.
 */
interface FragmentNavigator {

    fun showScreen(
        fragmentManager: FragmentManager,
        containerId: Int,
        identifier: String,
        backgroundScreen: BackgroundScreen
    )

    fun hideScreen(fragmentManager: FragmentManager)

    fun setVisibleFromToast(fragmentManager: FragmentManager, isShownFromToast: Boolean)

    fun dismissScreen(fragmentManager: FragmentManager)

    /**
     * A screen that closes the vehicle sheet when the sheet asks to be closed.
     */
    interface Listener {
        fun onEvent()
    }

}
