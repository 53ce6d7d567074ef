/*
 * Picks or builds the map marker images for vehicles, powerbank stations, speed-limit zones, count
 * badges and titles. Fixed icons come from an SdkImageCache looked up by MapIcon ids. Images that
 * depend on a value are drawn through IconUtils, as views converted with toImage or as bitmaps
 * wrapped by imageFromBitmap, and are kept in one LruCache per kind, keyed by that value. Each
 * cached getter reads its cache, stores a new image only on a miss, and then reads the entry back
 * for the result.
 */
package app.map.icons

import android.util.LruCache
import app.resources2.DrawableIds
import charge.ChargeState
import ru.alneria.sdk.Context
import ru.alneria.sdk.map.Image
import ru.alneria.sdk.map.imageFromBitmap
import ru.alneria.sdk.map.imageFromResource
import ru.altavan.base_transport.api.entity.FullCharge
import ru.altavan.base_transport.api.entity.HighCharge
import ru.altavan.base_transport.api.entity.LowCharge
import ru.altavan.base_transport.api.entity.MediumCharge
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.data_zones.api.entity.GeneralZonesResponse.ScheduleType
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ActivityMarker

class MapIconCache(private val sdkContext: Context, private val iconUtils: IconUtils) {

    /**
     * Source of every fixed icon, looked up by MapIcon id; the getters here pass its nullable
     * result straight through.
     */
    private val iconCache = SdkImageCache(sdkContext)

    /**
     * No sizeOf override, so each entry counts as one and 5 * 1024 * 1024 is a limit on the number
     * of entries, not on bytes. The same holds for every LruCache below.
     */
    private val namedImages = LruCache<String, Image>(5 * 1024 * 1024)
    private val defaultSpeedLimitImages = LruCache<Long, Image>(5 * 1024 * 1024)
    private val inactiveSpeedLimitImages = LruCache<Long, Image>(5 * 1024 * 1024)
    private val activeSpeedLimitImages = LruCache<Long, Image>(5 * 1024 * 1024)
    private val transportCountImages = LruCache<Int, Image>(5 * 1024 * 1024)
    private val levelImages = LruCache<Int, Image>(5 * 1024 * 1024)
    private val parkingImages = LruCache<Int, Image>(5 * 1024 * 1024)
    private val transportCountOrPlaceholderImages = LruCache<Int, Image>(5 * 1024 * 1024)

    /**
     * Bike ignores charge. The scooter, snow scooter and e-bike branches return null when charge
     * is null or not one of the four charge levels. The else branch catches NA.
     */
    fun transportImage(
        charge: ChargeState? = null,
        type: TransportType
    ): Image? = when (type) {
        TransportType.Bike -> iconCache.get(MapIcon.BIKE_LARGE_ICON_ID)
        TransportType.Scooter -> scooterChargeImage(charge)
        TransportType.SnowScooter -> snowScooterChargeImage(charge)
        TransportType.EBike -> eBikeChargeImage(charge)
        else -> null
    }

    /**
     * Same dispatch as transportImage, but returns the selected-marker variants.
     */
    fun selectedMarkerImage(
        charge: ChargeState? = null,
        type: TransportType
    ): Image? = when (type) {
        TransportType.Bike -> iconCache.get(MapIcon.SELECTED_BIKE_MARKER_ID)
        TransportType.Scooter -> scooterSelectedChargeImage(charge)
        TransportType.SnowScooter -> snowScooterSelectedChargeImage(charge)
        TransportType.EBike -> eBikeSelectedChargeImage(charge)
        else -> null
    }

    fun cityIconImage(): Image? = iconCache.get(MapIcon.CITY_ICON_ID)

    /**
     * The when has no else, so it must cover every TransportType. EBike reuses the bike's small
     * icon.
     */
    fun smallIconImage(type: TransportType): Image? = when (type) {
        TransportType.Bike -> iconCache.get(MapIcon.BIKE_SMALL_ICON_ID)
        TransportType.Scooter -> iconCache.get(MapIcon.SCOOTER_SMALL_ICON_ID)
        TransportType.SnowScooter -> iconCache.get(MapIcon.SNOW_SCOOTER_SMALL_ICON_ID)
        TransportType.EBike -> iconCache.get(MapIcon.BIKE_SMALL_ICON_ID)
        TransportType.NA -> null
    }

    fun restrictedImage(): Image? = iconCache.get(MapIcon.RESTRICTED__ICON_ID)

    fun dotImage(enabled: Boolean): Image? = if (enabled)
        iconCache.get(MapIcon.DOT_ICON_ID)
    else
        iconCache.get(MapIcon.DISABLED_DOT_ICON_ID)

