package ru.telvolin.analytics.sdk2.publicapi.remoteconfig

/**
 * Значения удаленной конфигурации по ключам.
 */
data class MARemoteConfigData(val values: Map<String, Any?>)
