/*
 * Declares the one-off events the station info screen can emit, each carrying only the data its
 * handler needs, such as copy text, coordinates, images, an error, a timetable or an offer.
 */
package ru.altavan.feature_main_screen.pb_station.impl.presentation.info

import app.result2.Result2
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraOffer
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraTimetable

/**
 * Sealed, so a when over effects must cover every case; these are screen events kept apart from
 * SollaTraState.
 */
sealed class SollaTraInfoEffect {
    data class CopyNameAndAddress(val name: String, val address: String) : SollaTraInfoEffect()
    data class OpenMapCoordinates(val lat: Double, val lng: Double) : SollaTraInfoEffect()
    /**
     * currentIndex selects which entry of imgUrls opens first; description may be null.
     */
    data class OpenImageView(val imgUrls: List<String>, val currentIndex: Int, val description: String?) : SollaTraInfoEffect()
    data class ShowError(val error: Result2.Error) : SollaTraInfoEffect()
    data class OpenTimetable(val timetable: SollaTraTimetable) : SollaTraInfoEffect()
    /**
     * Pairs the offer with the id of the station it belongs to.
     */
    data class ShowOfferScreen(val offer: SollaTraOffer, val sollaTraId: String) : SollaTraInfoEffect()
    /**
     * Data objects carry no payload, so one instance serves every emission and equality depends
     * only on type.
     */
    data object NavigateToQrScanner : SollaTraInfoEffect()
    data object ShowCardSelectSheet : SollaTraInfoEffect()
}
