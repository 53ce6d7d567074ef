/*
 * Drives a powerbank activation screen by racing three sources against each other: websocket
 * activity updates, a polling loop over the ordering API, and a timeout timer. Each source runs in
 * its own intent and reads or reduces the shared activationScreenState, which is also how each one
 * sees that another has already decided the outcome. Success posts ReturnResult and then closes
 * the sheet after three seconds, while failure and timeout only switch the state to Error.
 */
package app.lormeno

import analytics.AnalyticsLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import app.mvi.LegacyMviViewModel
import order.PbOrderApi
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import app.resources2.ResourceIds
import app.result2.Result2
import ru.altavan.base_websocket.api.entity.WebsocketPbActivity
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.PowerbankConfig
import ru.altavan.data_pb_ordering.api.entity.PbActivitiesResponse
import websocket.WebsocketInteractor
import app.zones.ZoneApi

/**
 * The initial state carries only the number and the app version, and every collector starts from
 * init, so this work runs as soon as the object is created.
 */
class PowerbankActivationViewModel(
    sollaTraNumber: String,
    versionName: String,
    versionCode: Int,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val pbActivityId: String,
    private val socketInteractor: WebsocketInteractor,
    private val zonesInteractor: ZoneApi,
    private val orderingPbRepository: PbOrderApi,
    private val analyticsLogger: AnalyticsLogger,
) : LegacyMviViewModel<LormeNoState, ActivationEffect, ActivationEvent>(
    LormeNoState(
        number = sollaTraNumber,
        versionName = versionName,
        versionCode = versionCode,
    ),
) {

    init {
        startCollectors()
    }

    override fun handleEvent(event: ActivationEvent) {
        when (event) {
            ActivationEvent.OnCancelActivation -> cancelActivation()
            // Unlike cancel and retry, which only close the sheet, this event also posts
            // ReturnResult.
            ActivationEvent.OnCloseVelriRelStart -> onActivationEvent()
            ActivationEvent.OnRetryActivation -> retryActivation()
        }
    }

    private fun cancelActivation() {
        intent {
            postSideEffect(ActivationEffect.CloseSheet)
        }
    }

    private fun onActivationEvent() {
        intent {
            resetActivationState()
            postSideEffect(ActivationEffect.CloseSheet)
        }
    }

    private fun resetActivationState() {
        // Launches its own intent rather than running inside the caller's, so the ReturnResult
        // effect is posted from a separate coroutine.
        intent {
            postSideEffect(ActivationEffect.ReturnResult)
        }
    }

    private fun retryActivation() {
        intent {
            postSideEffect(ActivationEffect.CloseSheet)
        }
    }

    private fun startCollectors() {
        // collectLatest cancels the handling of a previous batch when a new one arrives, and each
        // activity in a batch is dispatched to onActivityChanged.
        intent { socketInteractor.observePbActivities().collectLatest { it.forEach(::onActivityChanged) } }
        intent { loadActivationConfig() }
    }

    private suspend fun loadActivationConfig() {
        val cfg = flagrConfigRepository.getFlagrConfig(PowerbankConfig::class.java)
        // Missing config values fall back to a 30 s timeout and a 10 s step, and the step is never
        // allowed below 5 s, so a configured 2 s step becomes 5 s.
        val timeOutMillis = (cfg.activationTimeOutSeconds?.times(1000L) ?: 30_000L)
        val stepMillis = ((cfg.activationStepSeconds?.times(1000L) ?: 10_000L)).coerceAtLeast(5_000L)
        // Despite its name this is an attempt count, not seconds. For example, 30 000 / 10 000
        // gives 3 attempts, while a 3 s timeout with the 5 s minimum step gives 0, so no polling
        // and no hints happen at all.
        val listenSeconds = (timeOutMillis / stepMillis).toInt()

        startActivationStatusListening(listenSeconds, stepMillis)
        startActivationTimer(timeOutMillis)
    }

    // Polls the activity status until a final state is reached, showing hints on the 2nd and 3rd attempt
    private fun startActivationStatusListening(attempts: Int, intervalMillis: Long) {
        intent {
            // The index starts at 0, so the first attempt polls without changing the hint.
            repeat(attempts) {
                if (
                    state.activationScreenState is LormeNoState.ActivationScreenState.Error ||
                    state.activationScreenState is LormeNoState.ActivationScreenState.Success
                ) {
                    return@intent
                }
                when (it) {
                    1 -> reduce {
                        state.copy(
                            activationScreenState = LormeNoState.ActivationScreenState.InProgress(
                                statusTextRes = ResourceIds.lormeNoHintFirst,
                            ),
                        )
                    }
                    2 -> reduce {
                        state.copy(
                            activationScreenState = LormeNoState.ActivationScreenState.InProgress(
                                statusTextRes = ResourceIds.lormeNoHintSecond,
                            ),
                        )
                    }
                }
                // A failed request is ignored, an activity that is missing or has no status leaves
                // the state untouched, and the loop still waits before the next attempt.
                when (val result = orderingPbRepository.getActivities()) {
                    is Result2.Success -> {
                        val status = result.data.activities
                            ?.firstOrNull { pbActivity ->
                                pbActivity.activityId == pbActivityId
                            }?.status
                        when (status) {
                            PbActivitiesResponse.PbActivity.PbActivityStatus.Ordered -> reportActivationSuccess()
                            PbActivitiesResponse.PbActivity.PbActivityStatus.Closing -> reportActivationFailed()
                            null -> {}
                        }
                    }
                    is Result2.Error -> Unit
                }
                delay(intervalMillis)
            }
        }
    }

    private fun startActivationTimer(timeoutMillis: Long) {
        intent {
            delay(timeoutMillis)
            // Timeout applies only while the state is InProgress, and this file sets InProgress
            // only on polling attempts 1 and 2, so a screen that never reached those attempts is
            // not switched to the timeout error.
            if (state.activationScreenState is LormeNoState.ActivationScreenState.InProgress) {
                reduce {
                    state.copy(
                        activationScreenState = LormeNoState.ActivationScreenState.Error(
                            ResourceIds.lormeNoTimeoutText,
                        ),
                    )
                }
            }
        }
    }

    private suspend fun SimpleSyntax<LormeNoState, ActivationEffect>.reportActivationFailed() {
        analyticsLogger.logEvent("powerbank_activation_failed")
        reduce {
            // Uses the Error default argument, unlike the timeout path, which passes its own text.
            state.copy(activationScreenState = LormeNoState.ActivationScreenState.Error())
        }
    }

    private suspend fun SimpleSyntax<LormeNoState, ActivationEffect>.reportActivationSuccess() {
        with(state.activationScreenState) {
            // Both the websocket and the polling loop can report Ordered, so this guard keeps the
            // second report from logging analytics and posting effects again.
            if (this == LormeNoState.ActivationScreenState.Success) return
        }
        reduce {
            state.copy(activationScreenState = LormeNoState.ActivationScreenState.Success)
        }
        val vector = zonesInteractor.cityConfig.value
        analyticsLogger.logEvent(
            "powerbank_activation_success",
            hashMapOf(
                "filters" to when {
                    vector.powerStationLayerOn && vector.transportLayerOn -> "all"
                    vector.powerStationLayerOn -> "powerstations"
                    vector.transportLayerOn -> "transport"
                    else -> ""
                },
            ),
        )
        resetActivationState()

        delay(3000)
        postSideEffect(ActivationEffect.CloseSheet)
    }

    private fun onActivityChanged(activity: WebsocketPbActivity) {
        // Activities for other ids arrive on the same socket stream and are dropped here. Any
        // status other than Ordered or NA is ignored.
        if (activity.activityId != pbActivityId) return
        intent {
            when (activity.status) {
                WebsocketPbActivity.Status.Ordered -> reportActivationSuccess()
                WebsocketPbActivity.Status.NA -> reportActivationFailed()
                else -> Unit
            }
        }
    }

    private companion object
}
