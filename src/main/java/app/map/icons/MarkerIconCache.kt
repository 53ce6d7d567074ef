/*
 * Supplies Google Maps marker descriptors for vehicles, parking, powerbank stations, speed-limit
 * zones and live activities. Fixed pictures are read from iconSet by MapIcon id, chosen from
 * transport type, charge level or station flags. Pictures that show a number or text are rendered
 * through iconUtils and kept in per-kind LruCaches keyed by the value drawn. Those cached methods
 * check the cache, render and put on a miss, then read back with !!, so they return non-null.
 * Lookup methods return null for unhandled types or charge states. Activity markers are rendered
 * anew on each call.
 */
package app.map.icons

import android.util.LruCache
import charge.ChargeState
import app.resources2.DrawableIds
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import ru.altavan.base_transport.api.entity.FullCharge
import ru.altavan.base_transport.api.entity.HighCharge
import ru.altavan.base_transport.api.entity.LowCharge
import ru.altavan.base_transport.api.entity.MediumCharge
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.data_zones.api.entity.GeneralZonesResponse.ScheduleType
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ActivityMarker

class MarkerIconCache(private val iconUtils: IconUtils) {
    /**
     * Indexed by MapIcon ids, and a read may yield null. Every fixed icon here except the
     * zero-count drawable comes from it.
     */
    private val iconSet = BitmapDescriptorCache()
    /**
     * LruCache's default sizeOf counts each entry as 1, so 5 * 1024 * 1024 caps every cache here
     * at 5,242,880 entries, not bytes. Nothing in this class overrides sizeOf.
     */
    private val nameCache = LruCache<String, BitmapDescriptor>(5 * 1024 * 1024)
    /**
     * Speed labels get three caches, one per ScheduleType. The key holds only the number, but the
     * same value, e.g. 25, is drawn differently for each schedule type.
     */
    private val defaultSpeedCache = LruCache<Long, BitmapDescriptor>(5 * 1024 * 1024)
    private val speedNotActiveCache = LruCache<Long, BitmapDescriptor>(5 * 1024 * 1024)
    private val speedActiveCache = LruCache<Long, BitmapDescriptor>(5 * 1024 * 1024)
    /**
     * valueIconCache, transportCountCache and zeroOrCountCache are all keyed by Int but hold
     * large, medium and small badges. A shared cache would hand back a badge of the wrong size.
     */
    private val valueIconCache = LruCache<Int, BitmapDescriptor>(5 * 1024 * 1024)
    private val transportCountCache = LruCache<Int, BitmapDescriptor>(5 * 1024 * 1024)
    private val parkingEmptyCache = LruCache<Int, BitmapDescriptor>(5 * 1024 * 1024)
    private val zeroOrCountCache = LruCache<Int, BitmapDescriptor>(5 * 1024 * 1024)

    /**
     * enabled false gives the disabled dot, true the normal one.
     */
    fun dotIcon(enabled: Boolean): BitmapDescriptor? {
        return iconSet[if (enabled) MapIcon.DOT_ICON_ID else MapIcon.DISABLED_DOT_ICON_ID]
    }

    fun cityIcon(): BitmapDescriptor? {
        return iconSet[MapIcon.CITY_ICON_ID]
    }

    fun restrictedIcon(): BitmapDescriptor? {
        return iconSet[MapIcon.RESTRICTED__ICON_ID]
    }

    fun rideNotAllowedIcon(): BitmapDescriptor? {
        return iconSet[MapIcon.RIDE_NOT_ALLOWED_ICON_ID]
    }

    /**
     * EBike reuses the bike's small icon. Any other type returns null, so callers must cope with
     * no icon.
     */
    fun smallIconForType(type: TransportType): BitmapDescriptor? {
        return when (type) {
            TransportType.Scooter -> iconSet[MapIcon.SCOOTER_SMALL_ICON_ID]
            TransportType.Bike -> iconSet[MapIcon.BIKE_SMALL_ICON_ID]
            TransportType.SnowScooter -> iconSet[MapIcon.SNOW_SCOOTER_SMALL_ICON_ID]
            TransportType.EBike -> iconSet[MapIcon.BIKE_SMALL_ICON_ID]
            else -> {
                null
            }
        }
    }

