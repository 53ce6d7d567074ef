/*
 * Fakes the Google map for the older map screen by answering the map SDK's delegate interfaces
 * through reflective proxies, and opens that screen over the fake. Construction installs
 * camera-update and bitmap-descriptor factories, then wraps a delegate proxy in a real GoogleMap
 * that the screen uses. A camera update is a function over the current position; moving the camera
 * applies it at once and then calls the stored camera-idle listener. Added markers and polygons
 * keep their position, tag and visibility in the proxy's own locals and are listed in markers and
 * polygons. openOldMap signs a stub user in, runs the splash into MapActivity, hands it this map
 * and waits for the cities; tapMarker drives the screen's marker listener directly.
 */
package ru.altavan.app.ui.main.map

import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzaj
import com.google.android.gms.internal.maps.zzao
import com.google.android.gms.internal.maps.zzk
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.internal.zzp
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.VisibleRegion
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.OnMapReadyCallback
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.math.cos
import kotlin.math.pow
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.App
import ru.altavan.app.data.api.model.CityResponse
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.ui.splash.SplashActivity
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.startForOlderScreens
import testsupport.until
import testsupport.untilFound

/**
 * The Google map that Play services hands the older map screen (absent under Robolectric), in place of the map SDK:
 * it keeps the camera (a 400 x 800 dp window in Web Mercator), the markers and polygons the screen adds with their tags
 * and visibility, and calls the screen's camera-idle listener after every camera move, as the map does once it stops.
 * The delegate methods are play-services-maps 19.2's.
 */
class OldGoogleMap {

    /**
     * Starts at latitude and longitude 0, zoom 2, and changes only through move, so every change
     * is followed by the idle callback.
     */
    var camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
        private set
    /**
     * Holds each added marker until its delegate's removal call drops it; tests find markers here
     * by tag.
     */
    val markers = mutableListOf<Marker>()
    val polygons = mutableListOf<Polygon>()
    /**
     * The listener given to setOnCameraIdleListener; until the screen sets one, moves fire
     * nothing.
     */
    private var idle: zzp? = null

    val map: GoogleMap

