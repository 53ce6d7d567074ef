/*
 * Draws and maintains the objects on a Google Map: vehicle and city markers, parking and zone
 * markers, zone polygons, and a dark overlay covering almost the whole world with holes cut where
 * end zones lie. init asks the map fragment for the map, and onMapReady configures it, draws the
 * first overlay, asks the presenter for cities and starts a coroutine driven by camera-idle
 * events. Later presenter calls add map objects, many of them hidden, into typed lists; the show,
 * set and change methods then toggle visibility or restyle those lists without recreating the
 * objects. Rented-vehicle updates share lastSelectParking and rentedWithZones to decide which
 * parking polygons stay drawn. Most methods read the lateinit map and so need onMapReady to have
 * run first; only setCamera, moveZoomCamera and setMapPadding check for it.
 */
package ru.altavan.app.ui.main.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.VisibleRegion
import com.google.maps.android.PolyUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.withAlpha
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.util.PolygonExtracter
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.toDp
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.CityResponse
import ru.altavan.app.data.api.model.EndRulesType
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.MarkerChargeState
import ru.altavan.app.data.api.model.SocketVehicleLocationResponse
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.VehicleMarkerStateFree
import ru.altavan.app.data.api.model.VehicleMarkerStateRented
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.api.model.VehicleResponse
import ru.altavan.app.data.api.model.ZoneEntriesResponse
import ru.altavan.app.ui.main.map.data.FadeLevel
import ru.altavan.app.ui.main.map.data.MapMarkerRenderer
import ru.altavan.app.ui.main.map.data.VehicleMarkerState
import ru.altavan.app.ui.main.map.domain.MapInteractor
import ru.altavan.app.utils.getBitmapFromVector
import ru.altavan.app.utils.getColorWithAlpha
import kotlin.math.pow

/**
 * Acts as the map's ready, marker-click and map-click callback, and launches its coroutines in the
 * lifecycle scope it is given. Because of that delegation, coroutines it starts are tied to that
 * scope, and mapJob is also cancelled in onDestroy.
 */
