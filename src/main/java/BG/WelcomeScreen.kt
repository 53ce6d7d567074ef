/*
 * Shows the welcome screen by feeding a LoginViewModel's state into WelcomeView and an optional
 * GPS alert, and turns the view model's one-shot effects into navigation, a location-settings
 * screen or a fine-location permission request. Events from the view and the alert go straight to
 * viewModel.handleEvent. WelcomeStart is sent on first composition, and after each permission
 * result the current GPS provider state is sent back as GpsState, so the view model decides what
 * follows.
 */
package BG

import android.content.Context
import android.location.LocationManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.FragmentActivity
import auth.navigation.AuthNavigator
import fragmentmanager.callbacks.FragmentManagerCallbacks
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import androidx.compose.ui.graphics.Color
import ru.altavan.feature_auth.api.EnterPhoneArgument
import ru.altavan.feature_auth.api.MelsaLioArgument
import ui.compose.systemBarsConfiguration
import navigation.web.WebNavigator
import app.auth.LoginViewModel
import app.auth.WelcomeEffect
import app.auth.WelcomeEvent
import app.auth.WelcomeUiState

@Composable
fun WelcomeScreen(
    viewModel: LoginViewModel = koinViewModel(),
    authRouter: AuthNavigator = koinInject(),
    webViewRouter: WebNavigator = koinInject(),
    debugMenuRouter: FragmentManagerCallbacks = koinInject()
) {
    val state = viewModel.collectAsState()
    // The cast throws if the composition's context is not a FragmentActivity; this activity
    // supplies the supportFragmentManager for every router call below.
    val activity = androidx.compose.ui.platform.LocalContext.current as FragmentActivity

    // The permission result itself is ignored; only the current GPS state is reported
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { _ ->
        checkGpsEnabled(activity, viewModel)
    }

    // Each effect goes through handleEffect, which only reorders its arguments and delegates to
    // routeEffect.
    viewModel.collectSideEffect { effect ->
        handleEffect(activity, authRouter, webViewRouter, debugMenuRouter, permissionLauncher, effect)
    }

    WelcomeView(
        onEvent = { forwardEvent(viewModel, it) },
        count = uiStateOf(state).color,
        accessionPolicy = uiStateOf(state).eulaUrl,
        privacyPolicy = uiStateOf(state).privacyUrl,
        buttonState = uiStateOf(state).buttonState
    )
    
    // The alert is composed only while the state flag is true; its events go through
    // forwardAction, which makes the same handleEvent call as forwardEvent.
    if (uiStateOf(state).showGpsDialog) {
        WelcomeScreenGpsAlert(
            onEvent = {
                forwardAction(viewModel, it)
            }
        )
    }

    systemBarsConfiguration(
        navigationBarColor = Color.Transparent,
        darkNavigationBarIcons = false
    )

    // With Unit as the key, WelcomeStart is sent once when the screen enters composition, not
    // again on recomposition.
    LaunchedEffect(Unit) {
        viewModel.handleEvent(WelcomeEvent.WelcomeStart)
    }
}

/**
 * Reading state.value during composition subscribes the calling composable, so any new
 * WelcomeUiState triggers recomposition.
 */
private fun uiStateOf(state: androidx.compose.runtime.State<WelcomeUiState>) = state.value

private fun checkGpsEnabled(activity: FragmentActivity, viewModel: LoginViewModel) {
    val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // This reports only whether the GPS provider is switched on, whether or not the permission was
    // granted.
    val isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    viewModel.handleEvent(WelcomeEvent.GpsState(isEnabled))
}

@Suppress("LongParameterList")
private fun handleEffect(
    activity: FragmentActivity,
    authRouter: AuthNavigator,
    webViewRouter: WebNavigator,
    debugMenuRouter: FragmentManagerCallbacks,
    permissionLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
    effect: WelcomeEffect
) = routeEffect(activity, effect, authRouter, webViewRouter, debugMenuRouter, permissionLauncher)

private fun forwardEvent(viewModel: LoginViewModel, event: WelcomeEvent) = viewModel.handleEvent(event)

private fun forwardAction(viewModel: LoginViewModel, action: WelcomeEvent) = viewModel.handleEvent(action)

@Suppress("LongParameterList")
private fun routeEffect(
    activity: FragmentActivity,
    effect: WelcomeEffect,
    authRouter: AuthNavigator,
    webViewRouter: WebNavigator,
    debugMenuRouter: FragmentManagerCallbacks,
    permissionLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>
) {
    // Each WelcomeEffect is mapped to exactly one action, and every router call uses the
    // activity's supportFragmentManager.
    when (effect) {
        WelcomeEffect.SeamlessAuthUnavailable -> authRouter.showEnterPhone(activity.supportFragmentManager, EnterPhoneArgument())
        is WelcomeEffect.SeamlessAuth ->
            authRouter.showMelsaLio(activity.supportFragmentManager, MelsaLioArgument(hheHint = effect.hheHint))
        is WelcomeEffect.NavigateToPhone -> webViewRouter.openWebPage(activity.supportFragmentManager, effect.phone, "")
        WelcomeEffect.Renew -> debugMenuRouter.onPostPause(activity.supportFragmentManager)
        WelcomeEffect.GpsEnabled -> openLocationSettings(activity)
        // The permission result arrives in permissionLauncher's callback, which then reads the GPS
        // state, so Continue leads to a GpsState event.
        WelcomeEffect.Continue -> permissionLauncher.launch(android.Manifest.permission.ACCESS_FINE_LOCATION)
    }
}

private fun openLocationSettings(activity: FragmentActivity) {
    // Any exception from startActivity, such as no activity handling the settings action, is
    // discarded and the screen stays where it is.
    try {
        activity.startActivity(android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    } catch (e: Exception) {}
}
