/*
 * Turns vehicle and city states into Google Maps marker bitmaps and applies a raw map style. Each
 * marker comes from filling an inflated layout and rendering it through one shared IconGenerator.
 * Free-vehicle markers come from one of three sources: prebuilt vector icons, a per-charge-state
 * cache filled at construction, or a fresh render of the selected layout. Rented markers are
 * always rendered fresh, and city markers are rendered once per name and cached. The layout views
 * and the IconGenerator are instance fields reused across calls, so each render must reset every
 * visual property it relies on before calling makeIcon.
 */
package ru.altavan.app.ui.main.map.data

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.ui.IconGenerator
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.api.model.MarkerChargeState
import ru.altavan.app.data.api.model.VehicleMarkerStateFree
import ru.altavan.app.data.api.model.VehicleMarkerStateRented
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.toDp
import ru.altavan.app.utils.MaskUtil
import ru.altavan.app.utils.getBitmapFromVectorDescriptor
import ru.altavan.app.utils.setMargins
import ru.altavan.app.utils.show
import ru.altavan.app.widget.RoundedBatteryIndicator

class MapMarkerRenderer(val context: Context) {
    /**
     * Holds the last free selected marker rendered; it is overwritten on every
     * generateFreeSelectedMarker call.
     */
    private var selectedIcon: BitmapDescriptor? = null
    /**
     * Keyed by the exact city name string, so each distinct name renders once. Entries are never
     * removed here.
     */
    private val cityMarkerImageCache: MutableMap<String, BitmapDescriptor> =
        mutableMapOf()

