/*
 * Lazily turns each map icon key into an SDK image loaded from a bundled drawable and keeps it for
 * reuse. The inherited get runs create on a miss; create picks the drawable id for the key and
 * passes it to loadImageResource, which builds the image with the context given at construction.
 * The result is stored, so later lookups for that key return the same image while its entry is
 * cached.
 */
package app.map.icons

import androidx.collection.LruCache
import app.resources2.DrawableIds
import ru.alneria.sdk.Context
import ru.alneria.sdk.map.Image
import ru.alneria.sdk.map.imageFromResource

/**
 * LRU cache for 2GIS [Image] instances.
 *
 * [sizeOf] is not overridden, so every entry counts as one towards the limit.
 * When the limit is reached, least recently used elements are removed.
 */
class SdkImageCache(private val sdkContext: Context) : LruCache<MapIcon, Image>(MAX_CACHE_SIZE) {

    /**
     * The limit works out to 5 * 1024 * 1024 = 5,242,880 entries. With one entry per key and 53
     * keys handled by create, the cache holds at most 53 images and stays far below it.
     */
    companion object {
        /** Maximum cache size, counted in entries. */
        private const val MAX_CACHE_SIZE = 5 * 1024 * 1024
    }

    /**
     * Creates an [Image] of the given [resourceId] using [imageFromResource].
     *
     * @param resourceId Android resource id.
     * @return the created [Image].
     */
    private fun loadImageResource(resourceId: Int): Image =
        imageFromResource(sdkContext, resourceId)

