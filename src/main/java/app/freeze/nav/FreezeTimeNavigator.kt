/*
 * Declares the navigation call that shows a time sheet.
 */
package app.freeze.nav

import androidx.fragment.app.FragmentManager

interface FreezeTimeNavigator {

    fun showTimeSheet(time: Int, fragmentManager: FragmentManager)
}