    /**
     * The factories are static, so installing them here makes CameraUpdateFactory and
     * BitmapDescriptorFactory work for the screen's code; the updates they build read none of this
     * instance's state, so the map built last serving them is harmless.
     */
    init {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { m, a -> ObjectWrapper.wrap(cameraUpdate(m.name, a)) })
        // Each bitmap descriptor just wraps the call's first argument, or the null wrapper when
        // there is none, so any icon call succeeds.
        BitmapDescriptorFactory.zza(proxy(zzk::class.java) { _, a -> wrapped(a?.firstOrNull()) })
        map = GoogleMap(proxy(IGoogleMapDelegate::class.java) { m, a -> delegate(m, a) })
    }

    /** Moves the camera as a rider's pan and zoom does. */
    fun moveTo(target: LatLng, zoom: Float) = move { CameraPosition(target, zoom, 0f, 0f) }

    /**
     * Visibility is whatever MarkerOptions set or the screen's later visibility setter stored, so
     * this mirrors what the screen chose to show after its last camera stop.
     */
    fun visibleMarkers(): List<Marker> = markers.filter { it.isVisible }

    /**
     * The position is replaced before the listener runs, so the screen's idle handler reads the
     * new camera and the new visibleRegion.
     */
    private fun move(update: (CameraPosition) -> CameraPosition) {
        camera = update(camera)
        idle?.zzb()
    }

    /**
     * The returned function is applied to the camera current at move time; bearing and tilt are
     * always reset to 0. For example zoomBy(1.5) at zoom 16 gives zoom 17.5, newLatLngBounds
     * centres on the bounds but keeps the zoom, and an unknown update leaves the camera as it is.
     */
    private fun cameraUpdate(name: String, a: Array<Any?>?): (CameraPosition) -> CameraPosition = { c ->
        when (name) {
            "newCameraPosition" -> a!![0] as CameraPosition
            "newLatLng" -> CameraPosition(a!![0] as LatLng, c.zoom, 0f, 0f)
            "newLatLngZoom" -> CameraPosition(a!![0] as LatLng, a[1] as Float, 0f, 0f)
            "newLatLngBounds", "newLatLngBoundsWithSize" -> CameraPosition((a!![0] as LatLngBounds).center, c.zoom, 0f, 0f)
            "zoomTo" -> CameraPosition(c.target, a!![0] as Float, 0f, 0f)
            "zoomBy", "zoomByWithFocus" -> CameraPosition(c.target, c.zoom + a!![0] as Float, 0f, 0f)
            "zoomIn" -> CameraPosition(c.target, c.zoom + 1, 0f, 0f)
            "zoomOut" -> CameraPosition(c.target, c.zoom - 1, 0f, 0f)
            else -> c
        }
    }

    /**
     * The unwrapped object is the function built by cameraUpdate, which the cast cannot check.
     */
    @Suppress("UNCHECKED_CAST")
    private fun delegate(m: Method, a: Array<Any?>?): Any? = when (m.name) {
        "getCameraPosition" -> camera
        "getProjection" -> proxy(IProjectionDelegate::class.java) { p, _ -> if (p.name == "getVisibleRegion") visibleRegion() else null }
        "moveCamera", "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" ->
            move(ObjectWrapper.unwrap(a!![0] as IObjectWrapper) as (CameraPosition) -> CameraPosition)
        "setOnCameraIdleListener" -> { idle = a!![0] as zzp?; null }
        "addMarker" -> marker(a!![0] as MarkerOptions)
        "addPolygon" -> polygon(a!![0] as PolygonOptions)
        else -> default(m)
    }

    /**
     * Half-widths shrink by half per zoom level: at zoom 16 halfLng is 72000 / 16777216, about
     * 0.00429 degrees, and at latitude 0 halfLat is twice that, about 0.00858; the four corners
     * and bounds are built from the target plus or minus these.
     */
    private fun visibleRegion(): VisibleRegion {
        val halfLng = 360.0 * 200 / (256 * 2.0.pow(camera.zoom.toDouble()))
        val halfLat = 2 * halfLng * cos(Math.toRadians(camera.target.latitude))
        val t = camera.target
        val sw = LatLng(t.latitude - halfLat, t.longitude - halfLng)
        val ne = LatLng(t.latitude + halfLat, t.longitude + halfLng)
        return VisibleRegion(sw, LatLng(sw.latitude, ne.longitude), LatLng(ne.latitude, sw.longitude), ne, LatLngBounds(sw, ne))
    }

    /**
     * Position, tag and visibility live in this call's locals, captured by the handler, so each
     * marker keeps its own state; an unset tag is the null wrapper.
     */
    private fun marker(options: MarkerOptions): zzaj {
        var position = options.position
        var tag: IObjectWrapper = wrapped(null)
        var visible = options.isVisible
        // The handler needs its own proxy to answer identity, hash and id, and to remove itself,
        // so self is assigned after the proxy exists.
        lateinit var self: zzaj
        self = proxy(zzaj::class.java) { m, a ->
            when (m.name) {
                "zzj" -> position
                "zzw" -> { position = a!![0] as LatLng; null }
                "zzi" -> tag
                "zzz" -> { tag = a!![0] as IObjectWrapper; null }
                "zzI" -> visible
                "zzB" -> { visible = a!![0] as Boolean; null }
                "zzo" -> { markers.removeAll { it == Marker(self) }; null }
                "zzE" -> a!![0] === self
                "zzg" -> System.identityHashCode(self)
                "zzk" -> "m${System.identityHashCode(self)}"
                else -> default(m)
            }
        }
        // Registered only after self is set, so removal and equality work on the listed marker.
        markers += Marker(self)
        return self
    }

    /**
     * Same scheme as marker, but points come straight from the options and cannot be changed
     * later.
     */
    private fun polygon(options: PolygonOptions): zzao {
        var tag: IObjectWrapper = wrapped(null)
        var visible = options.isVisible
        lateinit var self: zzao
        self = proxy(zzao::class.java) { m, a ->
            when (m.name) {
                "zzm" -> options.points
                "zzj" -> tag
                "zzy" -> { tag = a!![0] as IObjectWrapper; null }
                "zzE" -> visible
                "zzz" -> { visible = a!![0] as Boolean; null }
                "zzo" -> { polygons.removeAll { it == Polygon(self) }; null }
                "zzB" -> a!![0] === self
                "zzi" -> System.identityHashCode(self)
                else -> default(m)
            }
        }
        polygons += Polygon(self)
        return self
    }

    /** What a call the screen's drawing does not depend on answers: nothing, or a delegate that keeps nothing. */
    private fun default(m: Method): Any? = when (val type = m.returnType) {
        // A proxy method with a primitive return type cannot return null, so each primitive gets
        // its zero.
        java.lang.Boolean.TYPE -> false
        Integer.TYPE -> 0
        java.lang.Float.TYPE -> 0f
        java.lang.Double.TYPE -> 0.0
        String::class.java -> ""
        List::class.java -> emptyList<Any>()
        // Matches the tag a marker or polygon has before any is set.
        IObjectWrapper::class.java -> wrapped(null)
        else -> if (type.isInterface) proxy(type) { inner, _ -> default(inner) } else null
    }

    /** What the map gives for an object: wrap refuses null, which a tag never set is. */
    private fun wrapped(value: Any?): IObjectWrapper = value?.let { ObjectWrapper.wrap(it) }
        ?: ObjectWrapper::class.java.getDeclaredConstructor(Any::class.java).apply { isAccessible = true }.newInstance(*arrayOf<Any?>(null))

    /**
     * Object's equals and hashCode go by the proxy's identity, and asBinder gives null; everything
     * else, including interface methods that share those names, reaches answer.
     */
    private fun <T> proxy(type: Class<T>, answer: (Method, Array<Any?>?) -> Any?): T {
        lateinit var self: Any
        self = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, a ->
            when (m.name) {
                "equals" -> if (m.parameterCount == 1 && m.declaringClass == Any::class.java) a!![0] === self else answer(m, a)
                "hashCode" -> if (m.declaringClass == Any::class.java) System.identityHashCode(self) else answer(m, a)
                "toString" -> "${type.simpleName} stand-in"
                "asBinder" -> null
                else -> answer(m, a)
            }
        }
        // Proxy.newProxyInstance returns Object, so the cast gives the caller the interface type.
        return type.cast(self)
    }
}

