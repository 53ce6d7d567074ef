/*
 * Contract for anything that can display itself through a supplied FragmentManager.
 */
package sheets

import androidx.fragment.app.FragmentManager

interface SheetLauncher {
    fun show(
        fragmentManager: FragmentManager,
    )
}
