/*
 * Drives the welcome and login screen. The UI sends WelcomeEvent values to handleEvent, which
 * passes each one to a private handler that runs in a coroutine on the injected dispatcher inside
 * viewModelScope. Handlers change the screen by copying WelcomeUiState through updateState, and
 * they request one-off actions such as navigation through emitSideEffect, logging to both logger
 * and analyticsLogger. Seamless auth reads remote flag configs and shows a loading button while
 * the redirect is resolved, then resets the button. GPS state toggles showGpsDialog: enabled GPS
 * leads straight to seamless auth, and disabled GPS opens the dialog.
 */
package app.auth

import android.app.Application
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsLogger
import app.auth3.MelsaLioService
import app.datetime.PermissionHelper
import app.mvi.BaseViewModel
import app.result2.Result2
import configuration.api.FlagrSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.core_flagr.api.entity.MelsaLioConfig
import ru.altavan.core_flagr.api.entity.SeamlessAuthAvailabilityConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.LoggerFlagsManager
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import theme.components.ButtonState

/**
 * The state starts as a default WelcomeUiState(). configurationRepository is read only for its
 * isActive flag in checkGpsStatus.
 */
class LoginViewModel(
    private val application: Application,
    private val dispatcher: CoroutineDispatcher,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val logger: Logger,
    private val melsaLioRepository: MelsaLioService,
    private val analyticsLogger: AnalyticsLogger,
    private val loggerFlagsManager: LoggerFlagsManager,
    private val configurationRepository: FlagrSettings
) : BaseViewModel<WelcomeUiState, WelcomeEffect, WelcomeEvent>(WelcomeUiState()) {

    /**
     * Each branch hands off to one handler. StartSeamlessAuth and GpsState with true both end up
     * in startSeamlessAuth.
     */
    override fun handleEvent(event: WelcomeEvent) {
        when (event) {
            WelcomeEvent.WelcomeStart -> showWelcomeStart()
            WelcomeEvent.ContinueClicked -> onWelcomeContinueClicked()
            WelcomeEvent.CheckGpsStatus -> checkGpsStatus()
            WelcomeEvent.ShowLogin -> showLoginState()
            is WelcomeEvent.PhoneInput -> handlePhoneInput(event.phone)
            WelcomeEvent.GpsEnabledByDialog -> onGpsEnabledByDialog()
            is WelcomeEvent.GpsState -> handleGpsState(event.isGpsEnabled)
            WelcomeEvent.StartSeamlessAuth -> startSeamlessAuth()
            WelcomeEvent.Reset -> resetState()
        }
    }

    private fun showLoginState() {
        viewModelScope.launch(dispatcher) {
            updateState { it.copy(color = AppColors.color()) }
        }
    }

    private fun onWelcomeContinueClicked() {
        viewModelScope.launch(dispatcher) {
            // The fine location permission is checked on every click. The result only changes what
            // is logged and tracked, because the Continue effect is emitted either way.
            val geoPermissionGranted = PermissionHelper.hasPermission(
                application,
                "android.permission.ACCESS_FINE_LOCATION"
            )
            analyticsLogger.logEvent("welcome_go_clicked")
            val logRecord = logger.createInfoLog("Continue clicked for check user permissions and show enter phone")
                .withField("geo_permission_granted", geoPermissionGranted.toString())
                .withType("auth")
                .withAction("tap_go_welcome")
            logRecord.send()

            if (!geoPermissionGranted) {
                analyticsLogger.logEvent("Permission GPS Shown")
            }
            emitSideEffect(WelcomeEffect.Continue)
        }
    }

    private fun showWelcomeStart() {
        viewModelScope.launch(dispatcher) {
            analyticsLogger.logEvent("View Login Screen")
            // Null link fields become empty strings through orEmpty, so the state never holds null
            // URLs.
            val links = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)
            updateState {
                it.copy(
                    eulaUrl = links.eulaUrl.orEmpty(),
                    privacyUrl = links.privacyUrl.orEmpty(),
                    color = AppColors.color()
                )
            }
            logger.createInfoLog("User shown welcome start screen")
                .withAction("welcome_start_screen")
                .withType("auth")
                .send()
            analyticsLogger.logEvent("welcome_start_screen")
            // Clears the app start timestamp once the start screen has been shown and logged.
            loggerFlagsManager.startAppTimeStamp = null
        }
    }

    private fun resetState() {
        viewModelScope.launch(dispatcher) {
            updateState { it.copy(showGpsDialog = false) }
        }
    }

    /**
     * Launches no coroutine itself, because both callees launch their own, so GpsState(true)
     * behaves exactly like StartSeamlessAuth.
     */
    private fun handleGpsState(isGpsEnabled: Boolean) {
        if (isGpsEnabled) {
            startSeamlessAuth()
        } else {
            onGpsDialogShown()
        }
    }

    private fun handlePhoneInput(phone: String) {
        viewModelScope.launch(dispatcher) {
            emitSideEffect(WelcomeEffect.NavigateToPhone(phone))
        }
    }

    private fun checkGpsStatus() {
        viewModelScope.launch(dispatcher) {
            // Renew is emitted only when the settings report isActive, and otherwise this event
            // changes nothing.
            if (configurationRepository.isActive) {
                emitSideEffect(WelcomeEffect.Renew)
            }
        }
    }

    private fun startSeamlessAuth() {
        viewModelScope.launch(dispatcher) {
            // The GPS dialog is hidden first, so it closes even when seamless auth turns out to be
            // unavailable.
            updateState { it.copy(showGpsDialog = false) }
            // Seamless auth is attempted only when the remote flag enables it
            val seamlessAvailable = flagrConfigRepository
                .getFlagrConfig(SeamlessAuthAvailabilityConfig::class.java)
                ?.isAvailable == true

            // A missing config and isAvailable false both give false here. This early return
            // happens before LOADING is set, so the button needs no reset on this path.
            if (!seamlessAvailable) {
                emitSideEffect(WelcomeEffect.SeamlessAuthUnavailable)
                return@launch
            }

            updateState { it.copy(buttonState = ButtonState.LOADING) }

            // A missing base URL is passed on as an empty string rather than stopping the flow.
            val urlBase = flagrConfigRepository.getFlagrConfig(MelsaLioConfig::class.java).mtsBaseUrlHhe.orEmpty()
            val seamlessResult = melsaLioRepository.resolveRedirect(urlBase)

            when (seamlessResult) {
                is Result2.Success -> {
                    logger.createInfoLog("MTS uuid for seamless auth received")
                        .withAction("start_auth_mts_id_seamless")
                        .withType("auth")
                        .withField("url", urlBase)
                        .withField("mts_hhe", seamlessResult.data)
                        .send()
                    emitSideEffect(WelcomeEffect.SeamlessAuth(seamlessResult.data))
                }

                is Result2.Error -> {
                    emitSideEffect(WelcomeEffect.SeamlessAuthUnavailable)
                }
            }
            // Runs after either result branch, so the button leaves LOADING whether the redirect
            // succeeded or failed.
            updateState { it.copy(buttonState = ButtonState.DEFAULT) }
        }
    }

    private fun onGpsEnabledByDialog() {
        viewModelScope.launch(dispatcher) {
            updateState { it.copy(showGpsDialog = false) }
            emitSideEffect(WelcomeEffect.GpsEnabled)
            // This and onGpsDialogShown log the same type and action, so only the message text
            // tells the two apart.
            logger.createInfoLog("Gps was turned on through the alert dialog")
                .withType("auth")
                .withAction("switch_on_location")
                .send()
        }
    }

    private fun onGpsDialogShown() {
        viewModelScope.launch(dispatcher) {
            updateState { it.copy(showGpsDialog = true) }
            logger.createInfoLog("Gps alert dialog was shown to the user")
                .withType("auth")
                .withAction("switch_on_location")
                .send()
        }
    }

    private companion object
}