    /**
     * Unavailability is checked first, so an unavailable station gets the disabled dot even when
     * it has an offer.
     */
    fun powerbankStationDotImage(hasOffer: Boolean, isAvailable: Boolean): Image? {
        return if (!isAvailable) {
            iconCache.get(MapIcon.DISABLED_DOT_ICON_ID)
        } else if (hasOffer) {
            iconCache.get(MapIcon.PB_STATION_DOT_ICON_ID)
        } else {
            iconCache.get(MapIcon.DOT_ICON_ID)
        }
    }

    fun powerbankPromoImage(): Image? {
        return iconCache.get(MapIcon.PB_PROMO_ICON_ID)
    }

    fun powerbankStationSelectedImage(
        hasOffer: Boolean,
        isAvailable: Boolean,
        hasPowerbanks: Boolean
    ): Image? {
        // The branches are tried in order, so the offer flag takes priority and hasPowerbanks
        // matters only for available stations. Example: offer with available set but no powerbanks
        // gives RESTRICTED_OFFER. Offer with available unset gives DISABLED_OFFER whatever
        // hasPowerbanks is.
        return when {
            hasOffer && isAvailable && hasPowerbanks -> iconCache.get(MapIcon.PB_STATION_SELECTED_AVAILABLE_OFFER_ICON_ID)
            hasOffer && isAvailable -> iconCache.get(MapIcon.PB_STATION_SELECTED_RESTRICTED_OFFER_ICON_ID)
            hasOffer -> iconCache.get(MapIcon.PB_STATION_SELECTED_DISABLED_OFFER_ICON_ID)
            isAvailable && hasPowerbanks -> iconCache.get(MapIcon.PB_STATION_SELECTED_AVAILABLE_ICON_ID)
            isAvailable -> iconCache.get(MapIcon.PB_STATION_SELECTED_RESTRICTED_ICON_ID)
            else -> iconCache.get(MapIcon.PB_STATION_SELECTED_DISABLED_ICON_ID)
        }
    }

    fun powerbankStationLargeImage(
        hasOffer: Boolean,
        isAvailable: Boolean,
        hasPowerbanks: Boolean
    ): Image? {
        // Same priority order as powerbankStationSelectedImage, using the large icon set.
        return when {
            hasOffer && isAvailable && hasPowerbanks -> iconCache.get(MapIcon.PB_STATION_LARGE_AVAILABLE_OFFER_ICON_ID)
            hasOffer && isAvailable -> iconCache.get(MapIcon.PB_STATION_LARGE_RESTRICTED_OFFER_ICON_ID)
            hasOffer -> iconCache.get(MapIcon.PB_STATION_LARGE_DISABLED_OFFER_ICON_ID)
            isAvailable && hasPowerbanks -> iconCache.get(MapIcon.PB_STATION_LARGE_AVAILABLE_ICON_ID)
            isAvailable -> iconCache.get(MapIcon.PB_STATION_LARGE_RESTRICTED_ICON_ID)
            else -> iconCache.get(MapIcon.PB_STATION_LARGE_DISABLED_ICON_ID)
        }
    }

    fun powerbankStationSmallImage(
        hasOffer: Boolean,
        isAvailable: Boolean
    ): Image? {
        // Like the larger variants but without hasPowerbanks: offer first, then availability.
        return when {
            hasOffer && isAvailable -> iconCache.get(MapIcon.PB_STATION_SMALL_AVAILABLE_OFFER_ICON_ID)
            hasOffer -> iconCache.get(MapIcon.PB_STATION_SMALL_DISABLED_OFFER_ICON_ID)
            isAvailable -> iconCache.get(MapIcon.PB_STATION_SMALL_AVAILABLE_ICON_ID)
            else -> iconCache.get(MapIcon.PB_STATION_SMALL_DISABLED_ICON_ID)
        }
    }

