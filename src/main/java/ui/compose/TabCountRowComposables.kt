/*
 * Holds tab count row lambdas: a private empty block read through a getter, and a replaceable
 * indicator that calls TabFlatIndicator with selected index 0.
 */
package ui.compose

import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable

internal object TabCountRowComposables {

    private var tabCountRowLambda1: @Composable () -> Unit = {}

    var tabCountRowLambda2: @Composable (List<TabPosition>) -> Unit = {
        TabFlatIndicator(tabPositions = it, selectedTabIndex = 0)
    }

    fun getTabCountRowLambda1(): @Composable () -> Unit {
        return tabCountRowLambda1
    }
}