    /**
     * Charge only matters for scooter, snow scooter and e-bike. Bike always gets the large bike
     * icon. The default null charge yields null for the three charge-based types, because their
     * helpers have no null branch.
     */
    fun iconForType(
        charge: ChargeState? = null,
        type: TransportType,
    ): BitmapDescriptor? {
        return when (type) {
            TransportType.Scooter -> scooterIcon(charge)
            TransportType.Bike -> iconSet[MapIcon.BIKE_LARGE_ICON_ID]
            TransportType.SnowScooter -> snowScooterIcon(charge)
            TransportType.EBike -> eBikeIcon(charge)
            else -> {
                null
            }
        }
    }

    /**
     * Same mapping as iconForType, but with the selected variants. Bike again ignores charge.
     */
    fun selectedIconForType(
        charge: ChargeState? = null,
        type: TransportType,
    ): BitmapDescriptor? {
        return when (type) {
            TransportType.Scooter -> scooterSelectedIcon(charge)
            TransportType.Bike -> iconSet[MapIcon.SELECTED_BIKE_MARKER_ID]
            TransportType.SnowScooter -> snowScooterSelectedIcon(charge)
            TransportType.EBike -> eBikeSelectedIcon(charge)
            else -> {
                null
            }
        }
    }

    /**
     * Every count maps to the same selected empty-parking descriptor; the count only keys the
     * entry. The !! read relies on the entry just put still being present.
     */
    fun parkingEmptySelectedIcon(transportCount: Int): BitmapDescriptor {
        if (parkingEmptyCache[transportCount] == null) {
            parkingEmptyCache.put(transportCount, iconSet[MapIcon.PARKING_EMPTY_SELECTED_ICON_ID])
        }
        return parkingEmptyCache[transportCount]!!
    }

    // A zero count uses a static drawable instead of a rendered number.
    fun zeroOrCountIcon(transportCount: Int): BitmapDescriptor {
        // Example: the first call with 3 renders a small badge and stores it under 3, and later
        // calls with 3 return that same descriptor. The first call with 0 stores the drawable
        // resource instead.
        if (zeroOrCountCache[transportCount] == null) {
            zeroOrCountCache.put(
                transportCount,
                if (transportCount != 0) iconUtils.createSmallCountBadge(transportCount).let(BitmapDescriptorFactory::fromBitmap) else resourceIcon(
                    DrawableIds.ZERO_COUNT_RES_ID,
                )
            )
        }
        return zeroOrCountCache[transportCount]!!
    }

    fun stationDotIcon(
        hasOffer: Boolean,
        isAvailable: Boolean,
    ): BitmapDescriptor? {
        // Availability is checked before the offer, so hasOffer true with isAvailable false still
        // yields the disabled dot.
        if (!isAvailable) return iconSet[MapIcon.DISABLED_DOT_ICON_ID]
        return if (hasOffer) {
            iconSet[MapIcon.PB_STATION_DOT_ICON_ID]
        } else iconSet[MapIcon.DOT_ICON_ID]
    }

    fun telsaTiaIcon(): BitmapDescriptor? {
        return iconSet[MapIcon.PB_PROMO_ICON_ID]
    }

