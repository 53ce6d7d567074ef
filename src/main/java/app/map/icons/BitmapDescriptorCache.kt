/*
 * Lazily turns each map icon key into a bitmap descriptor built from a bundled drawable and keeps
 * it for reuse. The inherited get looks up the key and, on a miss, calls create, stores what it
 * returns and hands it back. Each icon's drawable is therefore decoded once and reused while its
 * entry stays cached. The whole key-to-drawable table lives in the when expression of create, so
 * callers only ever pass a key and never a resource id.
 */
package app.map.icons

import androidx.collection.LruCache
import app.resources2.DrawableIds
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * LRU cache for [BitmapDescriptor] instances.
 *
 * [sizeOf] is not overridden, so every entry counts as one towards the limit.
 * When the limit is reached, least recently used elements are removed.
 */
class BitmapDescriptorCache : LruCache<MapIcon, BitmapDescriptor>(MAX_CACHE_SIZE) {

    /**
     * The limit works out to 5 * 1024 * 1024 = 5,242,880 entries. Since create handles 53 keys and
     * each key holds one entry, the cache holds at most 53 entries and stays far below this value.
     */
    companion object {
        /** Maximum cache size, counted in entries. */
        private const val MAX_CACHE_SIZE = 5 * 1024 * 1024
    }

