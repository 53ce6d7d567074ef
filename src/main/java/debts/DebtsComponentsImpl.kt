package debts

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import app.debts.DebtsScreenLauncher
import app.main2.DebtsToastView

/**
 * Holds no state; every launch call renders a DebtsToastView for the given activity.
 */
class DebtsComponentsImpl : DebtsScreenLauncher {

    @Composable
    override fun launch(modifier: Modifier, activity: FragmentActivity) {
        DebtsToastView(activity)
    }
}
