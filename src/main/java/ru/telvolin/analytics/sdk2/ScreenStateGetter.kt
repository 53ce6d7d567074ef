package ru.telvolin.analytics.sdk2

/**
 * Возвращает [EventProcessor] из зависимостей аналитики.
 * @property _propertyHolder зависимости аналитики.
 */
internal class ScreenStateGetter(
    private val _propertyHolder: AnalyticsDependencies
) : () -> EventProcessor {

    override fun invoke(): EventProcessor {
        // eventProcessor.value is read on every call, not at construction, so each call sees its
        // current value.
        return _propertyHolder.eventProcessor.value
    }
}
