package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.publicapi.event.Event

/**
 * Реализация [EventMapper3]. Преобразует событие с учётом конфигурации и пользователя.
 *
 * @property configProvider Провайдер конфигурации.
 * @property userRepository Хранилище пользователя.
 */
internal class EventEnricher3(
    private val configProvider: ChannelHolder,
    private val userRepository: UserIdStore
) : EventMapper3 {

    /**
     * Reads the current channel value and user id on every call, so each event gets the shrinker
     * config and user at enrichment time.
     */
    override fun enrich(event: Event): InternalEvent {
        return toTrackerEvent(
            event = event,
            shrinkerCfg = configProvider.getChannel().value.shrinkerCfg,
            userId = userRepository.getUserId()
        )
    }
}
