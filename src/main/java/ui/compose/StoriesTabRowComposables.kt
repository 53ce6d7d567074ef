/*
 * Holds composable lambdas for a stories tab row; the first stays private behind a getter, and the
 * others are replaceable vars.
 */
package ui.compose

import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.foundation.pager.PagerScope

internal object StoriesTabRowComposables {

    private var storiesTabRowLambda1: @Composable () -> Unit = {}

    /**
     * Passes the tab positions through, with 0 as a fixed second argument.
     */
    var storiesTabRowLambda2: @Composable (List<TabPosition>) -> Unit = {
        TabStoriesIndicator(it, 0)
    }

    var storiesTabRowLambda3: @Composable PagerScope.(Int) -> Unit = {}

    fun getStoriesTabRowLambda1(): @Composable () -> Unit {
        return storiesTabRowLambda1
    }
}
