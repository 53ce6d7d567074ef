/*
 * Shows a dialog through a caller-supplied FragmentManager, optionally passing a scan flag.
 */
package app.counteroffer.dialog

import androidx.fragment.app.FragmentManager

interface DialogLauncher {
    fun showDialog(fragmentManager: FragmentManager)
    fun showDialogWithScan(fragmentManager: FragmentManager, scanFromPowerStation: Boolean)
}
