/*
 * Shows the GPS permission screen and connects it to its presenter. The current state decides
 * whether the alert dialog appears. Events from the dialog and the view go to handleEvent. Side
 * effects that the presenter emits run through handleSideEffect, which performs fragment or system
 * actions: pop the back stack, open location settings, request fine location, or open this app's
 * details page. The permission launcher is supplied by the caller, so the result of a permission
 * request reaches whatever callback the caller registered with it.
 */
package gpspermission3

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import gpspermission2.GpsPermissionEffect
import gpspermission2.GpsPermissionEvent
import gpspermission2.GpsPermissionPresenter
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_gps_permission.impl.presentation.view.GpsPermissionFragment
import ui.compose.systemBarsConfiguration
import modifier2.testId

@Composable
internal fun GpsPermissionScreen(
    viewModel: GpsPermissionPresenter,
    fragment: GpsPermissionFragment,
    locationPermissionLauncher: ActivityResultLauncher<String>
) {
    // Delegated read: the screen recomposes whenever the presenter publishes a new state.
    val state by viewModel.collectAsState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .testId("GpsPermissionScreen")
    ) {
        // Swallows the system back press.
        BackHandler {}

        // The dialog is composed only while showGpsDialog is true. Its two buttons send
        // RequestPermissionEvent or ResetEvent, and the presenter decides from there.
        if (state.showGpsDialog) {
            AlertGpsDialog(
                onSwitchOnClicked = { viewModel.handleEvent(GpsPermissionEvent.RequestPermissionEvent) },
                onDismissClicked = { viewModel.handleEvent(GpsPermissionEvent.ResetEvent) }
            )
        }

        // The view is always composed, under the dialog when the dialog shows, and forwards every
        // event unchanged.
        GpsPermissionView(
            onEvent = { event ->
                viewModel.handleEvent(event)
            }
        )
    }

    // Side effects are collected only while this composable is in the composition.
    viewModel.collectSideEffect {
        handleSideEffect(locationPermissionLauncher, it, fragment)
    }

    systemBarsConfiguration()
}

fun handleSideEffect(
    locationPermissionLauncher: ActivityResultLauncher<String>,
    sideEffect: GpsPermissionEffect,
    fragment: BaseFragment
) {
    when (sideEffect) {
        GpsPermissionEffect.ShowGpsDisabled -> {
            // Removes this screen from its parent's back stack.
            fragment.parentFragmentManager.popBackStack()
        }

        GpsPermissionEffect.ShowPermissionScreen -> {
            fragment.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }

        GpsPermissionEffect.ShowAnalyticsEvent -> {
            // Asks for fine location. The grant or denial is delivered to the launcher's
            // registered callback, not returned here.
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        GpsPermissionEffect.ShowGpsEnabled -> {
            // requireActivity throws if the fragment is not attached when the effect arrives.
            openAppSettings(fragment.requireActivity())
        }
    }
}

internal fun openAppSettings(activity: Activity) {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    // A package-scheme URI with this app's package name targets its own details page in system
    // settings.
    val uri: Uri = Uri.fromParts("package", activity.packageName, null)
    intent.data = uri
    activity.startActivity(intent)
}
