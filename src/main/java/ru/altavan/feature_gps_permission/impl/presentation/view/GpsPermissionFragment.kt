/*
 * Shows the GPS permission screen in Compose inside ComposableHost, with a presenter obtained from
 * Koin. A permission launcher registered at construction is handed to GpsPermissionScreen so the
 * screen can start the location permission request. onCreate sends ScreenOpened to the presenter
 * only on a fresh start, not when the fragment is restored from saved state.
 */
package ru.altavan.feature_gps_permission.impl.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import composeRuntime.ComposableHost
import gpspermission2.GpsPermissionEvent
import gpspermission2.GpsPermissionPresenter
import gpspermission3.GpsPermissionScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment

class GpsPermissionFragment : BaseFragment() {

    private val viewModel: GpsPermissionPresenter by viewModel<GpsPermissionPresenter>()

    /**
     * Registered as a property initializer, so it exists before the fragment is created, since the
     * Activity Result API requires registration before the STARTED state.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        // The permission result is not handled here.
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ComposableHost {
                    GpsPermissionScreen(
                        viewModel = viewModel,
                        fragment = this@GpsPermissionFragment,
                        locationPermissionLauncher = permissionLauncher,
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is null only on first creation, so a recreation such as a rotation
        // does not send ScreenOpened again.
        if (savedInstanceState == null) {
            viewModel.handleEvent(GpsPermissionEvent.ScreenOpened)
        }
    }
}
