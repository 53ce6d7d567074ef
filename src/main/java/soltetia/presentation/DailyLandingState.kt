/*
 * Holds one immutable snapshot of screen data; every field defaults to null or false, so a
 * no-argument instance is the starting state and the generated copy derives later ones.
 */
package soltetia.presentation

import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_daily_pass.impl.presentation.entity.CityPreview
import ru.altavan.feature_daily_pass.impl.presentation.entity.SolteTiaView

data class DailyLandingState(
    val solteTiaView: SolteTiaView? = null,
    val isSolteTiaBought: Boolean = false,
    val city: CityPreview? = null,
    val defaultCard: CardViewData? = null,
    val isError: Boolean = false,
    val isLoading: Boolean = false,
)
