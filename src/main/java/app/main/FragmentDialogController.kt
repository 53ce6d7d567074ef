/*
 * Contract to show a dialog by tag and to dismiss all dialogs.
 */
package app.main

import androidx.fragment.app.FragmentManager

interface FragmentDialogController {
    fun showWithTag(fragmentManager: FragmentManager, identifier: String)
    fun dismissAll(fragmentManager: FragmentManager)
}
