package ru.telvolin.analytics.sdk2.publicapi.remoteconfig

import kotlinx.coroutines.flow.StateFlow
import android.content.Context

/**
 * API сервиса удаленной конфигурации
 */
interface MARemoteConfig {
    /**
     * Текущая активная удаленная конфигурация.
     */
    val activeConfig: StateFlow<MARemoteConfigData?>

    /**
     * Удаленная конфигурация по умолчанию.
     */
    val defaultConfig: StateFlow<MARemoteConfigData?>

    /**
     * Конфигурация сервиса.
     */
    var maRemoteConfigCfg: MARemoteConfigCfg

    /**
     * Активация удаленной конфигурации.
     *
     * @return [MARemoteConfigResult]
     */
    suspend fun activate(): MARemoteConfigResult

    /**
     * Получение значений удаленной конфигурации.
     *
     * @param block Обратный колбэк.
     */
    fun fetchRemoteConfigValues(block: (MARemoteConfigResult) -> Unit)

    /**
     * Получение значений удаленной конфигурации.
     *
     * @return [MARemoteConfigResult]
     */
    suspend fun fetchRemoteConfigValues(): MARemoteConfigResult

    /**
     * Получение значений удаленной конфигурации и ее активация.
     *
     * @param block Обратный колбэк.
     */
    fun fetchRemoteConfigValuesAndActivate(block: (MARemoteConfigResult) -> Unit)

    /**
     * Получение значений удаленной конфигурации и ее активация.
     *
     * @return [MARemoteConfigResult]
     */
    suspend fun fetchRemoteConfigValuesAndActivate(): MARemoteConfigResult

    /**
     * Установка удаленной конфигурации по умолчанию из файла
     */
    suspend fun setDefaults(
        defaultValue: Int,
        context: Context
    ): MARemoteConfigResult

    /**
     * Установка удаленной конфигурации по умолчанию
     */
    suspend fun setDefaults(
        defaultValue: Map<String, String>
    ): MARemoteConfigResult
}
