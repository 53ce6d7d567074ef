package parking.sheet

import androidx.fragment.app.FragmentManager

interface DradaBexNavigator {
    fun showDradaBex(
        fragmentManager: FragmentManager,
        containerId: Int,
        parkingId: String,
        lat: Double,
        lng: Double,
        isEmpty: Boolean
    )

    /**
     * Takes a FragmentManager, like showDradaBex, so the caller picks the host.
     */
    fun dismissSheet(fragmentManager: FragmentManager)
}
