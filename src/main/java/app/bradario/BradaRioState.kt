/*
 * Holds the SollaTraOffer that the offer screen displays.
 */
package app.bradario

import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraOffer

data class BradaRioState(
    val offer: SollaTraOffer
)
