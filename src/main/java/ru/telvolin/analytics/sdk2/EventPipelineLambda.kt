/*
 * Enriches one event before it leaves the pipeline. It merges configured content into the payload,
 * tags non-default init policies and advances session counters. It then rebuilds the meta with
 * session, app id and experiment variants. Auto data is requested in a coroutine started on the
 * caller's scope, so it runs while the session check proceeds.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class EventPipelineLambda(
    private val event: InternalEvent,
    private val repository: MergedConfigRepository
) {
    suspend operator fun invoke(scope: CoroutineScope): InternalEvent {
        val mmEvent = event.mmEvent
        val appId = event.meta.app.appId
        // Failure covers errors and crashes detected by EventTypes, plus events typed sdk_error or
        // custom_error.
        val isFailure = EventTypes.isErrorOrCrash(event) || mmEvent.eventType == "sdk_error" || mmEvent.eventType == "custom_error"
        val isAppStart = mmEvent.eventType == "performance" && mmEvent.event == "app_start"
        val data = repository.loadMergedConfig(mmEvent.contentObject, isFailure, isAppStart).let {
            // For a non-default policy two keys are appended. Map plus lets them overwrite
            // same-named keys from the merged config.
            if (repository.sdkInitPolicy != SdkInitPolicy.DEFAULT) {
                it + mapOf(
                    "ma_sdk_policy" to repository.sdkInitPolicy,
                    "ma_allow_fallback" to repository.configProvider.configState().value.allowFallbackMode
                )
            } else {
                it
            }
        }

        // Получаем данные обогащения
        val autoDataAsync = scope.async { repository.autoDataMergedCache.sendEvent(event.meta.sessionInfo.sessionId) }
        // Runs for every event, with isMetric set for service events. Its result supplies all the
        // session fields below.
        val sessionInfoResult = repository.sessionController.check(
            event = true,
            isMetric = EventTypes.isServiceEvent(event)
        )
        val mmEventWithData = mmEvent.copy(contentObject = data)
        // The Deferred itself is passed in. The meta built from it is then copied with session,
        // app id and variants.
        val autoData = EventEnricher.enrichMetaData(autoDataAsync)
        // Создаём session; для deeplink событий заполняем countDeeplinkMessages
        val sessionValue = MetaSessionValue(
            sessionId = sessionInfoResult.sessionId,
            orderOfEventInSession = sessionInfoResult.eventIndexInSession,
            eventIndexInSession = sessionInfoResult.sessionActivationsCount,
            sessionCountForDevice = sessionInfoResult.sessionCountForDevice.toInt(),
            countDeeplinkMessages = if (mmEvent.event == "deeplink" && sessionInfoResult.sessionId != null) {
                (mmEvent.contentObject["deeplink_route"] as? String)?.let { route ->
                    repository.sessionController.handleDeeplink(sessionInfoResult.sessionId!!, route)
                }
            } else null
        )

        // The app id is taken from the incoming event's meta, so it is preserved through
        // enrichment. Variants are resolved against the flow id of the current config state.
        val updatedAutoData = autoData.copy(
            session = sessionValue,
            app = autoData.app.copy(appId = appId),
            experimentVariants = repository.experimentVariantsRepository.resolve(
                repository.configProvider.configState().value.flowId
            )
        )

        // Returns a new event built from the enriched payload and meta, leaving the input event's
        // fields as they were.
        return InternalEvent(
            mmEvent = mmEventWithData,
            meta = updatedAutoData
        )
    }
}