/**
 * Opens the older map as the older splash does for the signed-in user of [phone] and hands it [google] as Play services
 * would once ready; returns when the gateway's cities are drawn.
 */
fun openOldMap(google: OldGoogleMap, phone: String): MapActivity {
    // startForOlderScreens gives the server address the stub user signs up against.
    val user = StubUser(startForOlderScreens(), phone)
    val app = ApplicationProvider.getApplicationContext<App>()
    // Stored before the splash starts, so the splash sees a signed-in user and moves on to the
    // map.
    GlobalContext.get().get<TokenManager>().setUserRefreshToken(user.refreshToken)
    // The splash's scenario is closed once it has started its next screen; that intent is reused
    // below.
    val next = ActivityScenario.launch(SplashActivity::class.java).use { untilFound("the splash's next screen") { shadowOf(app).nextStartedActivity } }
    // Built from the splash's intent so the map screen gets whatever extras the splash passed.
    val map = Robolectric.buildActivity(MapActivity::class.java, next).setup().get()
    (GlobalContext.get().get<MapProvider>() as OnMapReadyCallback).onMapReady(google.map)
    // Counts only markers tagged with a city, so zone or vehicle markers do not satisfy the wait;
    // the screen must have drawn one marker per city on the server.
    until("the cities' markers") { google.markers.count { it.tag is CityResponse.City } == GatewayStubServer.state.cities.size }
    return map
}

/** Taps [marker] as the map does, through the screen's marker listener. */
fun tapMarker(marker: Marker) = (GlobalContext.get().get<MapProvider>() as GoogleMap.OnMarkerClickListener).onMarkerClick(marker)