    fun powerbankStationLargeIcon(
        hasOffer: Boolean,
        isAvailable: Boolean,
        hasPowerbanks: Boolean,
    ): BitmapDescriptor? {
        // Checks run from most to least specific, so their order matters: offer cases come first,
        // then plain ones. Within each group the order is available with powerbanks, then
        // available only (restricted), then disabled. Example: offer, available, no powerbanks
        // gives the restricted offer icon. No offer, unavailable, powerbanks true gives the
        // disabled icon, since powerbanks count only when the station is available.
        if (hasOffer && isAvailable && hasPowerbanks)
            return iconSet[MapIcon.PB_STATION_LARGE_AVAILABLE_OFFER_ICON_ID]
        if (hasOffer && isAvailable)
            return iconSet[MapIcon.PB_STATION_LARGE_RESTRICTED_OFFER_ICON_ID]
        if (hasOffer)
            return iconSet[MapIcon.PB_STATION_LARGE_DISABLED_OFFER_ICON_ID]
        if (isAvailable && hasPowerbanks)
            return iconSet[MapIcon.PB_STATION_LARGE_AVAILABLE_ICON_ID]
        if (isAvailable)
            return iconSet[MapIcon.PB_STATION_LARGE_RESTRICTED_ICON_ID]
        return iconSet[MapIcon.PB_STATION_LARGE_DISABLED_ICON_ID]
    }

    /**
     * The small variant takes no powerbank flag and has no restricted state, so there are four
     * outcomes. Offer takes priority over plain, and availability picks available or disabled
     * within each.
     */
    fun powerbankStationSmallIcon(hasOffer: Boolean, isAvailable: Boolean): BitmapDescriptor? {
        return if (hasOffer && isAvailable) {
            iconSet[MapIcon.PB_STATION_SMALL_AVAILABLE_OFFER_ICON_ID]
        } else if (hasOffer) {
            iconSet[MapIcon.PB_STATION_SMALL_DISABLED_OFFER_ICON_ID]
        } else if (isAvailable) {
            iconSet[MapIcon.PB_STATION_SMALL_AVAILABLE_ICON_ID]
        } else iconSet[MapIcon.PB_STATION_SMALL_DISABLED_ICON_ID]
    }

    fun powerbankStationSelectedIcon(
        hasOffer: Boolean,
        isAvailable: Boolean,
        hasPowerbanks: Boolean,
    ): BitmapDescriptor? {
        // Same six-way priority as powerbankStationLargeIcon, giving the selected variants.
        return if (hasOffer && isAvailable && hasPowerbanks) {
            iconSet[MapIcon.PB_STATION_SELECTED_AVAILABLE_OFFER_ICON_ID]
        } else if (hasOffer && isAvailable) {
            iconSet[MapIcon.PB_STATION_SELECTED_RESTRICTED_OFFER_ICON_ID]
        } else if (hasOffer) {
            iconSet[MapIcon.PB_STATION_SELECTED_DISABLED_OFFER_ICON_ID]
        } else if (isAvailable && hasPowerbanks) {
            iconSet[MapIcon.PB_STATION_SELECTED_AVAILABLE_ICON_ID]
        } else if (isAvailable) {
            iconSet[MapIcon.PB_STATION_SELECTED_RESTRICTED_ICON_ID]
        } else iconSet[MapIcon.PB_STATION_SELECTED_DISABLED_ICON_ID]
    }

    /**
     * Nothing is cached: each call builds a new view or bitmap through iconUtils, so repeated
     * calls for one marker render again. Bike goes through a view converted with
     * toBitmapDescriptor. The other branches build bitmaps and wrap them with fromBitmap.
     */
    fun activityMarkerIcon(activityMarker: ActivityMarker, isSelected: Boolean): BitmapDescriptor? {
        return when (activityMarker.transportType) {
            WebsocketActivity.TransportType.Bike -> {
                iconUtils
                    .createActivityMarkerView(activityMarker, isSelected)
                    .toBitmapDescriptor()
            }

            WebsocketActivity.TransportType.SnowScooter -> {
                iconUtils
                    .createSnowScooterMarkerBitmap(activityMarker, isSelected)
                    .let(BitmapDescriptorFactory::fromBitmap)
            }

            WebsocketActivity.TransportType.EBike -> {
                iconUtils
                    .createEbikeMarkerBitmap(activityMarker, isSelected)
                    .let(BitmapDescriptorFactory::fromBitmap)
            }

            // Any other or missing transport type gets the default activity marker.
            else -> {
                iconUtils
                    .createScooterMarkerBitmap(activityMarker, isSelected)
                    .let(BitmapDescriptorFactory::fromBitmap)
            }
        }
    }