    /**
     * Inflated once with no parent and reused for every city. It is null if the inflater service
     * is unavailable.
     */
    private val cityView: View? =
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?)?.inflate(
            R.layout.map_marker_city,
            null
        )

    /**
     * Shared by city, free and rented renders. Each generate method sets its own content view and
     * background before makeIcon, because the previous call's settings stay in place.
     */
    private val iconGenerator = IconGenerator(context)

    private val selectedFreeVehicleView: View? =
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?)?.inflate(
            R.layout.map_marker_selected_render,
            null
        )
    private val selectedRentedVehicleView: View? =
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?)?.inflate(
            R.layout.map_marker_rented_render,
            null
        )
    /**
     * Filled in init with exactly one entry per MarkerChargeState. Lookups hit only for states
     * equal to those keys.
     */
    private val freeVehicleMarkerImageCache: MutableMap<VehicleMarkerStateFree, BitmapDescriptor> =
        mutableMapOf()

    /**
     * These children of the free selected layout are looked up once, because the same view
     * instance is re-rendered every time.
     */
    private val selectedMarkerBackground = selectedFreeVehicleView?.findViewById<ViewGroup>(R.id.markerBackground)
    private val image = selectedFreeVehicleView?.findViewById<ImageView?>(R.id.markerScooterImage)
    private val text = selectedFreeVehicleView?.findViewById<TextView?>(R.id.map_marker_selected_render_name)
    private val batteryIndicator = selectedFreeVehicleView?.findViewById<RoundedBatteryIndicator?>(R.id.markerBatteryView)
    /**
     * Copies the layout params, so later setMargins calls on the live params leave these defaults
     * unchanged. It is null when the view or its margin params are missing.
     */
    private val rentedImageDefaultMargins = (selectedRentedVehicleView?.findViewById<ImageView?>(R.id.markerScooterImage)
        ?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { ViewGroup.MarginLayoutParams(it) }

    /**
     * Lazy, so the fallback vector is rasterized only the first time any branch needs it.
     */
    private val unknownIcon by lazy { setUnknownIcon() }
    private var bikeFullIcon: BitmapDescriptor? = null
    private var bikeSmallIcon: BitmapDescriptor? = null
    private var scooterSmallIcon: BitmapDescriptor? = null

    /**
     * Runs after the field initializers above, so the small and full icons and the charge-state
     * cache exist before any getFreeMarker call.
     */
    init {
        if (freeVehicleMarkerImageCache.isEmpty()) {
            bikeFullIcon = getBitmapFromVectorDescriptor(App.context, R.drawable.ic_bike_choosen_tooltip)
            bikeSmallIcon = getBitmapFromVectorDescriptor(App.context, R.drawable.ic_bike_small_tooltip)
            scooterSmallIcon = getBitmapFromVectorDescriptor(App.context, R.drawable.ic_vehicle_small_tooltip)
            generateFreeChargeStateMarkers()
        }
    }

    /**
     * Example: a small Scooter gets scooterSmallIcon; a full Scooter gets a cache entry or a fresh
     * render; a full highlighted FreeFloat is always rendered; a full unhighlighted FreeFloat gets
     * bikeFullIcon; any small FreeFloat gets bikeSmallIcon. Every null result falls back to
     * unknownIcon.
     */
    fun getFreeMarker(state: VehicleMarkerStateFree): BitmapDescriptor {
            return when (state.vehicleType) {
                VehicleModel.Type.Scooter -> {
                    if (!state.isFullSize) {
                        scooterSmallIcon
                            ?: unknownIcon
                    } else {
                        // A hit needs a state equal to a prebuilt key: full size, Scooter, not
                        // highlighted, matching charge. On a miss the selected layout is rendered,
                        // and the result is not added to the cache.
                        freeVehicleMarkerImageCache[state] ?: generateFreeSelectedMarker(state)
                        ?: unknownIcon
                    }
                }
                VehicleModel.Type.FreeFloat -> {
                    if (state.isFullSize) {
                        if (state.isHighlighted) {
                            // Highlighted bikes are rendered on every call, with no caching.
                            generateFreeSelectedMarker(state) ?: unknownIcon
                        } else {
                            bikeFullIcon
                                ?: unknownIcon
                        }
                    } else {
                        bikeSmallIcon
                            ?: unknownIcon
                    }
                }
            }
    }

    /**
     * Rented markers are never cached; tint, number, battery and margins are reapplied each time.
     */
    fun getRentedMarker(state: VehicleMarkerStateRented): BitmapDescriptor {
        return generateRentedSelectedMarker(state) ?: unknownIcon
    }

    /**
     * Calling twice with the same name renders once; the second call reads the cache. An empty
     * name is cached like any other key.
     */
    fun generateCityMarker(cityName: String): BitmapDescriptor? {
        if (!cityMarkerImageCache.containsKey(cityName)) {
            // The text must be set after choosing this view and before makeIcon, because makeIcon
            // measures and draws the view as it stands at that moment.
            iconGenerator.setContentView(cityView)
            iconGenerator.setBackground(null)
            val cityNameText = cityView?.findViewById<TextView?>(R.id.map_marker_city_name)
            cityNameText?.text = cityName
            cityMarkerImageCache[cityName] = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon())
        }
        return cityMarkerImageCache[cityName]
    }

    /**
     * Mutates the shared selected view to match the state, then renders it. Both type branches set
     * padding, background and battery visibility, so nothing from the previous render leaks into
     * this one.
     */
    private fun generateFreeSelectedMarker(state: VehicleMarkerStateFree): BitmapDescriptor? {
        when (state.vehicleType) {
            VehicleModel.Type.Scooter -> {
                // Scooters get 3dp top padding and a visible battery with the state's charge
                // level. Bikes get 7dp and no battery.
                selectedMarkerBackground?.setPadding(0, 3.toDp(), 0, 7.toDp())
                selectedMarkerBackground?.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.marker_rounded_background
                )
                batteryIndicator?.also { it.show() }
                batteryIndicator?.setBatteryLevel(state.chargeState)
            }
            VehicleModel.Type.FreeFloat -> {
                selectedMarkerBackground?.setPadding(0, 7.toDp(), 0, 7.toDp())
                selectedMarkerBackground?.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.marker_rounded_background_10
                )
                batteryIndicator?.hide()
            }
        }
        // A null vehicle number is masked as an empty string.
        text?.text = MaskUtil.getVehicleNumberMask(
            state.vehicleType,
            state.vehicleNumber ?: ""
        )
        image?.setImageResource(when (state.vehicleType) {
            VehicleModel.Type.FreeFloat -> R.drawable.ic_bike
            VehicleModel.Type.Scooter -> R.drawable.ic_scooter
        })
        iconGenerator.setContentView(selectedFreeVehicleView)
        // The value 6 goes in as given, without toDp.
        iconGenerator.setContentPadding(0, 0, 0, 6)
        iconGenerator.setBackground(null)
        // Stored in selectedIcon and also returned.
        selectedIcon = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon())
        return selectedIcon
    }

    private fun generateRentedSelectedMarker(state: VehicleMarkerStateRented): BitmapDescriptor? {

        // Tint choice: Waiting uses the booked color regardless of charge. Otherwise LOW or LOWEST
        // uses bordo, and any other charge uses the ordered color. The triangle and the background
        // are always tinted together.
        if (state.state == VehicleMarkerStateRented.State.Waiting) {
            selectedRentedVehicleView?.findViewById<ImageView>(R.id.mapMarkerTrianglePicker)?.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(
                    context,
                    R.color.booked_vehicle_number_frame_color
                ))
            selectedRentedVehicleView?.findViewById<ViewGroup>(R.id.markerBackground)?.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(
                    context,
                    R.color.booked_vehicle_number_frame_color
                ))
        } else {
            if (state.chargeState != MarkerChargeState.LOW && state.chargeState != MarkerChargeState.LOWEST) {
                selectedRentedVehicleView?.findViewById<ImageView>(R.id.mapMarkerTrianglePicker)?.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(
                        context,
                        R.color.ordered_vehicle_number_frame_color
                    ))
                selectedRentedVehicleView?.findViewById<ViewGroup>(R.id.markerBackground)?.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context,
                        R.color.ordered_vehicle_number_frame_color))
            } else {
                selectedRentedVehicleView?.findViewById<ImageView>(R.id.mapMarkerTrianglePicker)?.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(
                        context,
                        R.color.bordo
                    ))
                selectedRentedVehicleView?.findViewById<ViewGroup>(R.id.markerBackground)?.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.bordo))
            }
        }

        // Set for every vehicle type; the FreeFloat branch below then hides the indicator.
        selectedRentedVehicleView?.findViewById<RoundedBatteryIndicator>(R.id.markerBatteryIndicator)
            ?.setBatteryLevel(state.chargeState)

        selectedRentedVehicleView?.findViewById<TextView?>(R.id.map_marker_selected_render_name).apply {
            this?.text =
                MaskUtil.getVehicleNumberMask(state.vehicleType, state.vehicleNumber ?: "")
        }

        // A bike sets image margins to 8, 3, 8, 3. A scooter restores the margins captured at
        // construction, so a scooter rendered after a bike does not keep the bike's margins.
        when (state.vehicleType) {
            VehicleModel.Type.FreeFloat -> {
                selectedRentedVehicleView?.findViewById<ImageView?>(R.id.markerScooterImage)
                    ?.apply {
                        this.setImageResource(R.drawable.ic_bike)
                        this.setMargins(8, 3, 8, 3)
                    }
                selectedRentedVehicleView?.findViewById<RoundedBatteryIndicator?>(R.id.markerBatteryIndicator)
                    ?.hide()
            }
            VehicleModel.Type.Scooter -> {
                selectedRentedVehicleView?.findViewById<RoundedBatteryIndicator?>(R.id.markerBatteryIndicator)
                    ?.also { it.show() }
                selectedRentedVehicleView?.findViewById<RoundedBatteryIndicator?>(R.id.markerBatteryIndicator)
                    ?.setBatteryLevel(state.chargeState)
                selectedRentedVehicleView?.findViewById<ImageView?>(R.id.markerScooterImage)
                    ?.apply {
                        this.setImageResource(R.drawable.ic_scooter)
                        restoreDefaultMargins(this)
                    }
            }
        }
        iconGenerator.setContentView(selectedRentedVehicleView)
        iconGenerator.setContentPadding(0, 0, 0, 6)
        iconGenerator.setBackground(null)
        return BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon())
    }

    /**
     * Does nothing if no defaults were captured or the view has no margin params. Reassigning
     * layoutParams makes the view apply the changed margins.
     */
    private fun restoreDefaultMargins(view: View) {
        val defaults = rentedImageDefaultMargins ?: return
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.setMargins(defaults.leftMargin, defaults.topMargin, defaults.rightMargin, defaults.bottomMargin)
            view.layoutParams = it
        }
    }

    /**
     * Fallback image rasterized from a scooter charge drawable with the constructor context.
     */
    private fun setUnknownIcon(): BitmapDescriptor = getBitmapFromVectorDescriptor(context,
        R.drawable.ic_high_charge_6_scooter_marker
    )

    /**
     * Each MarkerChargeState maps its own image drawable under a full-size, non-highlighted
     * Scooter key. These are the only entries getFreeMarker can hit.
     */
    private fun generateFreeChargeStateMarkers() {
        for (chargeState in MarkerChargeState.values()) {
            val getMarkerState =
                VehicleMarkerStateFree(
                    isFullSize = true,
                    chargeState = chargeState,
                    vehicleType = VehicleModel.Type.Scooter,
                    isHighlighted = false
                )
            freeVehicleMarkerImageCache[getMarkerState] = getBitmapFromVectorDescriptor(
                App.context,
                chargeState.image
            )
        }

    }

    /**
     * A false return from setMapStyle, meaning the JSON failed to parse, is only logged. A missing
     * raw resource is caught and logged. Other exceptions propagate to the caller.
     */
    fun setMapCustomStyle(googleMap: GoogleMap) {
        try {
            val success = googleMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    context, R.raw.map_style
                )
            )
            if (!success) {
                Log.e("Map style error", "Style parsing failed.")
            }
        } catch (e: Resources.NotFoundException) {
            Log.e("Map style error", "Can't find style. Error: ", e)
        }
    }
}
