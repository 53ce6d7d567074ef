/*
 * Lambda-implementable interface that receives a FragmentManager to show a sheet.
 */
package navigation2

import androidx.fragment.app.FragmentManager

fun interface SheetLauncher {
    fun showSheet(fragmentManager: FragmentManager)
}