    /**
     * Every count, zero included, is rendered as a medium badge. Unlike zeroOrCountIcon, zero gets
     * no special drawable.
     */
    fun transportCountIcon(transportCount: Int): BitmapDescriptor {
        if (transportCountCache[transportCount] == null) {
            transportCountCache.put(
                transportCount,
                iconUtils.createMediumCountBadge(transportCount).let(BitmapDescriptorFactory::fromBitmap)
            )
        }
        return transportCountCache[transportCount]!!
    }

    /**
     * Equal name strings share one rendered title view. Each distinct name renders once until
     * evicted.
     */
    fun getNamedIcon(name: String): BitmapDescriptor {
        if (nameCache[name] == null) {
            nameCache.put(
                name,
                iconUtils.createTitleView(name).toBitmapDescriptor(),
            )
        }
        return nameCache[name]!!
    }

    /**
     * Rendered as a large badge and cached separately from the medium and small count badges.
     */
    fun valueIcon(value: Int): BitmapDescriptor {
        if (valueIconCache[value] == null) {
            valueIconCache.put(value, iconUtils.createLargeCountBadge(value).let(BitmapDescriptorFactory::fromBitmap))
        }
        return valueIconCache[value]!!
    }

    fun speedLimitIcon(
        scheduleType: ScheduleType,
        speedLimitValue: Long,
    ): BitmapDescriptor {
        // This when is an expression with no else, so it must cover every ScheduleType. A new
        // schedule type will not compile until it gets a branch and cache here. The value is drawn
        // as its decimal string, e.g. 20L becomes "20".
        return when (scheduleType) {
            ScheduleType.SPEED_LIMIT_ACTIVE -> {
                if (speedActiveCache[speedLimitValue] == null) {
                    speedActiveCache.put(
                        speedLimitValue,
                        iconUtils.createZoneLabelView(speedLimitValue.toString(), scheduleType).toBitmapDescriptor(),
                    )
                }
                speedActiveCache[speedLimitValue]!!
            }

            ScheduleType.SPEED_LIMIT_NOT_ACTIVE -> {
                if (speedNotActiveCache[speedLimitValue] == null) {
                    speedNotActiveCache.put(
                        speedLimitValue,
                        iconUtils.createZoneLabelView(speedLimitValue.toString(), scheduleType).toBitmapDescriptor(),
                    )
                }
                speedNotActiveCache[speedLimitValue]!!
            }

            ScheduleType.DEFAULT -> {
                if (defaultSpeedCache[speedLimitValue] == null) {
                    defaultSpeedCache.put(
                        speedLimitValue,
                        iconUtils.createZoneLabelView(speedLimitValue.toString(), scheduleType).toBitmapDescriptor(),
                    )
                }
                defaultSpeedCache[speedLimitValue]!!
            }
        }
    }

    /**
     * Each charge helper compares with == against the four charge objects. Null or any other
     * ChargeState falls to else and returns null, leaving the marker without an icon.
     */
    private fun snowScooterIcon(batteryState: ChargeState?): BitmapDescriptor? {
        return when {
            batteryState == FullCharge -> iconSet[MapIcon.FULL_CHARGE_SNOW_SCOOTER_ICON_ID]
            batteryState == HighCharge -> iconSet[MapIcon.HIGH_CHARGE_SNOW_SCOOTER_ICON_ID]
            batteryState == MediumCharge -> iconSet[MapIcon.MEDIUM_CHARGE_SNOW_SCOOTER_ICON_ID]
            batteryState == LowCharge -> iconSet[MapIcon.LOW_CHARGE_SNOW_SCOOTER_ICON_ID]
            else -> null
        }
    }

