package pb.station.loader

import androidx.compose.ui.graphics.Color
import ru.altavan.base_pb.api.entity.TariffItem
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraOffer
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraTimetable

/** A power bank station as its sheet shows it; PowerStationInfoMapper makes it from the gateway's answer. */
data class SollaTraInfoView(
    val phone: String = "",
    val title: String = "",
    val name: String = "",
    val address: String = "",
    val powerbankCount: Int = 0,
    val slotCount: Int = 0,
    val description: String? = null,
    val alarmEnabled: Boolean = false,
    val guide: String? = null,
    val photos: List<String>? = null,
    val tariffItems: List<TariffItem> = emptyList(),
    val brandLabelUrl: String? = null,
    val brandColor: Long? = null,
    val contactInfo: String = "",
    val timetable: SollaTraTimetable? = null,
    val coordinates: Coordinates? = null,
    val stationStatus: Status? = null,
    val onlineStatus: Boolean = false,
    val offerWarning: Offer? = null,
    /** The distance to the station in the sheet's header; the gateway's station answer does not give it. */
    val distance: String = "",
    /** A subscription to buy or the one the user has; the gateway's station answer does not give it. */
    val subscription: Subscription? = null,
) {
    /** The offer card: the promo, or the one a warning hides. */
    val offer: Offer? get() = (stationStatus as? Status.Promo)?.let { Offer(it.title, it.iconUrl, it.offer) } ?: offerWarning

    /** The line under the card: a warning's text (closed, offline, no power banks), else the station's guide. */
    val subtitle: String? get() = (stationStatus as? Status.Warning)?.description ?: guide

    data class Coordinates(val latitude: Double, val longitude: Double)

    /** What the sheet shows under the station: a warning (closed, offline, no power banks) or a promo. */
    sealed class Status {
        data class Warning(val backgroundColor: Color, val description: String) : Status()
        data class Promo(val title: String, val iconUrl: String?, val offer: SollaTraOffer) : Status()
    }

    /** The promo that a warning hides. */
    data class Offer(val title: String, val iconUrl: String?, val offer: SollaTraOffer)

    sealed class Subscription {
        data class Purchase(val badge: String?, val title: String) : Subscription()
        data class Active(val icon: Int, val title: String) : Subscription()
    }
}