    /**
     * Active, inactive and default zones each have their own cache, because the same value is
     * drawn differently per schedule type. The when must cover every ScheduleType, since it has no
     * else.
     */
    fun speedLimitImage(
        scheduleType: ScheduleType,
        speedLimitValue: Long,
    ): Image {
        return when (scheduleType) {
            ScheduleType.SPEED_LIMIT_NOT_ACTIVE -> {
                // On a miss, the label view is built from the decimal text of the value (20
                // becomes "20") and converted with sdkContext. put returns the previous value,
                // which is null here, so the elvis result is discarded.
                inactiveSpeedLimitImages.get(speedLimitValue) ?: inactiveSpeedLimitImages.put(
                    speedLimitValue,
                    iconUtils.createZoneLabelView(
                        speedLimitValue.toString(),
                        scheduleType
                    ).toImage(sdkContext)
                )
                // The entry stored just above is read back for the non-null result.
                inactiveSpeedLimitImages.get(speedLimitValue)!!
            }

            ScheduleType.SPEED_LIMIT_ACTIVE -> {
                activeSpeedLimitImages.get(speedLimitValue) ?: activeSpeedLimitImages.put(
                    speedLimitValue,
                    iconUtils.createZoneLabelView(
                        speedLimitValue.toString(),
                        scheduleType
                    ).toImage(sdkContext)
                )
                activeSpeedLimitImages.get(speedLimitValue)!!
            }

            ScheduleType.DEFAULT -> {
                defaultSpeedLimitImages.get(speedLimitValue) ?: defaultSpeedLimitImages.put(
                    speedLimitValue,
                    iconUtils.createZoneLabelView(
                        speedLimitValue.toString(),
                        scheduleType
                    ).toImage(sdkContext)
                )
                defaultSpeedLimitImages.get(speedLimitValue)!!
            }
        }
    }

    fun rideNotAllowedImage(): Image? = iconCache.get(MapIcon.RIDE_NOT_ALLOWED_ICON_ID)

    /**
     * A miss draws a medium count badge for the count and wraps the bitmap. Later calls with the
     * same count reuse the stored image.
     */
    fun transportCountImage(transportCount: Int): Image {
        transportCountImages.get(transportCount)
            ?: transportCountImages.put(
                transportCount,
                imageFromBitmap(sdkContext, iconUtils.createMediumCountBadge(transportCount))
            )
        return transportCountImages.get(transportCount)!!
    }

    /**
     * Same pattern as transportCountImage, but with the large count badge.
     */
    fun levelImage(value: Int): Image {
        levelImages.get(value)
            ?: levelImages.put(value, imageFromBitmap(sdkContext, iconUtils.createLargeCountBadge(value)))
        return levelImages.get(value)!!
    }

    /**
     * Nothing here is cached, so each call builds a fresh image. Bike converts a view, while the
     * other types wrap a bitmap. Every type without its own branch, Scooter included, gets the
     * scooter bitmap.
     */
    fun activityMarkerImage(
        websocketActivity: ActivityMarker,
        isSelected: Boolean
    ): Image {
        return when (websocketActivity.transportType) {
            WebsocketActivity.TransportType.Bike ->
                iconUtils.createActivityMarkerView(websocketActivity, isSelected).toImage(sdkContext)

            WebsocketActivity.TransportType.EBike ->
                imageFromBitmap(
                    sdkContext,
                    iconUtils.createEbikeMarkerBitmap(websocketActivity, isSelected)
                )

            WebsocketActivity.TransportType.SnowScooter ->
                imageFromBitmap(
                    sdkContext,
                    iconUtils.createSnowScooterMarkerBitmap(websocketActivity, isSelected)
                )

            else ->
                imageFromBitmap(
                    sdkContext,
                    iconUtils.createScooterMarkerBitmap(websocketActivity, isSelected)
                )
        }
    }

    /**
     * The stored value is the same fixed icon for every count; the count serves only as the cache
     * key.
     */
    fun parkingEmptySelectedImage(transportCount: Int): Image {
        parkingImages.get(transportCount)
            ?: parkingImages.put(
                transportCount,
                iconCache.get(MapIcon.PARKING_EMPTY_SELECTED_ICON_ID)
            )
        return parkingImages.get(transportCount)!!
    }

    /**
     * A count of 0 stores the empty-parking drawable. Any other count stores a small badge, for
     * example createSmallCountBadge(3) for 3. Each count is built once.
     */
    fun transportCountOrPlaceholderImage(transportCount: Int): Image {
        transportCountOrPlaceholderImages.get(transportCount)
            ?: transportCountOrPlaceholderImages.put(
                transportCount,
                if (transportCount != 0)
                    imageFromBitmap(
                        sdkContext,
                        iconUtils.createSmallCountBadge(transportCount)
                    )
                else imageFromResource(
                    sdkContext,
                    DrawableIds.emptyParkingMarker
                )
            )

        return transportCountOrPlaceholderImages.get(transportCount)!!
    }

    /**
     * Titles are cached by their exact text, so every distinct name rendered adds an entry.
     */
    fun loadNamedImage(name: String): Image {
        namedImages.get(name)
            ?: namedImages.put(name, iconUtils.createTitleView(name).toImage(sdkContext))

        return namedImages.get(name)
    }

