package ui.compose

import O0.w4_2
import androidx.compose.runtime.Composable

internal object TabCountRowComposables {

    private var tabCountRowLambda1: @Composable () -> Unit = {}

    /**
     * The default indicator always marks index 0, whichever tab is selected.
     */
    var tabCountRowLambda2: @Composable (List<w4_2>) -> Unit = {
        TabCountIndicator(tabPositions = it, selectedIndex = 0)
    }

    fun getTabCountRowLambda1(): @Composable () -> Unit {
        return tabCountRowLambda1
    }
}
