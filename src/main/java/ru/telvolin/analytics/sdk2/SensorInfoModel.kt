package ru.telvolin.analytics.sdk2

/**
 * Модель данных сенсора
 *
 * @param vendor производитель сенсора
 * @param name имя сенсора
 */
internal data class SensorInfoModel(val vendor: String, val name: String)
