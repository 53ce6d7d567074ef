/*
 * Screen state: loading, failed, or loaded pages with the zero-based index of the page shown.
 */
package app.ixriren

import ru.altavan.feature_season_results.impl.entity.SeasonResultPage

internal sealed interface ObdeRexState {

    data object Loading : ObdeRexState

    data class Success(
        val seasonResultPages: List<SeasonResultPage>,
        val currentPageIndex: Int = 0
    ) : ObdeRexState

    data object Error : ObdeRexState
}
