/*
 * Helpers that bring the main screen up to its map, a scooter's vehicle sheet and that scooter's
 * tariff for the map tests. Each helper starts by calling the one before it. openMap places the
 * device, opens the screen, walks the view tree for the map view and waits for the map that view
 * hands back. openScooterSheet taps a marker on that map, and tapScooterTariff taps a tile in the
 * resulting sheet. Every wait polls at the given step through until or untilFound.
 */
package map

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ride.action.MainScreenViewModel as TransportViewModel
import gpspermission.GpsPermissionHandler
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.alneria.sdk.geometry.point
import ru.alneria.sdk.map.Map
import ru.alneria.sdk.map.MapView
import ru.alneria.sdk.map.Marker
import ru.altavan.feature_main_screen.impl.presentation.MainScreenFragment
import ru.altavan.feature_main_screen.transport_sheet.impl.presentation.transport_sheet.TransportBottomSheet
import testsupport.openMainScreen
import testsupport.semantics
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/** The map view under [view]: the map SDK stand-in's view, which the main screen's map holds. */
fun mapView(view: View): MapView? = when (view) {
    is MapView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { mapView(view.getChildAt(it)) }
    else -> null
}

/** The main screen, opened as the app opens it over a device in Moscow, and its map once the map view has it. */
fun openMap(step: Duration): Pair<MainScreenFragment, Map> {
    val app = RuntimeEnvironment.getApplication()
    // Permission, a simulated Moscow location and the GPS handler's on-and-allowed state are all
    // set before the screen opens.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    shadowOf(locations).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 55.7558; longitude = 37.6173 })
    runBlocking { GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true) }

    val main = openMainScreen(step).second
    val view = untilFound("the map view", step = step) { mapView(main.requireView()) }
    // getMapAsync hands the map over through a callback, so it is kept here and polled until the
    // callback has set it.
    var map: Map? = null
    view.getMapAsync { map = it }
    return main to untilFound("the map", step = step) { map }
}

/** The main screen's map with the stand-in's scooter 100001 tapped: its vehicle sheet, once its view model holds that scooter. */
internal fun openScooterSheet(step: Duration): Triple<MainScreenFragment, TransportBottomSheet, TransportViewModel> {
    val (main, map) = openMap(step)
    val marker = untilFound("the scooter's marker", step = step) {
        // The scooter's marker is matched by its userData, the vehicle's id followed by a marker
        // suffix.
        map.mapObjects.filterIsInstance<Marker>().firstOrNull { it.userData == "100001_scooter_marker" }
    }
    // The tap lands on the screen point the camera projects from the marker's map position.
    mapView(main.requireView())!!.tap(map.camera.projectToScreen(marker.position.point))
    val fragments = main.requireActivity().supportFragmentManager
    val sheet = untilFound("the vehicle's sheet", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<TransportBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
    // The sheet's view model is read through its private lazy delegate; taking value builds it if
    // the sheet has not yet done so.
    val model = (sheet.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(sheet) as Lazy<*>).value as TransportViewModel
    // The sheet can be resumed before the scooter loads, so the wait holds until the model's
    // vehicle is 100001.
    until("the scooter", { model.uiState.value }, step) { model.uiState.value.vehicleView?.identity == "100001" }
    return Triple(main, sheet, model)
}

/** [openScooterSheet], then its per-minute tariff tapped once the tariffs are in and the sheet is shown, as a rider takes it. */
internal fun tapScooterTariff(step: Duration): Pair<MainScreenFragment, TransportViewModel> {
    val (main, sheet, model) = openScooterSheet(step)
    until("the tariffs", { model.uiState.value }, step) { !model.uiState.value.tariffsLoading }
    // Matches a node whose own texts include text, or any node below it.
    fun SemanticsNode.shows(text: String): Boolean =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } || children.any { it.shows(text) }
    val tile = untilFound("the per-minute tile", { texts(sheet.requireView()) }, step) {
        semantics(sheet.requireView()).firstOrNull { SemanticsActions.OnClick in it.config && it.shows("Per minute") }
    }
    // The tile is tapped only once the bottom container is shown and its translationY is 0.
    until("the sheet shown", { sheet.view }, step) {
        sheet.view?.findViewById<View>(uikit.R.id.bottom_container)?.run { isShown && translationY == 0f } == true
    }
    tile.config[SemanticsActions.OnClick].action!!.invoke()
    return main to model
}
