/*
 * Holds ready-made composable lambdas for a loading state: a tab indicator drawn from the given
 * tab positions, and a pager page that draws nothing.
 */
package app.startride.tariff

import androidx.compose.material3.TabPosition
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import ui.compose.TabStoriesIndicator

object StartRideLoadingComposables {
    val loadingListContent: @Composable (list: List<TabPosition>) -> Unit = { list ->
        TabStoriesIndicator(list, 1)
    }

    // Pages stay empty while loading.
    val pagerContent: @Composable PagerScope.(page: Int) -> Unit = { }
}
