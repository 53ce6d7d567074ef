package ru.telvolin.analytics.sdk2.publicapi.remoteconfig

/**
 * Итог операции удаленной конфигурации: успех или ошибка с ее причиной.
 */
sealed interface MARemoteConfigResult {
    data object Success : MARemoteConfigResult

    data class Failure(val error: Throwable) : MARemoteConfigResult
}
