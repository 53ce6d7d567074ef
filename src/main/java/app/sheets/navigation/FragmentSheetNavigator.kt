/*
 * Declares a single call that shows something using a given FragmentManager.
 */
package app.sheets.navigation

import androidx.fragment.app.FragmentManager

interface FragmentSheetNavigator {

    fun show(fragmentManager: FragmentManager)
}