    /**
     * Creates the [BitmapDescriptor] for the specified [MapIcon] when it is not in the cache yet.
     *
     * @param key icon.
     * @return corresponding [BitmapDescriptor].
     */
    override fun create(key: MapIcon): BitmapDescriptor {
        // The when is used as an expression with no else branch, so it must cover every key of the
        // key type, and a key added without a branch here fails to compile. Because get stores the
        // result, a branch runs again for a key only after that key's entry was removed. LruCache
        // calls create outside its lock, so two threads missing the same key may both run a
        // branch; the cache then keeps the value stored first and discards the other.
        return when (key) {
            // Each branch reads one drawable id from DrawableIds and hands it to fromResource,
            // which relies on the Maps SDK being initialized before the first miss.
            MapIcon.DOT_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.dot_icon)
            MapIcon.DISABLED_DOT_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.disabled_dot_icon)
            // The key is spelled with a double underscore but maps to restricted_icon, so a search
            // for one name will not find the other.
            MapIcon.RESTRICTED__ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.restricted_icon)
            MapIcon.RIDE_NOT_ALLOWED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.ride_not_allowed_icon)
            MapIcon.CITY_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.city_icon)
            // Bike keys come in a small and a large icon plus a selected marker whose drawable is
            // selected_bike_marker, the one name here that ends in marker rather than icon.
            MapIcon.BIKE_SMALL_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.bike_small_icon)
            MapIcon.BIKE_LARGE_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.bike_large_icon)
            MapIcon.SELECTED_BIKE_MARKER_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.selected_bike_marker)
            // Scooter keys follow a fixed pattern: a small icon, then full, high, medium and low
            // charge icons, then the same four levels as selected variants.
            MapIcon.SCOOTER_SMALL_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.scooter_small_icon)
            MapIcon.FULL_CHARGE_SCOOTER_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.full_charge_scooter_icon)
            MapIcon.HIGH_CHARGE_SCOOTER_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.high_charge_scooter_icon)
            MapIcon.MEDIUM_CHARGE_SCOOTER_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.medium_charge_scooter_icon)
            MapIcon.LOW_CHARGE_SCOOTER_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.low_charge_scooter_icon)
            MapIcon.FULL_CHARGE_SCOOTER_SELECTED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.full_charge_scooter_selected_icon)
            MapIcon.HIGH_CHARGE_SCOOTER_SELECTED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.high_charge_scooter_selected_icon)
            MapIcon.MEDIUM_CHARGE_SCOOTER_SELECTED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.medium_charge_scooter_selected_icon)
            MapIcon.LOW_CHARGE_SCOOTER_SELECTED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.low_charge_scooter_selected_icon)
            // The snow scooter group repeats the scooter pattern key for key, each mapped to the
            // drawable with the snow_scooter prefix.
            MapIcon.SNOW_SCOOTER_SMALL_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.snow_scooter_small_icon)
            MapIcon.FULL_CHARGE_SNOW_SCOOTER_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.full_charge_snow_scooter_icon)
            MapIcon.HIGH_CHARGE_SNOW_SCOOTER_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.high_charge_snow_scooter_icon)
            MapIcon.MEDIUM_CHARGE_SNOW_SCOOTER_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.medium_charge_snow_scooter_icon)
            MapIcon.LOW_CHARGE_SNOW_SCOOTER_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.low_charge_snow_scooter_icon)
            MapIcon.FULL_CHARGE_SNOW_SCOOTER_SELECTED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.full_charge_snow_scooter_selected_icon)
            MapIcon.HIGH_CHARGE_SNOW_SCOOTER_SELECTED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.high_charge_snow_scooter_selected_icon)
            MapIcon.MEDIUM_CHARGE_SNOW_SCOOTER_SELECTED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.medium_charge_snow_scooter_selected_icon)
            MapIcon.LOW_CHARGE_SNOW_SCOOTER_SELECTED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.low_charge_snow_scooter_selected_icon)
            // The ebike group has the four charge levels and their selected variants but no small
            // icon, unlike the two scooter groups above.
            MapIcon.FULL_CHARGE_EBIKE_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.full_charge_ebike_icon)
            MapIcon.HIGH_CHARGE_EBIKE_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.high_charge_ebike_icon)
            MapIcon.MEDIUM_CHARGE_EBIKE_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.medium_charge_ebike_icon)
            MapIcon.LOW_CHARGE_EBIKE_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.low_charge_ebike_icon)
            MapIcon.FULL_CHARGE_EBIKE_SELECTED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.full_charge_ebike_selected_icon)
            MapIcon.HIGH_CHARGE_EBIKE_SELECTED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.high_charge_ebike_selected_icon)
            MapIcon.MEDIUM_CHARGE_EBIKE_SELECTED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.medium_charge_ebike_selected_icon)
            MapIcon.LOW_CHARGE_EBIKE_SELECTED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.low_charge_ebike_selected_icon)
            // The PB group starts with a dot and a promo icon; small station icons then come only
            // in available and disabled states, while large and selected ones add a restricted
            // state, and every state has an offer variant.
            MapIcon.PB_STATION_DOT_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_dot_icon)
            MapIcon.PB_PROMO_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_promo_icon)
            MapIcon.PB_STATION_SMALL_AVAILABLE_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_small_available_icon)
            MapIcon.PB_STATION_SMALL_AVAILABLE_OFFER_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_small_available_offer_icon)
            MapIcon.PB_STATION_SMALL_DISABLED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_small_disabled_icon)
            MapIcon.PB_STATION_SMALL_DISABLED_OFFER_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_small_disabled_offer_icon)
            MapIcon.PB_STATION_LARGE_AVAILABLE_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_large_available_icon)
            MapIcon.PB_STATION_LARGE_RESTRICTED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_large_restricted_icon)
            MapIcon.PB_STATION_LARGE_DISABLED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_large_disabled_icon)
            MapIcon.PB_STATION_LARGE_AVAILABLE_OFFER_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_large_available_offer_icon)
            MapIcon.PB_STATION_LARGE_RESTRICTED_OFFER_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_large_restricted_offer_icon)
            MapIcon.PB_STATION_LARGE_DISABLED_OFFER_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_large_disabled_offer_icon)
            MapIcon.PB_STATION_SELECTED_AVAILABLE_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_selected_available_icon)
            MapIcon.PB_STATION_SELECTED_RESTRICTED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_selected_restricted_icon)
            MapIcon.PB_STATION_SELECTED_DISABLED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_selected_disabled_icon)
            MapIcon.PB_STATION_SELECTED_AVAILABLE_OFFER_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_selected_available_offer_icon)
            MapIcon.PB_STATION_SELECTED_RESTRICTED_OFFER_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_selected_restricted_offer_icon)
            MapIcon.PB_STATION_SELECTED_DISABLED_OFFER_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.pb_station_selected_disabled_offer_icon)
            // This key has a selected form only among the handled keys, and it maps to
            // parking_empty_selected_icon.
            MapIcon.PARKING_EMPTY_SELECTED_ICON_ID -> BitmapDescriptorFactory.fromResource(DrawableIds.parking_empty_selected_icon)
        }
    }
}
