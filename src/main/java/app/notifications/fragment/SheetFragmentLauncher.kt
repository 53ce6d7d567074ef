/*
 * Contract for anything that shows a sheet through a supplied FragmentManager.
 */
package app.notifications.fragment

import androidx.fragment.app.FragmentManager

interface SheetFragmentLauncher {

    fun showSheet(fragmentManager: FragmentManager)
}
