/*
 * A contract for showing a dialog through a supplied FragmentManager.
 */
package subscription.cancel.launcher

import androidx.fragment.app.FragmentManager

interface CancelDialogLauncher {

    fun show(fragmentManager: FragmentManager)
}
