package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue

import com.google.gson.annotations.SerializedName

/**
 * Конфиг путей вебсокета.
 */
data class WebsocketConfig(
    /**
     * Путь к сокету
     */
    @SerializedName("websocketPath")
    val websocketPath: String?,
) : FlagrConfigValue
