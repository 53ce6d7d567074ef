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
import systembars.SystemBarsConfiguration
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
    // The cast throws unless the screen is hosted in a FragmentActivity; every route below needs
    // its supportFragmentManager.
    val activity = androidx.compose.ui.platform.LocalContext.current as FragmentActivity

    // The permission result itself is ignored; only the current GPS state is reported
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { _ ->
        checkGpsEnabled(activity, viewModel)
    }

    viewModel.collectSideEffect { effect ->
        handleEffect(activity, authRouter, webViewRouter, debugMenuRouter, permissionLauncher, effect)
    }

    WelcomeView(
        onEvent = { forwardEvent(viewModel, it) },
        iconRes = uiStateOf(state).iconRes,
        title = uiStateOf(state).title,
        subtitle = uiStateOf(state).subtitle,
        buttons = uiStateOf(state).buttons
    )
    
    // The alert stays in composition only while the state flag is true; clearing the flag removes
    // it.
    if (uiStateOf(state).showGpsAlert) {
        WelcomeScreenGpsAlert(
            onAction = {
                forwardAction(viewModel, it)
            }
        )
    }

    SystemBarsConfiguration(
        navigationBarColor = Color.Transparent,
        isLightNavigationBar = false
    )

    // Keyed on Unit, Init is sent once each time the screen enters composition, not on
    // recomposition; a recreated activity sends it again.
    LaunchedEffect(Unit) {
        viewModel.handleEvent(WelcomeEvent.Init)
    }
}

/**
 * Reading state.value during composition subscribes to the state, so each change recomposes the
 * screen.
 */
private fun uiStateOf(state: androidx.compose.runtime.State<WelcomeUiState>) = state.value

private fun checkGpsEnabled(activity: FragmentActivity, viewModel: LoginViewModel) {
    val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // Only the GPS provider is checked, so network-based location alone still reports false.
    val isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    viewModel.handleEvent(WelcomeEvent.GpsStateChanged(isEnabled))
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
    when (effect) {
        WelcomeEffect.OpenEnterPhone -> authRouter.showEnterPhone(activity.supportFragmentManager, EnterPhoneArgument())
        is WelcomeEffect.OpenMelsaLio ->
            authRouter.showMelsaLio(activity.supportFragmentManager, MelsaLioArgument(hheHint = effect.hheHint))
        is WelcomeEffect.OpenWebPage -> webViewRouter.openWebPage(activity.supportFragmentManager, effect.url, "")
        WelcomeEffect.OpenDebugMenu -> debugMenuRouter.onPostPause(activity.supportFragmentManager)
        WelcomeEffect.OpenLocationSettings -> openLocationSettings(activity)
        // The answer arrives in the launcher callback above, which re-reads GPS state whether or
        // not fine location was granted.
        WelcomeEffect.RequestLocationPermission -> permissionLauncher.launch(android.Manifest.permission.ACCESS_FINE_LOCATION)
    }
}

private fun openLocationSettings(activity: FragmentActivity) {
    try {
        // If no activity handles the location settings intent, startActivity throws and the
        // exception is swallowed, so the screen stays as it is.
        activity.startActivity(android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    } catch (e: Exception) {}
}