    /**
     * Charge is matched by equality against the four charge objects, highest first. Null or any
     * other state returns null.
     */
    fun scooterChargeImage(
        charge: ChargeState?
    ): Image? = when (charge) {
        FullCharge -> iconCache.get(MapIcon.FULL_CHARGE_SCOOTER_ICON_ID)
        HighCharge -> iconCache.get(MapIcon.HIGH_CHARGE_SCOOTER_ICON_ID)
        MediumCharge -> iconCache.get(MapIcon.MEDIUM_CHARGE_SCOOTER_ICON_ID)
        LowCharge -> iconCache.get(MapIcon.LOW_CHARGE_SCOOTER_ICON_ID)
        else -> null
    }

    /**
     * Selected-marker counterpart of scooterChargeImage, used by selectedMarkerImage.
     */
    private fun scooterSelectedChargeImage(
        charge: ChargeState?
    ): Image? = when (charge) {
        FullCharge -> iconCache.get(MapIcon.FULL_CHARGE_SCOOTER_SELECTED_ICON_ID)
        HighCharge -> iconCache.get(MapIcon.HIGH_CHARGE_SCOOTER_SELECTED_ICON_ID)
        MediumCharge -> iconCache.get(MapIcon.MEDIUM_CHARGE_SCOOTER_SELECTED_ICON_ID)
        LowCharge -> iconCache.get(MapIcon.LOW_CHARGE_SCOOTER_SELECTED_ICON_ID)
        else -> null
    }

    /**
     * Same charge mapping as scooterChargeImage, using the snow scooter icons.
     */
    fun snowScooterChargeImage(
        charge: ChargeState?
    ): Image? = when (charge) {
        FullCharge -> iconCache.get(MapIcon.FULL_CHARGE_SNOW_SCOOTER_ICON_ID)
        HighCharge -> iconCache.get(MapIcon.HIGH_CHARGE_SNOW_SCOOTER_ICON_ID)
        MediumCharge -> iconCache.get(MapIcon.MEDIUM_CHARGE_SNOW_SCOOTER_ICON_ID)
        LowCharge -> iconCache.get(MapIcon.LOW_CHARGE_SNOW_SCOOTER_ICON_ID)
        else -> null
    }

    /**
     * Selected-marker counterpart of snowScooterChargeImage, reached through selectedMarkerImage.
     */
    private fun snowScooterSelectedChargeImage(
        charge: ChargeState?
    ): Image? = when (charge) {
        FullCharge -> iconCache.get(MapIcon.FULL_CHARGE_SNOW_SCOOTER_SELECTED_ICON_ID)
        HighCharge -> iconCache.get(MapIcon.HIGH_CHARGE_SNOW_SCOOTER_SELECTED_ICON_ID)
        MediumCharge -> iconCache.get(MapIcon.MEDIUM_CHARGE_SNOW_SCOOTER_SELECTED_ICON_ID)
        LowCharge -> iconCache.get(MapIcon.LOW_CHARGE_SNOW_SCOOTER_SELECTED_ICON_ID)
        else -> null
    }

    /**
     * E-bike charge icons, reached only through transportImage.
     */
    private fun eBikeChargeImage(
        charge: ChargeState?
    ): Image? = when (charge) {
        FullCharge -> iconCache.get(MapIcon.FULL_CHARGE_EBIKE_ICON_ID)
        HighCharge -> iconCache.get(MapIcon.HIGH_CHARGE_EBIKE_ICON_ID)
        MediumCharge -> iconCache.get(MapIcon.MEDIUM_CHARGE_EBIKE_ICON_ID)
        LowCharge -> iconCache.get(MapIcon.LOW_CHARGE_EBIKE_ICON_ID)
        else -> null
    }

    /**
     * Selected e-bike charge icons, reached only through selectedMarkerImage. An unmatched or null
     * charge returns null.
     */
    private fun eBikeSelectedChargeImage(
        charge: ChargeState?
    ): Image? = when (charge) {
        FullCharge -> iconCache.get(MapIcon.FULL_CHARGE_EBIKE_SELECTED_ICON_ID)
        HighCharge -> iconCache.get(MapIcon.HIGH_CHARGE_EBIKE_SELECTED_ICON_ID)
        MediumCharge -> iconCache.get(MapIcon.MEDIUM_CHARGE_EBIKE_SELECTED_ICON_ID)
        LowCharge -> iconCache.get(MapIcon.LOW_CHARGE_EBIKE_SELECTED_ICON_ID)
        else -> null
    }
}
