/*
 * Serializable payload that carries only a required type string.
 */
package ru.altavan.feature_map.impl.presentation.entity.push

import kotlinx.serialization.Serializable

@Serializable
data class PushType(
    val type: String,
)
