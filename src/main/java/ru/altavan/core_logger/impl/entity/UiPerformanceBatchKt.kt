/*
 * Turns a UiPerformanceBatch into a Gson JSON tree through one shared Gson instance.
 */
@file:JvmName("UiPerformanceBatchKt")

package ru.altavan.core_logger.impl.entity

import com.google.gson.Gson
import com.google.gson.JsonElement

private val gson = Gson()

fun UiPerformanceBatch.toJsonString(): JsonElement {
    // The returned JsonElement uses the property names as keys, for example framesTotal, because
    // no SerializedName is set.
    return gson.toJsonTree(this)
}