    private fun scooterIcon(batteryState: ChargeState?): BitmapDescriptor? {
        return when {
            batteryState == FullCharge -> iconSet[MapIcon.FULL_CHARGE_SCOOTER_ICON_ID]
            batteryState == HighCharge -> iconSet[MapIcon.HIGH_CHARGE_SCOOTER_ICON_ID]
            batteryState == MediumCharge -> iconSet[MapIcon.MEDIUM_CHARGE_SCOOTER_ICON_ID]
            batteryState == LowCharge -> iconSet[MapIcon.LOW_CHARGE_SCOOTER_ICON_ID]
            else -> null
        }
    }

    private fun snowScooterSelectedIcon(batteryState: ChargeState?): BitmapDescriptor? {
        return when {
            batteryState == FullCharge -> iconSet[MapIcon.FULL_CHARGE_SNOW_SCOOTER_SELECTED_ICON_ID]
            batteryState == HighCharge -> iconSet[MapIcon.HIGH_CHARGE_SNOW_SCOOTER_SELECTED_ICON_ID]
            batteryState == MediumCharge -> iconSet[MapIcon.MEDIUM_CHARGE_SNOW_SCOOTER_SELECTED_ICON_ID]
            batteryState == LowCharge -> iconSet[MapIcon.LOW_CHARGE_SNOW_SCOOTER_SELECTED_ICON_ID]
            else -> null
        }
    }

    private fun scooterSelectedIcon(batteryState: ChargeState?): BitmapDescriptor? {
        return when {
            batteryState == FullCharge -> iconSet[MapIcon.FULL_CHARGE_SCOOTER_SELECTED_ICON_ID]
            batteryState == HighCharge -> iconSet[MapIcon.HIGH_CHARGE_SCOOTER_SELECTED_ICON_ID]
            batteryState == MediumCharge -> iconSet[MapIcon.MEDIUM_CHARGE_SCOOTER_SELECTED_ICON_ID]
            batteryState == LowCharge -> iconSet[MapIcon.LOW_CHARGE_SCOOTER_SELECTED_ICON_ID]
            else -> null
        }
    }

    private fun eBikeSelectedIcon(batteryState: ChargeState?): BitmapDescriptor? {
        return when {
            batteryState == FullCharge -> iconSet[MapIcon.FULL_CHARGE_EBIKE_SELECTED_ICON_ID]
            batteryState == HighCharge -> iconSet[MapIcon.HIGH_CHARGE_EBIKE_SELECTED_ICON_ID]
            batteryState == MediumCharge -> iconSet[MapIcon.MEDIUM_CHARGE_EBIKE_SELECTED_ICON_ID]
            batteryState == LowCharge -> iconSet[MapIcon.LOW_CHARGE_EBIKE_SELECTED_ICON_ID]
            else -> null
        }
    }

    private fun eBikeIcon(batteryState: ChargeState?): BitmapDescriptor? {
        return when {
            batteryState == FullCharge -> iconSet[MapIcon.FULL_CHARGE_EBIKE_ICON_ID]
            batteryState == HighCharge -> iconSet[MapIcon.HIGH_CHARGE_EBIKE_ICON_ID]
            batteryState == MediumCharge -> iconSet[MapIcon.MEDIUM_CHARGE_EBIKE_ICON_ID]
            batteryState == LowCharge -> iconSet[MapIcon.LOW_CHARGE_EBIKE_ICON_ID]
            else -> null
        }
    }

    /**
     * Loads drawable id n with no caching of its own. Its only caller, zeroOrCountIcon, caches the
     * result.
     */
    private fun resourceIcon(n: Int): BitmapDescriptor {
        return BitmapDescriptorFactory.fromResource(n)
    }
}
