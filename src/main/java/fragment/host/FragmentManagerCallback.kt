package fragment.host

import androidx.fragment.app.FragmentManager

/**
 * Receives the [FragmentManager] to work with.
 */
interface FragmentManagerCallback {
    fun bindFragmentManager(fragmentManager: FragmentManager)
}