class MapProviderImpl(
    private val appContext: Context,
    private val activity: AppCompatActivity,
    private val mapInteractor: MapInteractor,
    lifecycleScope: LifecycleCoroutineScope
) : MapProvider, OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
    CoroutineScope by lifecycleScope {

    /**
     * Set by init; every click handler and onMapReady forwards to it, so init must come before any
     * map callback.
     */
    internal lateinit var presenter: MapContract.Presenter

    /**
     * Assigned only in onMapReady; any access before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var map: GoogleMap
    private lateinit var mapMarkerRenderer: MapMarkerRenderer

    /**
     * Captured once in onMapReady from the camera's projection at that moment.
     */
    internal lateinit var mapVisibleRegion: VisibleRegion
    internal lateinit var mapVisibleBounds: LatLngBounds
    /**
     * Cleared in init and set to true in onMapReady only after the visible region has been
     * captured.
     */
    private var isGoogleMapReady = false

    internal var mapVisibleAreaVertex: List<LatLng> = emptyList()
    /**
     * Model type of the last vehicle selected by tapping its marker at zoom 14 or above.
     */
    private var vehicleType = VehicleModel.Type.FreeFloat
    private var fogPolygon: Polygon? = null
    /**
     * Shared options for the overlay polygon: initWarFog fills its outer ring, makeFogOfWar adds
     * holes to it and redraws the polygon from it.
     */
    internal var fogPolygonOptions = PolygonOptions()

    /**
     * Markers from addParkingMarker, hidden when added and toggled as a group by
     * showParkingMarkers.
     */
    private var parkingMarkers = mutableListOf<Marker>()

    /**
     * Markers of rented vehicles, drawn at zIndex 2; updateRentedVehicle moves them by identifier.
     */
    private var orderedMarkers = mutableListOf<Marker>()
    /**
     * Markers of free vehicles, drawn at zIndex 1; each tag holds its Vehicle, which later code
     * casts back without checking.
     */
    private var vehicleMarkers = mutableListOf<Marker>()
    private var cityMarkers = mutableListOf<Marker>()
    /**
     * Speed-limit, no-go and alarm polygons; onMapClick hit-tests against these, and
     * showZonePolygons toggles them.
     */
    private val zonePolygons = mutableListOf<Polygon>()
    internal val zoneMarkers = mutableListOf<Marker>()
    /**
     * Parking polygons drawn for the zone last tapped and for zones holding rented vehicles; each
     * tag holds its ZoneEntriesResponse so entries can be found by zone id.
     */
    private val parkingPolygons = mutableListOf<Polygon>()
    /**
     * Regular end-zone polygons from addRegularZone, restyled by changeEndZonesColors and toggled
     * together with the overlay.
     */
    private val endZonePolygons = mutableListOf<Polygon>()


    /**
     * Zone id of the parking polygon drawn by the last tap on a zone marker; cleared when a rented
     * vehicle enters a non-restricted end zone.
     */
    private var lastSelectParking: String? = null
    /**
     * Maps a rented vehicle's identifier to the id of the end zone it was last reported in.
     * Several vehicles may share one zone id, and that zone's polygon stays drawn until the last
     * of them leaves.
     */
    private val rentedWithZones = HashMap<String, String>()

    private var mapJob: Job? = null

    companion object {
        private const val SAMPLE_MAP_TIME = 1000L
    }

    /**
     * Stores the presenter and requests the map asynchronously. If no SupportMapFragment sits
     * under R.id.mapView, the safe cast yields null and onMapReady is never called.
     */
    override fun init(presenter: MapContract.Presenter) {
        this.presenter = presenter
        isGoogleMapReady = false
        (activity.supportFragmentManager.findFragmentById(R.id.mapView) as? SupportMapFragment)?.getMapAsync(
            this
        )

    }

    @SuppressLint("PotentialBehaviorOverride", "UseCompatLoadingForDrawables")
    override fun onMapReady(googleMap: GoogleMap) {
        // The renderer needs the activity to build icons, and it is created here before any marker
        // method can run.
        mapMarkerRenderer = MapMarkerRenderer(activity)
        mapMarkerRenderer.setMapCustomStyle(googleMap)



        map = googleMap

        // Left padding comes from a dimension resource and bottom padding is 24 converted by toDp;
        // setMapPadding can replace these later.
        map.setPadding(
            App.context.resources.getDimension(R.dimen.small_button_margin).toInt(),
            0, 0, 24.toDp()
        )
        // Runs before mapVisibleRegion and isGoogleMapReady are set, so anything the presenter
        // does synchronously here still sees the flag as false.
        presenter.onMapReady()

        mapVisibleRegion = map.projection.visibleRegion
        mapVisibleBounds = mapVisibleRegion.latLngBounds
        isGoogleMapReady = true

        map.uiSettings.isMyLocationButtonEnabled = false
        map.uiSettings.isCompassEnabled = false

        // Caps zooming at level 20, which also limits the zoom-in button below.
        map.setMaxZoomPreference(20F)

        // Both listeners are this object, so taps go through onMarkerClick and onMapClick.
        map.setOnMarkerClickListener(this)
        map.setOnMapClickListener(this)

        // The overlay is drawn before any zones arrive, so the whole map starts covered until
        // addEndZones cuts holes.
        initWarFog()
        presenter.getCityMarkers()

        // Each camera-idle event pushes a placeholder value into this flow; only the arrival of an
        // event matters to the observer.
        val cameraUpdateFlow = MutableSharedFlow<Int>()

        // Camera idle events are throttled before the visible area is refreshed and the presenter
        // loads the zones and vehicles in view
        mapJob = launch(Dispatchers.IO) {
            MapReadyObserver(cameraUpdateFlow, this@MapProviderImpl).observe()
        }

        // Each idle event launches its own short coroutine so the listener, called on the main
        // thread, does not suspend while emitting.
        map.setOnCameraIdleListener {
            launch(Dispatchers.IO) {
                cameraUpdateFlow.emit(0)
            }
        }

        showZoomLevelInDebug()


        // The zoom buttons step one level relative to the current camera zoom and animate there,
        // bounded by the max zoom preference.
        activity.findViewById<ImageView>(R.id.zoomPlusButton).setOnClickListener {
            map.animateCamera(CameraUpdateFactory.zoomTo(map.cameraPosition.zoom + 1F))
        }

        activity.findViewById<ImageView>(R.id.zoomMinusButton).setOnClickListener {
            map.animateCamera(CameraUpdateFactory.zoomTo(map.cameraPosition.zoom - 1F))
        }
    }

    @Suppress("MagicNumber")
    @SuppressLint("SetTextI18n")
    private fun showZoomLevelInDebug() {
        // With this flag false the periodic zoom readout is never started.
        val debug = false
        if (debug) {
            launchPeriodicAsync(SAMPLE_MAP_TIME) {
                activity.findViewById<AppCompatTextView>(R.id.zoomLevelInfo).text =
                    map.cameraPosition.zoom.toString()
            }
        }
    }

    /**
     * Notifies the presenter of every tap first, then looks for the first zone polygon containing
     * the point and, if its tag is a zone, reports that zone. The containment test uses the
     * polygon's points with geodesic set to false and ignores whether the polygon is visible, so
     * hidden zone polygons still catch taps.
     */
    override fun onMapClick(coord: LatLng) {
        presenter.onMapClick()
        zonePolygons.firstOrNull {
            PolyUtil.containsLocation(coord, it.points, false)
        }?.let {
            (it.tag as? ZoneEntriesResponse)?.let { zone ->
                presenter.onEndZoneClicked(zone)
            }
        }
    }


    /**
     * Dispatches on the marker's tag type. Returning true consumes the click, which stops the
     * map's default centering and info window; an unrecognised tag returns false so the default
     * runs. A marker with a null tag also returns true.
     */
    @SuppressLint("PotentialBehaviorOverride")
    override fun onMarkerClick(marker: Marker): Boolean {
        marker.tag?.let {
            when (it) {
                is ZoneEntriesResponse -> onZoneMarkerClicked(it)
                is CityResponse.City -> onCityMarkerClicked(it)
                is Vehicle -> onVehicleMarkerClicked(it)
                else -> return false
            }
        }
        return true
    }

    /**
     * Restricted, alarm and speed-limit zones are reported as end-zone clicks; other zones with an
     * end rule show their parking details and draw the parking polygon. Zones with none of these
     * flags and no end rule do nothing.
     */
    private fun onZoneMarkerClicked(zoneData: ZoneEntriesResponse) {
        if (zoneData.restricted || zoneData.alarmMode || zoneData.speedLimitMode) {
            presenter.onEndZoneClicked(zoneData)
        } else if (zoneData.endRule != null) {
            presenter.showParkingZone(zoneData)
            addParkingZonePolygon(zoneData)
        }
    }

    /**
     * Cities without a location are ignored; otherwise the camera animates to the city at the zoom
     * level from the interactor.
     */
    private fun onCityMarkerClicked(city: CityResponse.City) {
        city.location?.let {
            focusArea(it, mapInteractor.getCityZoomLevel())
        }
    }

    /**
     * Below zoom 14 a tap only zooms in on the vehicle. For example, at zoom 12 the camera
     * animates to the vehicle at zoom 16 and the presenter is not told; at zoom 15 the vehicle is
     * selected and the camera recenters on it at zoom 15.
     */
    private fun onVehicleMarkerClicked(vehicle: Vehicle) {
        val zoom = map.cameraPosition.zoom
        if (zoom >= 14f) {
            vehicleType = vehicle.model.type
            presenter.onVehicleClick(vehicle)
            map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    vehicle.vehicleInfo.location.toLatLng(),
                    zoom
                )
            )
        } else {
            map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    vehicle.vehicleInfo.location.toLatLng(),
                    16f
                )
            )
        }
    }

    /**
     * Draws the parking polygon for a tapped zone and swaps it in for the previously selected one.
     * The color block returns early, drawing nothing, when the zone has no end rule, is already
     * the selected zone, or is already held by a rented vehicle in rentedWithZones.
     */
    private fun addParkingZonePolygon(zoneData: ZoneEntriesResponse) {

        val color = when (val endRule = zoneData.endRule) {
            null -> return
            else -> {
                if (zoneData.id != lastSelectParking && !rentedWithZones.containsValue(zoneData.id)) {
                    // CREDIT rules with a positive value100 get the bonus color, other CREDIT
                    // rules the use color, and every other rule type the not-for-bike color;
                    // stroke and fill then use the same color.
                    val colorRes = when (endRule.type) {
                        EndRulesType.CREDIT -> {
                            if (endRule.value.value100 > 0) {
                                R.color.zone_bonus_stroke_color
                            } else {
                                R.color.zone_use_stroke_color
                            }
                        }

                        else -> R.color.zone_not_for_bike_stroke_color
                    }
                    ContextCompat.getColor(appContext, colorRes)
                } else {
                    return
                }
            }
        }

        // The new polygon is added first and the old selection is found afterwards by matching
        // lastSelectParking, which still holds the previous id at that point.
        map.addPolygon(PolygonOptions().addAll(zoneData.coordinates.map { it.toLatLng() })).apply {
            strokeColor = color
            fillColor = color
            strokeWidth = 5f
            tag = zoneData
        }.also { newPolygon ->
            parkingPolygons.firstOrNull {
                (it.tag as? ZoneEntriesResponse)?.id == lastSelectParking
            }?.let {
                // The old polygon is removed both from the map and from parkingPolygons so the
                // list does not keep dead entries.
                it.remove()
                parkingPolygons.remove(it)
            }
            parkingPolygons.add(newPolygon)

            // Updating the id last keeps the lookup above pointed at the previous selection.
            lastSelectParking = zoneData.id

        }
    }

    /**
     * Builds the outer ring of the overlay as twelve vertices at latitudes 85, 0 and -85 and
     * longitudes out to plus or minus 179.9, tracing almost the whole map. Neighbouring vertices
     * are never more than 90 degrees of longitude apart. The start alpha comes from the
     * interactor.
     */
    private fun initWarFog() {
        val fogAlpha = mapInteractor.getStartWarForAlpha()
        val fogColor = ContextCompat.getColor(appContext, R.color.design_black)

        val DEGREE_30 = 85.0

        fogPolygonOptions.addAll(
            arrayListOf(
                LatLng(DEGREE_30, 90.0),
                LatLng(DEGREE_30, 0.1),
                LatLng(DEGREE_30, -90.0),
                LatLng(DEGREE_30, -179.9),
                LatLng(0.0, -179.9),
                LatLng(-DEGREE_30, -179.9),
                LatLng(-DEGREE_30, -90.0),
                LatLng(-DEGREE_30, 0.1),
                LatLng(-DEGREE_30, 90.0),
                LatLng(-DEGREE_30, 179.9),
                LatLng(0.0, 179.9),
                LatLng(DEGREE_30, 179.9)
            )
        )

        // The polygon is created from the shared options and colored afterwards, so the options
        // themselves carry no fill or stroke color.
        fogPolygon = map.addPolygon(fogPolygonOptions)

        fogPolygon?.apply {
            fillColor = fogColor.withAlpha(fogAlpha)
            strokeColor = fogColor.withAlpha(fogAlpha)
            // Zero-length dash and gap entries are set as the stroke pattern.
            strokePattern = listOf(Dash(0f), Gap(0f))
        }
    }

    /**
     * Animates only when the map fragment currently has a view; the !! throws if no fragment is
     * registered under R.id.mapView. A null zoomLevel keeps the current zoom.
     */
    override fun focusArea(centerCoordinates: MapCoordinates, zoomLevel: Int?) {
        if (activity.supportFragmentManager.findFragmentById(R.id.mapView)!!.view != null) {
            map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        centerCoordinates.latitude,
                        centerCoordinates.longitude
                    ),
                    zoomLevel?.toFloat() ?: map.cameraPosition.zoom
                )
            )
        }
    }

    /**
     * Cancels only the camera-observer job; the other coroutines launched here follow the
     * lifecycle scope.
     */
    override fun onDestroy() {
        mapJob?.cancel()
    }

    /**
     * Removes the current overlay at once, then on the main thread recomputes it with holes and
     * adds each zone's polygons and markers. Zone kinds are checked in order restricted, speed
     * limit, alarm, end rule, so a zone with several flags is drawn only as the first kind that
     * matches. Regular zones get both a parking marker and an end-zone polygon.
     */
    override fun addEndZones(zones: List<ZoneEntriesResponse>, fade: FadeLevel.Fade) {
        fogPolygon?.remove()
        launch(Dispatchers.Main) {
            makeFogOfWar(zones, fade)
            zones.forEach { zone ->
                when {
                    zone.restricted -> addNoGoZone(zone)
                    zone.speedLimitMode -> addSpeedLimitZone(zone)
                    zone.alarmMode -> addNoParkingZone(zone)
                    zone.endRule != null -> {
                        addParkingMarker(zone)
                        addRegularZone(zone, fade)
                    }
                }
                // Every zone is offered a large zone marker; only restricted, alarm and
                // speed-limit zones produce one, and it starts hidden until showZonePolygons turns
                // it on.
                getZoneMarkerOptions(zone, false)?.let { options ->
                    map.addMarker(options.visible(false))!!.apply {
                        tag = zone
                    }.also {
                        zoneMarkers.add(it)
                    }
                }
            }
        }
    }

    /**
     * Turns every end zone into a JTS polygon, unions them so overlapping zones merge into one
     * shape, and extracts the resulting polygons as LatLng lists. JTS builds each polygon from a
     * closed ring, so a zone whose coordinates are not closed or have fewer than four points makes
     * createPolygon throw.
     */
    private fun getHolePolygons(endZones: List<ZoneEntriesResponse>): List<List<LatLng>> {
        val shapeFactory = GeometryFactory()
        val shapes = endZones.map { zone ->
            shapeFactory.createPolygon(zone.coordinates.map { it.toCoordinates() }.toTypedArray())
        }
        val geometry = shapeFactory.buildGeometry(shapes)
        val polygons = geometry.union()
        return PolygonExtracter.getPolygons(polygons)
            .mapNotNull { it as? org.locationtech.jts.geom.Polygon }
            .map { polygon ->
                polygon.coordinates.map { LatLng(it.x, it.y) }
            }
    }

    /**
     * The union runs on the IO dispatcher because it can be heavy; the map work then switches back
     * to the main thread, where the map must be touched.
     */
    internal suspend fun makeFogOfWar(
        endZones: List<ZoneEntriesResponse>,
        zoomConfig: FadeLevel.Fade
    ) = withContext(Dispatchers.IO) {
        val bgColor = ContextCompat.getColor(appContext, R.color.black)

        val holes = getHolePolygons(endZones)

        // Each extracted shape becomes a hole in the shared options; the old polygon is removed
        // and a new one is drawn from them with alphaOut applied to black.
        withContext(Dispatchers.Main) {
            holes.forEach {
                fogPolygonOptions.addHole(it)
            }
            fogPolygon?.remove()
            fogPolygon = map.addPolygon(fogPolygonOptions)
                .apply {
                    fillColor = getColorWithAlpha(bgColor, zoomConfig.alphaOut)
                }
        }
    }

    /**
     * Regular end zones are drawn in purple with alphaInside fill and start hidden;
     * setVisibleEndZonesPolygons shows them together with the overlay.
     */
    internal fun addRegularZone(data: ZoneEntriesResponse, zoomConfig: FadeLevel.Fade) {
        val zoneColor = ContextCompat.getColor(appContext, R.color.purple)
        val latLng = data.coordinates.map { it.toLatLng() }
        val polygon = PolygonOptions()
            .strokeColor(zoneColor)
            .fillColor(getColorWithAlpha(zoneColor, zoomConfig.alphaInside))
            .strokeWidth(5f)
            .visible(false)
            .addAll(latLng)
        map.addPolygon(polygon).apply {
            tag = data
        }.also {
            endZonePolygons.add(it)
        }
    }

    /**
     * Speed-limit zones get a dashed outline of 10-pixel gaps and dashes and start hidden; as
     * members of zonePolygons they respond to map taps and showZonePolygons.
     */
    internal fun addSpeedLimitZone(data: ZoneEntriesResponse) {
        val stroke = ContextCompat.getColor(appContext, R.color.zone_low_speed_stroke)
        val fill = ContextCompat.getColor(appContext, R.color.zone_low_speed_fill)
        val latLng = data.coordinates.map { it.toLatLng() }
        val polygon = PolygonOptions()
            .strokeColor(stroke)
            .fillColor(fill)
            .strokeWidth(5f)
            .strokePattern(listOf(Gap(10f), Dash(10f)))
            .visible(false)
            .addAll(latLng)
        map.addPolygon(polygon).apply {
            tag = data
        }.also {
            zonePolygons.add(it)
        }
    }

    /**
     * Restricted zones use the restricted colors, start hidden and join zonePolygons like the
     * speed-limit zones.
     */
    internal fun addNoGoZone(data: ZoneEntriesResponse) {
        val stroke = ContextCompat.getColor(appContext, R.color.zone_restricted_stroke)
        val fill = ContextCompat.getColor(appContext, R.color.zone_restricted_fill)
        val latLng = data.coordinates.map { it.toLatLng() }
        val polygon = PolygonOptions()
            .strokeColor(stroke)
            .fillColor(fill)
            .strokeWidth(5f)
            .visible(false)
            .addAll(latLng)
        map.addPolygon(polygon).apply {
            tag = data
        }.also {
            zonePolygons.add(it)
        }
    }

    /**
     * Alarm zones are styled after the polygon is added rather than through the options; the end
     * state matches the other zone kinds: hidden, tagged and stored in zonePolygons.
     */
    internal fun addNoParkingZone(data: ZoneEntriesResponse) {
        val latLng = data.coordinates.map { it.toLatLng() }
        map.addPolygon(PolygonOptions().addAll(latLng)).apply {
            strokeColor = ContextCompat.getColor(appContext, R.color.zone_alarm_stroke)
            fillColor = ContextCompat.getColor(appContext, R.color.zone_alarm_fill)
            strokeWidth = 5f
            isVisible = false
            tag = data
        }.also {
            zonePolygons.add(it)
        }
    }

    /**
     * Renders an inflated view to a bitmap for use as a marker icon. It measures and lays out the
     * view against the display's pixel size, then draws it into an ARGB_8888 bitmap sized to the
     * measured width and height.
     */
    private fun createBitmapFromView(view: View): Bitmap {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.measure(
            displayMetrics.widthPixels, displayMetrics.heightPixels
        )
        view.layout(
            0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels
        )
        val bitmap = Bitmap.createBitmap(
            view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Picks the parking icon by rule type: CREDIT with positive value100 gets the bonus icon,
     * other CREDIT the sample icon, DEBIT the penalty icon. Any other type or a missing rule
     * yields no marker. Markers are placed at the zone center and start hidden.
     */
    internal fun addParkingMarker(data: ZoneEntriesResponse) {
        when (data.endRule?.type) {
            EndRulesType.CREDIT -> {
                val drawable =
                    if (data.endRule!!.value.value100 > 0) {
                        R.drawable.ic_bonus_parking
                    } else {
                        R.drawable.ic_sample_parking
                    }
                BitmapDescriptorFactory.fromBitmap(getBitmapFromVector(appContext, drawable))
            }
            EndRulesType.DEBIT -> BitmapDescriptorFactory.fromBitmap(
                getBitmapFromVector(appContext, 
                    R.drawable.ic_penalty_parking
                )
            )
            else -> null
        }?.let {
            MarkerOptions().icon(it).position(data.center.toLatLng())
        }?.let {
            map.addMarker(it)!!.apply {
                tag = data
                isVisible = false
            }.also { newMarker ->
                parkingMarkers.add(newMarker)
            }
        }
    }

    /**
     * Applies one visibility to every parking marker.
     */
    override fun showParkingMarkers(needShowEndZoneMarkers: Boolean) {
        parkingMarkers.forEach { it.isVisible = needShowEndZoneMarkers }
    }

    /**
     * Reapplies the fade: overlay fill and stroke take alphaOut over black, and each end-zone
     * polygon takes alphaInside over purple with a full purple stroke of width 5.
     */
    override fun changeEndZonesColors(fade: FadeLevel.Fade) {
        val colorStroke = ContextCompat.getColor(appContext, R.color.purple)
        val fogColor = ContextCompat.getColor(appContext, R.color.black)
        fogPolygon?.fillColor = getColorWithAlpha(fogColor, fade.alphaOut)
        fogPolygon?.strokeColor = getColorWithAlpha(fogColor, fade.alphaOut)
        endZonePolygons.forEach {
            it.fillColor = getColorWithAlpha(colorStroke, fade.alphaInside)
            it.strokeWidth = 5f
            it.strokeColor = colorStroke
        }
    }

    /**
     * The overlay and regular end-zone polygons share one visibility switch; zone and parking
     * polygons are not affected.
     */
    override fun setVisibleEndZonesPolygons(visible: Boolean) {
        fogPolygon?.isVisible = visible
        endZonePolygons.forEach {
            it.isVisible = visible
        }
    }

    /**
     * Moves the rented vehicle's marker and keeps the parking polygons in step with the zone the
     * vehicle is in. A location with latitude or longitude exactly 0.0 is skipped. The marker
     * lookup casts every tag in orderedMarkers to Vehicle.
     */
    override fun updateRentedVehicle(
        vehicleLocationResponse: SocketVehicleLocationResponse,
        endZone: ZoneEntriesResponse?
    ) {
        vehicleLocationResponse.location.run {
            if (latitude != 0.0 && longitude != 0.0) {
                orderedMarkers.firstOrNull {
                    (it.tag as Vehicle).vehicleInfo.identifier == vehicleLocationResponse.bikeIdentifier
                }?.let { marker ->
                    marker.position = LatLng(latitude, longitude)
                }
            }
        }
        // Entering a non-restricted end zone clears the tapped parking selection, then releases
        // the vehicle's previous zone before recording the new one.
        if (endZone != null && !endZone.restricted) {
            parkingPolygons.firstOrNull {
                (it.tag as? ZoneEntriesResponse)?.id == lastSelectParking
            }?.remove()
            lastSelectParking = null
            val oldId = rentedWithZones[vehicleLocationResponse.bikeIdentifier] ?: ""
            // Releasing the old zone: if no other vehicle maps to the same zone id, its polygon is
            // taken off the map; the vehicle's own entry is removed either way. For example, with
            // A and B both in zone Z, moving A keeps Z drawn because B still holds it.
            rentedWithZones.filter {
                it.value == oldId && it.key != vehicleLocationResponse.bikeIdentifier
            }.run {
                if (isEmpty()) {
                    rentedWithZones.remove(vehicleLocationResponse.bikeIdentifier)
                    parkingPolygons.firstOrNull {
                        (it.tag as? ZoneEntriesResponse)?.id == oldId
                    }?.remove()
                } else {
                    rentedWithZones.remove(vehicleLocationResponse.bikeIdentifier)
                }
            }
            // When another vehicle already maps to the new zone, its polygon is already drawn, so
            // only the mapping is recorded; otherwise the mapping is recorded and the polygon is
            // drawn.
            if (rentedWithZones.containsValue(endZone.id)) {
                rentedWithZones[vehicleLocationResponse.bikeIdentifier] = endZone.id
            } else {
                rentedWithZones[vehicleLocationResponse.bikeIdentifier] = endZone.id

                // Same color choice as addParkingZonePolygon: bonus for CREDIT with positive
                // value100, use for other CREDIT, not-for-bike otherwise.
                val color = when (endZone.endRule?.type) {
                    EndRulesType.CREDIT -> {
                        if (endZone.endRule!!.value.value100 > 0) {
                            R.color.zone_bonus_stroke_color
                        } else {
                            R.color.zone_use_stroke_color
                        }
                    }
                    else -> R.color.zone_not_for_bike_stroke_color
                }

                map.addPolygon(
                    PolygonOptions()
                        .addAll(endZone.coordinates.map { it.toLatLng() })
                ).apply {
                    strokeColor = ContextCompat.getColor(appContext, color)
                    fillColor = ContextCompat.getColor(appContext, color)
                    strokeWidth = 5f
                    tag = endZone
                }.also {
                    parkingPolygons.add(it)
                }
            }
        } else {
            // Outside any end zone, or inside a restricted one, the vehicle only releases its
            // previous zone, using the same shared-or-remove rule.
            val oldId = rentedWithZones[vehicleLocationResponse.bikeIdentifier] ?: ""
            rentedWithZones.filter {
                it.value == oldId && it.key != vehicleLocationResponse.bikeIdentifier
            }.run {
                if (isEmpty()) {
                    rentedWithZones.remove(vehicleLocationResponse.bikeIdentifier)
                    parkingPolygons.firstOrNull {
                        (it.tag as? ZoneEntriesResponse)?.id == oldId
                    }?.remove()
                } else {
                    rentedWithZones.remove(vehicleLocationResponse.bikeIdentifier)
                }
            }
        }
    }

    /**
     * Redraws a free vehicle's marker with the full-size highlighted icon and raises it to zIndex
     * 2 so it draws above the other free markers at 1. The marker is found by tag equality with
     * the given vehicle; no match does nothing.
     */
    override fun highlightVehicle(vehicle: Vehicle) {
        val vehicleType = vehicle.model.type
        val charge = vehicle.vehicleInfo.charge.batteryPercent
        val vehicleNumber = vehicle.vehicleInfo.identifier
        val chargeState = MarkerChargeState.resolveState(vehicle.model.type, charge)
        vehicleMarkers.firstOrNull { it.tag == vehicle }?.apply {
            setIcon(mapMarkerRenderer.getFreeMarker(
                VehicleMarkerStateFree(
                    vehicleNumber = vehicleNumber,
                    isFullSize = true,
                    chargeState = chargeState,
                    vehicleType = vehicleType,
                    isHighlighted = true
                )
            ))
            zIndex = 2f
        }
    }

    /**
     * Restores the unhighlighted icon at full size only when the marker state is FullSize,
     * otherwise at the small size.
     */
    override fun removeVehicleHighlight(
        markerState: VehicleMarkerState,
        vehicle: Vehicle
    ) {
        val isLarge = markerState == VehicleMarkerState.FullSize
        vehicleMarkers.firstOrNull { it.tag == vehicle }?.apply {
            setIcon(mapMarkerRenderer.getFreeMarker(
                VehicleMarkerStateFree(
                    vehicle.vehicleInfo.identifier, isLarge,
                    MarkerChargeState
                        .resolveState(vehicle.model.type, vehicle.vehicleInfo.charge.batteryPercent),
                    vehicle.model.type,
                    false
                )
            ))
        }
    }

    /**
     * Appends one marker per free vehicle and one per non-null rented vehicle; existing markers
     * stay unless removeVehicleMarkers ran before. Free markers sit at zIndex 1 and are hidden
     * when the state is None, while rented markers sit at zIndex 2 and are always visible. Both
     * anchor horizontally at the icon's center and at 0.654 of its height.
     */
    override fun showVehiclesOnMap(
        vehicles: List<Vehicle>,
        rentedVehicles: Array<Vehicle?>,
        state: VehicleMarkerState
    ) {
        val isLarge = state == VehicleMarkerState.FullSize
        vehicles.forEach {
            val marker = mapMarkerRenderer.getFreeMarker(
                VehicleMarkerStateFree(
                    vehicleNumber = it.vehicleInfo.identifier,
                    isFullSize = isLarge,
                    vehicleType = it.model.type,
                    isHighlighted = false
                )
            )
            val pos = LatLng(it.vehicleInfo.location.latitude, it.vehicleInfo.location.longitude)
            map.addMarker(
                MarkerOptions().icon(marker).position(pos).zIndex(1F)
                    .anchor(0.5f, 0.654f)
            )!!
                .apply {
                    tag = it
                    isVisible = state != VehicleMarkerState.None
                }
                .also {
                    vehicleMarkers.add(it)
                }
        }
        rentedVehicles.filterNotNull().forEach {
            val marker = mapMarkerRenderer.getRentedMarker(
                VehicleMarkerStateRented(
                    it.vehicleInfo.identifier,
                    MarkerChargeState.resolveState(
                        it.model.type,
                        it.vehicleInfo.charge.batteryPercent
                    ),
                    it.model.type,
                    VehicleMarkerStateRented.State.fromActivityStatus(it.vehicleInfo.status)
                )
            )
            val pos = LatLng(it.vehicleInfo.location.latitude, it.vehicleInfo.location.longitude)
            map.addMarker(
                MarkerOptions().icon(marker).position(pos).zIndex(2F).anchor(0.5f, 0.654f)
            )!!.apply {
                tag = it
                isVisible = true
            }.also {
                orderedMarkers.add(it)
            }
        }
    }

    /**
     * Keeps the free-vehicle markers in step with one vehicle's state. Available states add a
     * marker only when none exists with the same identifier, so repeated updates do not stack
     * duplicates. Unavailable or a null state removes the marker; any other state leaves it as it
     * is.
     */
    override fun updateVehicleState(
        vehicleInfo: Vehicle,
        selectedVehicles: Array<Vehicle?>,
        vehicleMarkersState: VehicleMarkerState
    ) {
        when (vehicleInfo.vehicleInfo.state) {
            VehicleResponse.State.Available,
            VehicleResponse.State.AvailableViaBluetooth -> {
                vehicleMarkers.none { (it.tag as Vehicle).vehicleInfo.identifier == vehicleInfo.vehicleInfo.identifier }
                    .apply {
                        if (this) {
                            val isLarge = vehicleMarkersState == VehicleMarkerState.FullSize
                            val marker = mapMarkerRenderer.getFreeMarker(
                                VehicleMarkerStateFree(
                                    vehicleInfo.vehicleInfo.identifier,
                                    isLarge,
                                    MarkerChargeState.resolveState(
                                        vehicleInfo.model.type,
                                        vehicleInfo.vehicleInfo.charge.batteryPercent
                                    ),
                                    vehicleInfo.model.type,
                                    false
                                )
                            )
                            val pos = LatLng(
                                vehicleInfo.vehicleInfo.location.latitude,
                                vehicleInfo.vehicleInfo.location.longitude
                            )
                            map.addMarker(
                                MarkerOptions().icon(marker).position(pos).zIndex(1f)
                                    .anchor(0.5f, 0.654f)
                            )!!
                                .apply {
                                    tag = vehicleInfo
                                    isVisible = vehicleMarkersState != VehicleMarkerState.None
                                }
                                .also {
                                    vehicleMarkers.add(it)
                                }
                        }
                    }
            }
            VehicleResponse.State.Unavailable, null -> {
                vehicleMarkers.firstOrNull { (it.tag as Vehicle).vehicleInfo.identifier == vehicleInfo.vehicleInfo.identifier }
                    ?.let {
                        it.remove()
                        vehicleMarkers.remove(it)
                    }
            }
            else -> Unit
        }
    }

    /**
     * Clears free and rented markers both from the map and from their lists so later lookups start
     * empty.
     */
    override fun removeVehicleMarkers() {
        vehicleMarkers.forEach { it.remove() }
        vehicleMarkers.clear()
        orderedMarkers.forEach { it.remove() }
        orderedMarkers.clear()
    }

    /**
     * Removes every parking polygon; rentedWithZones and lastSelectParking are left as they are.
     */
    override fun removeEndZones() {
        parkingPolygons.forEach { it.remove() }
        parkingPolygons.clear()
    }

    /**
     * FullSize shows free markers with their number and charge, Minimized shows a compact free
     * icon built from the vehicle type only, and both refresh the rented markers' icons. None
     * hides free markers only; rented markers keep their visibility.
     */
    override fun showVehicleMarkers(vehicleMarkersState: VehicleMarkerState) {
        when (vehicleMarkersState) {
            VehicleMarkerState.FullSize -> {
                vehicleMarkers.forEach { marker ->
                    (marker.tag as Vehicle).let { vehicle ->
                        marker.isVisible = true
                        marker.setIcon(mapMarkerRenderer.getFreeMarker(
                            VehicleMarkerStateFree(
                                vehicle.vehicleInfo.identifier, true,
                                MarkerChargeState
                                    .resolveState(vehicle.model.type, vehicle.vehicleInfo.charge.batteryPercent),
                                vehicle.model.type, false
                            )
                        ))
                    }
                }
                orderedMarkers.forEach { marker ->
                    (marker.tag as Vehicle).let { vehicle ->
                        marker.isVisible = true
                        marker.setIcon(mapMarkerRenderer.getRentedMarker(
                            VehicleMarkerStateRented(
                                vehicle.vehicleInfo.identifier,
                                MarkerChargeState.resolveState(
                                    vehicle.model.type,
                                    vehicle.vehicleInfo.charge.batteryPercent
                                ),
                                vehicle.model.type,
                                VehicleMarkerStateRented.State.fromActivityStatus(vehicle.vehicleInfo.status)
                            )
                        ))
                    }
                }
            }
            VehicleMarkerState.Minimized -> {
                vehicleMarkers.forEach { marker ->
                    marker.isVisible = true
                    marker.setIcon(mapMarkerRenderer.getFreeMarker(
                        VehicleMarkerStateFree(
                            isFullSize = false,
                            vehicleType = (marker.tag as Vehicle).model.type,
                            isHighlighted = false
                        )
                    ))
                }
                orderedMarkers.forEach { marker ->
                    (marker.tag as Vehicle).let { vehicle ->
                        marker.isVisible = true
                        marker.setIcon(mapMarkerRenderer.getRentedMarker(
                            VehicleMarkerStateRented(
                                vehicle.vehicleInfo.identifier,
                                MarkerChargeState.resolveState(
                                    vehicle.model.type,
                                    vehicle.vehicleInfo.charge.batteryPercent
                                ),
                                vehicle.model.type,
                                VehicleMarkerStateRented.State.fromActivityStatus(vehicle.vehicleInfo.status)
                            )
                        ))
                    }
                }
            }
            VehicleMarkerState.None -> {
                vehicleMarkers.forEach { it.isVisible = false }
            }
        }
    }

    /**
     * Cities missing a name or location are skipped; the rest get a marker with a generated name
     * icon, hidden until showCityMarkers.
     */
    override fun addCityMarkers(cities: List<CityResponse.City>) {
        cities.forEach {
            val cityName = it.name
            val cityLatLng = it.location?.toLatLng()

            if (cityName != null && cityLatLng != null) {
                map.addMarker(
                    MarkerOptions().icon(
                        mapMarkerRenderer.generateCityMarker(
                            cityName
                        )
                    ).position(cityLatLng).visible(false)
                )!!.apply {
                    tag = it
                }.also {
                    cityMarkers.add(it)
                }
            }
        }
    }

    override fun showCityMarkers(show: Boolean) {
        cityMarkers.forEach {
            it.isVisible = show
        }
    }

    /**
     * Parking polygons follow the second flag, while speed-limit, restricted and alarm polygons
     * and their markers share the first.
     */
    override fun showZonePolygons(
        showAlarmAndRestricted: Boolean,
        needShowAnotherParkingPolygons: Boolean
    ) {
        parkingPolygons.forEach {
            it.isVisible = needShowAnotherParkingPolygons
        }
        zonePolygons.forEach {
            it.isVisible = showAlarmAndRestricted
        }
        zoneMarkers.forEach {
            it.isVisible = showAlarmAndRestricted
        }
    }

    /**
     * Restricted zones take precedence over alarm zones and get the ic_no_parking drawables, while
     * alarm zones get the ic_no_go drawables; small picks the small variant. Speed-limit zones
     * instead render a layout whose text is the limit followed by the R.string.common_kmh string,
     * for example a limit of 15 becomes 15 plus that unit. All other zones return null.
     */
    internal fun getZoneMarkerOptions(data: ZoneEntriesResponse, small: Boolean): MarkerOptions? =
        when {
            data.restricted -> {
                if (small) {
                    R.drawable.ic_no_parking_zone_small
                } else {
                    R.drawable.ic_no_parking_large
                }
            }

            data.alarmMode -> {
                if (small) {
                    R.drawable.ic_no_go_zone_small
                } else {
                    R.drawable.ic_no_go_zone_large
                }
            }

            data.speedLimitMode -> {
                null
            }
            else -> null
        }?.let {
            MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVector(appContext, it))).position(data.center.toLatLng())
        } ?: when {
            data.speedLimitMode -> {
                val markerView =
                    LayoutInflater.from(activity).inflate(R.layout.marker_low_speed_zone, null)

                val unitMesaure = activity.getString(R.string.common_kmh)

                markerView.findViewById<TextView>(R.id.markerLowSpeedText).text =
                    "${data.speedLimitValue} $unitMesaure"

                val bitmap = createBitmapFromView(markerView)

                MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .position(data.center.toLatLng())
            }
            else -> {
                null
            }
        }

    /**
     * Recenters without animation and keeps the current zoom; does nothing before the map is
     * ready.
     */
    override fun setCamera(latitude: Double, longitude: Double) {
        if (!this::map.isInitialized) return

        val cameraUpdate = CameraUpdateFactory.newLatLng(LatLng(latitude, longitude))
        map.moveCamera(cameraUpdate)
    }

    /**
     * Centers the camera 90 / 2^zoomLevel degrees north of the given point, so that point sits
     * below the screen center; at zoom 10 the shift is 90 / 1024, about 0.088 degrees. Bearing is
     * reset to 0.
     */
    override fun moveZoomCamera(latitude: Double, longitude: Double, zoomLevel: Int) {
        if (!this::map.isInitialized) return
        val cameraPosition = CameraPosition
            .Builder()
            .target(LatLng(latitude + 90.0 / 2.0.pow(zoomLevel), longitude))
            .zoom(zoomLevel.toFloat())
            .bearing(0f)
            .build()
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
        map.moveCamera(cameraUpdate)
    }

    /**
     * Reads map without an initialization check, so this must follow onMapReady, and the location
     * permission must already be granted.
     */
    @Suppress("MissingPermission")
    override fun showCurrentLocationOnMap() {
        map.isMyLocationEnabled = true

    }

    /**
     * Ignored until the map exists, so padding requested earlier is lost and the onMapReady
     * padding applies instead.
     */
    override fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        if (this::map.isInitialized) {
            map.setPadding(left, top, right, bottom)
        }
    }

    /**
     * Applies the same zone bookkeeping as updateRentedVehicle, keyed by the activity's vehicle
     * identifier, but does not move any marker.
     */
    override fun updateActivityData(
        activityData: ActivityData,
        endZone: ZoneEntriesResponse?
    ) {
        val vehicleNumber = activityData.vehicle.vehicleInfo.identifier
        // A non-restricted end zone clears the tapped selection, releases the old zone and then
        // records, and if needed draws, the new one.
        if (endZone != null && !endZone.restricted) {
            parkingPolygons.firstOrNull {
                (it.tag as? ZoneEntriesResponse)?.id == lastSelectParking
            }?.remove()
            lastSelectParking = null
            val oldId = rentedWithZones[vehicleNumber] ?: ""
            rentedWithZones.filter {
                it.value == oldId && it.key != vehicleNumber
            }.run {
                if (isEmpty()) {
                    rentedWithZones.remove(vehicleNumber)
                    parkingPolygons.firstOrNull {
                        (it.tag as? ZoneEntriesResponse)?.id == oldId
                    }?.remove()
                } else {
                    rentedWithZones.remove(vehicleNumber)
                }
            }
            // The polygon is drawn only when no other vehicle already holds this zone id.
            if (rentedWithZones.containsValue(endZone.id)) {
                rentedWithZones[vehicleNumber] = endZone.id
            } else {
                rentedWithZones[vehicleNumber] = endZone.id

                val color = when (endZone.endRule?.type) {
                    EndRulesType.CREDIT -> {
                        if (endZone.endRule!!.value.value100 > 0) {
                            R.color.zone_bonus_stroke_color
                        } else {
                            R.color.zone_use_stroke_color
                        }
                    }

                    else -> R.color.zone_not_for_bike_stroke_color
                }

                map.addPolygon(
                    PolygonOptions()
                        .addAll(endZone.coordinates.map { it.toLatLng() })
                ).apply {
                    strokeColor = ContextCompat.getColor(appContext, color)
                    fillColor = ContextCompat.getColor(appContext, color)
                    strokeWidth = 5f
                    tag = endZone
                }.also {
                    parkingPolygons.add(it)
                }
            }
        } else {
            // With no end zone, or a restricted one, the vehicle's previous zone is released; its
            // polygon is removed only if no other vehicle still maps to it.
            val oldId = rentedWithZones[vehicleNumber] ?: ""
            rentedWithZones.filter {
                it.value == oldId && it.key != vehicleNumber
            }.run {
                if (isEmpty()) {
                    rentedWithZones.remove(vehicleNumber)
                    parkingPolygons.firstOrNull {
                        (it.tag as? ZoneEntriesResponse)?.id == oldId
                    }?.remove()
                } else {
                    rentedWithZones.remove(vehicleNumber)
                }
            }
        }
    }

}