    /**
     * Creates the [Image] for the specified [MapIcon] when it is not in the cache yet.
     *
     * @param key icon.
     * @return corresponding [Image].
     */
    override fun create(key: MapIcon): Image {
        // The when is an exhaustive expression with no else branch, so a new key without a branch
        // fails to compile. Its branches match BitmapDescriptorCache.create key for key, yet
        // nothing links the two tables, so changing a drawable in one leaves the other as it was.
        // LruCache runs create outside its lock, so concurrent misses on one key may each load an
        // image, and only the first one stored is kept.
        return when (key) {
            // Branches only choose the drawable id; every load goes through loadImageResource and
            // so always uses the sdkContext passed to the constructor.
            MapIcon.DOT_ICON_ID -> loadImageResource(DrawableIds.dot_icon)
            MapIcon.DISABLED_DOT_ICON_ID -> loadImageResource(DrawableIds.disabled_dot_icon)
            // The double-underscore key maps to restricted_icon here too, the same pairing as in
            // the bitmap descriptor table.
            MapIcon.RESTRICTED__ICON_ID -> loadImageResource(DrawableIds.restricted_icon)
            MapIcon.RIDE_NOT_ALLOWED_ICON_ID -> loadImageResource(DrawableIds.ride_not_allowed_icon)
            MapIcon.CITY_ICON_ID -> loadImageResource(DrawableIds.city_icon)
            MapIcon.BIKE_SMALL_ICON_ID -> loadImageResource(DrawableIds.bike_small_icon)
            MapIcon.BIKE_LARGE_ICON_ID -> loadImageResource(DrawableIds.bike_large_icon)
            MapIcon.SELECTED_BIKE_MARKER_ID -> loadImageResource(DrawableIds.selected_bike_marker)
            // The scooter, snow scooter and ebike groups list charge levels in the order full,
            // high, medium, low, first plain and then selected.
            MapIcon.SCOOTER_SMALL_ICON_ID -> loadImageResource(DrawableIds.scooter_small_icon)
            MapIcon.FULL_CHARGE_SCOOTER_ICON_ID -> loadImageResource(DrawableIds.full_charge_scooter_icon)
            MapIcon.HIGH_CHARGE_SCOOTER_ICON_ID -> loadImageResource(DrawableIds.high_charge_scooter_icon)
            MapIcon.MEDIUM_CHARGE_SCOOTER_ICON_ID -> loadImageResource(DrawableIds.medium_charge_scooter_icon)
            MapIcon.LOW_CHARGE_SCOOTER_ICON_ID -> loadImageResource(DrawableIds.low_charge_scooter_icon)
            MapIcon.FULL_CHARGE_SCOOTER_SELECTED_ICON_ID -> loadImageResource(DrawableIds.full_charge_scooter_selected_icon)
            MapIcon.HIGH_CHARGE_SCOOTER_SELECTED_ICON_ID -> loadImageResource(DrawableIds.high_charge_scooter_selected_icon)
            MapIcon.MEDIUM_CHARGE_SCOOTER_SELECTED_ICON_ID -> loadImageResource(DrawableIds.medium_charge_scooter_selected_icon)
            MapIcon.LOW_CHARGE_SCOOTER_SELECTED_ICON_ID -> loadImageResource(DrawableIds.low_charge_scooter_selected_icon)
            MapIcon.SNOW_SCOOTER_SMALL_ICON_ID -> loadImageResource(DrawableIds.snow_scooter_small_icon)
            MapIcon.FULL_CHARGE_SNOW_SCOOTER_ICON_ID -> loadImageResource(DrawableIds.full_charge_snow_scooter_icon)
            MapIcon.HIGH_CHARGE_SNOW_SCOOTER_ICON_ID -> loadImageResource(DrawableIds.high_charge_snow_scooter_icon)
            MapIcon.MEDIUM_CHARGE_SNOW_SCOOTER_ICON_ID -> loadImageResource(DrawableIds.medium_charge_snow_scooter_icon)
            MapIcon.LOW_CHARGE_SNOW_SCOOTER_ICON_ID -> loadImageResource(DrawableIds.low_charge_snow_scooter_icon)
            MapIcon.FULL_CHARGE_SNOW_SCOOTER_SELECTED_ICON_ID -> loadImageResource(DrawableIds.full_charge_snow_scooter_selected_icon)
            MapIcon.HIGH_CHARGE_SNOW_SCOOTER_SELECTED_ICON_ID -> loadImageResource(DrawableIds.high_charge_snow_scooter_selected_icon)
            MapIcon.MEDIUM_CHARGE_SNOW_SCOOTER_SELECTED_ICON_ID -> loadImageResource(DrawableIds.medium_charge_snow_scooter_selected_icon)
            MapIcon.LOW_CHARGE_SNOW_SCOOTER_SELECTED_ICON_ID -> loadImageResource(DrawableIds.low_charge_snow_scooter_selected_icon)
            MapIcon.FULL_CHARGE_EBIKE_ICON_ID -> loadImageResource(DrawableIds.full_charge_ebike_icon)
            MapIcon.HIGH_CHARGE_EBIKE_ICON_ID -> loadImageResource(DrawableIds.high_charge_ebike_icon)
            MapIcon.MEDIUM_CHARGE_EBIKE_ICON_ID -> loadImageResource(DrawableIds.medium_charge_ebike_icon)
            MapIcon.LOW_CHARGE_EBIKE_ICON_ID -> loadImageResource(DrawableIds.low_charge_ebike_icon)
            MapIcon.FULL_CHARGE_EBIKE_SELECTED_ICON_ID -> loadImageResource(DrawableIds.full_charge_ebike_selected_icon)
            MapIcon.HIGH_CHARGE_EBIKE_SELECTED_ICON_ID -> loadImageResource(DrawableIds.high_charge_ebike_selected_icon)
            MapIcon.MEDIUM_CHARGE_EBIKE_SELECTED_ICON_ID -> loadImageResource(DrawableIds.medium_charge_ebike_selected_icon)
            MapIcon.LOW_CHARGE_EBIKE_SELECTED_ICON_ID -> loadImageResource(DrawableIds.low_charge_ebike_selected_icon)
            // PB station keys map small, large and selected icons by state and offer, with no
            // restricted state among the small ones.
            MapIcon.PB_STATION_DOT_ICON_ID -> loadImageResource(DrawableIds.pb_station_dot_icon)
            MapIcon.PB_PROMO_ICON_ID -> loadImageResource(DrawableIds.pb_promo_icon)
            MapIcon.PB_STATION_SMALL_AVAILABLE_ICON_ID -> loadImageResource(DrawableIds.pb_station_small_available_icon)
            MapIcon.PB_STATION_SMALL_AVAILABLE_OFFER_ICON_ID -> loadImageResource(DrawableIds.pb_station_small_available_offer_icon)
            MapIcon.PB_STATION_SMALL_DISABLED_ICON_ID -> loadImageResource(DrawableIds.pb_station_small_disabled_icon)
            MapIcon.PB_STATION_SMALL_DISABLED_OFFER_ICON_ID -> loadImageResource(DrawableIds.pb_station_small_disabled_offer_icon)
            MapIcon.PB_STATION_LARGE_AVAILABLE_ICON_ID -> loadImageResource(DrawableIds.pb_station_large_available_icon)
            MapIcon.PB_STATION_LARGE_RESTRICTED_ICON_ID -> loadImageResource(DrawableIds.pb_station_large_restricted_icon)
            MapIcon.PB_STATION_LARGE_DISABLED_ICON_ID -> loadImageResource(DrawableIds.pb_station_large_disabled_icon)
            MapIcon.PB_STATION_LARGE_AVAILABLE_OFFER_ICON_ID -> loadImageResource(DrawableIds.pb_station_large_available_offer_icon)
            MapIcon.PB_STATION_LARGE_RESTRICTED_OFFER_ICON_ID -> loadImageResource(DrawableIds.pb_station_large_restricted_offer_icon)
            MapIcon.PB_STATION_LARGE_DISABLED_OFFER_ICON_ID -> loadImageResource(DrawableIds.pb_station_large_disabled_offer_icon)
            MapIcon.PB_STATION_SELECTED_AVAILABLE_ICON_ID -> loadImageResource(DrawableIds.pb_station_selected_available_icon)
            MapIcon.PB_STATION_SELECTED_RESTRICTED_ICON_ID -> loadImageResource(DrawableIds.pb_station_selected_restricted_icon)
            MapIcon.PB_STATION_SELECTED_DISABLED_ICON_ID -> loadImageResource(DrawableIds.pb_station_selected_disabled_icon)
            MapIcon.PB_STATION_SELECTED_AVAILABLE_OFFER_ICON_ID -> loadImageResource(DrawableIds.pb_station_selected_available_offer_icon)
            MapIcon.PB_STATION_SELECTED_RESTRICTED_OFFER_ICON_ID -> loadImageResource(DrawableIds.pb_station_selected_restricted_offer_icon)
            MapIcon.PB_STATION_SELECTED_DISABLED_OFFER_ICON_ID -> loadImageResource(DrawableIds.pb_station_selected_disabled_offer_icon)
            // This branch is the last of the 53, mapping to parking_empty_selected_icon as the
            // bitmap descriptor table does.
            MapIcon.PARKING_EMPTY_SELECTED_ICON_ID -> loadImageResource(DrawableIds.parking_empty_selected_icon)
        }
    }
}
