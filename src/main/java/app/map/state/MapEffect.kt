package app.map.state

import ru.altavan.feature_main_screen.pb_promo.api.entity.SollaTraArgument

/**
 * One-off effects; ShowTelsaTia carries the station argument the promo needs.
 */
internal sealed class MapEffect {
    data class ShowTelsaTia(val nearestSollaTra: SollaTraArgument) : MapEffect()
    data object RestartInteraction : MapEffect()
}
