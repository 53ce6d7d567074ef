package ui.compose

import O0.w4_2
import androidx.compose.runtime.Composable
import x0.V_2

internal object StoriesTabRowComposables {

    /**
     * Private with a getter only, so callers can read but never replace it.
     */
    private var storiesTabRowLambda1: @Composable () -> Unit = {}

    var storiesTabRowLambda2: @Composable (List<w4_2>) -> Unit = {
        StoriesTabIndicator(it, 0)
    }

    var storiesTabRowLambda3: @Composable V_2.(Int) -> Unit = {}

    fun getStoriesTabRowLambda1(): @Composable () -> Unit {
        return storiesTabRowLambda1
    }
}
