/*
 * Contract for opening a screen through the caller's FragmentManager, taking no arguments.
 */
package app.navigation

import androidx.fragment.app.FragmentManager

interface ScreenNavigator {
    fun openScreen(fragmentManager: FragmentManager)
}
