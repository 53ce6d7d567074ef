package app.routing

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment

/**
 * The active power bank rent's label on the map (MapBottomButtons): shown while visible allows and
 * a rent goes on; it opens the rent's sheets from fragment's activity.
 */
interface FillPersonalInfoSheetRouter {

    @Composable
    fun show(modifier: Modifier, fragment: Fragment, visible: Boolean)
}
