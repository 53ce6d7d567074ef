/*
 * Declares a composable entry point that draws the debts screen with a given modifier inside a
 * fragment activity.
 */
package app.debts

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity

interface DebtsScreenLauncher {
    @Composable
    fun launch(modifier: Modifier, activity: FragmentActivity)
}
