package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue

import s8.c_2

/**
 * Конфиг путей вебсокета.
 */
data class WebsocketConfig(
    /**
     * Путь к сокету
     */
    @c_2("websocketPath")
    val websocketPath: String?,
) : FlagrConfigValue
