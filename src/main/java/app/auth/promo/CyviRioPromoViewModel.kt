/*
 * Runs a promo screen: onEvent routes each intent to a handler that launches its own coroutine in
 * viewModelScope, logs an analytics event, and reads profile or flag configuration. Screen
 * creation copies the promo minute count from a flag config into state. The connect handler
 * force-refreshes the profile and chooses a navigation effect from the deeplink flag and the
 * profile's status. The close handler may set a showing flag in the data store before emitting
 * CloseClicked.
 */
package app.auth.promo

import androidx.lifecycle.viewModelScope
import analytics.AnalyticsLogger
import app.datastore.AppDataStore
import app.mvi.BaseViewModel
import app.profile5.ProfileRepository2
import app.result2.Result2
import kotlinx.coroutines.launch
import ru.altavan.base_profile.api.entity.Profile.CyviRioStatus
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.CyviRioDeeplinkConfig
import ru.altavan.core_flagr.api.entity.CyviRioPromotionAvailableFlagConfig
import ru.altavan.feature_auth.api.PridaViaInfoArgument

/**
 * State starts with bonusMinutes at 0 and keeps it until the Create intent's config read
 * completes.
 */
internal class CyviRioPromoViewModel(
    private val isSkipScreen: Boolean,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val analyticsLogger: AnalyticsLogger,
    private val profileInteractor: ProfileRepository2,
    private val dataStoreRepository: AppDataStore
) : BaseViewModel<VelviTixState, VelviTixEffect, VelviTixIntent>(
    initialState = VelviTixState(bonusMinutes = 0)
) {
    override fun onEvent(event: VelviTixIntent) {
        when (event) {
            VelviTixIntent.Create -> onScreenShown()
            VelviTixIntent.ButtonClick -> onConnectClick()
            VelviTixIntent.CloseClick -> onCloseClick()
        }
    }

    /**
     * Обрабатывает нажатие кнопки 'Подключить' в зависимости от статуса подключения профиля
     * и флага CyviRioDeeplinkConfig.
     */
    private fun onConnectClick() {
        viewModelScope.launch {
            analyticsLogger.logEvent("promo_cyvirio_connect_click")
            dataStoreRepository.setFromLeading(true)
            // Any result other than Result2.Success yields a null profile, so profileStatus is
            // null and the when below falls through to its else branch.
            val profile = (profileInteractor.getProfile(forceUpdate = true) as? Result2.Success)?.data
            val profileStatus = profile?.cyviRioStatus
            val flagrConfig =
                flagrConfigRepository.getFlagrConfig(CyviRioDeeplinkConfig::class.java).isEnabled

            // Flag and status are matched together; for example, flag false with Syncing gives
            // PridaViaClicked carrying Syncing, while flag true with Syncing reaches else and
            // gives CyviRioConnectionClicked. A null flag matches neither true nor false and also
            // reaches else.
            val sideEffect = when {
                flagrConfig == true && profileStatus == CyviRioStatus.LinkRequired ->
                    VelviTixEffect.CyviRioBrowserConnectionClicked

                flagrConfig == true && profileStatus == CyviRioStatus.VerificationRequired ->
                    VelviTixEffect.CyviRioBrowserVerificationClicked

                flagrConfig == false && profileStatus == CyviRioStatus.LinkRequired ->
                    VelviTixEffect.CyviRioConnectionClicked

                flagrConfig == false && profileStatus in pendingCyviRioStatuses ->
                    VelviTixEffect.PridaViaClicked(
                        PridaViaInfoArgument(
                            isFromProfile = false,
                            cyviRioStatus = profileStatus
                        )
                    )

                else -> VelviTixEffect.CyviRioConnectionClicked
            }
            // Emitted only after setFromLeading(true) has returned, so that write precedes the
            // navigation effect.
            emitSideEffect(sideEffect)
        }
    }

    /**
     * Обрабатывает нажатие на крестик.
     */
    private fun onCloseClick() {
        viewModelScope.launch {
            val profile = (profileInteractor.getProfile() as? Result2.Success)?.data
            // Without a loaded profile the trip count is treated as zero
            if (isSkipScreen && (profile?.tripCount ?: 0) == 0) {
                dataStoreRepository.setShowing(isShow = true)
            }
            emitSideEffect(VelviTixEffect.CloseClicked)
            analyticsLogger.logEvent("promo_cyvirio_close_click")
        }
    }

    /**
     * Обрабатывает открытие экрана,
     * получает данные для отображения.
     */
    private fun onScreenShown() {
        viewModelScope.launch {
            analyticsLogger.logEvent("promo_cyvirio_screen_show")

            val config = flagrConfigRepository.getFlagrConfig(CyviRioPromotionAvailableFlagConfig::class.java)
            // Only bonusMinutes is replaced; the rest of the state is kept by copy.
            updateState { state -> state.copy(bonusMinutes = config.promoPackMinutes) }
        }
    }

    companion object {
        /**
         * Read only by the flag-false branch of onConnectClick; LinkRequired is not in this list,
         * so it cannot overlap the earlier LinkRequired branch.
         */
        private val pendingCyviRioStatuses = listOf(CyviRioStatus.VerificationRequired, CyviRioStatus.Syncing)
    }
}
