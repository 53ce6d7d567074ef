package ru.telvolin.analytics.sdk2

/**
 * Информация о кодеке
 *
 * @property name Наименование кодека
 * @property types Типы, которые поддерживает кодек
 */
internal data class CodecInfoModel(
    val name: String,
    val types: String
)
