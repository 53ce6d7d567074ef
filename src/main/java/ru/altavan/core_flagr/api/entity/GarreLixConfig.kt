package ru.altavan.core_flagr.api.entity

import json.JsonKey
import ru.altavan.core_flagr.api.FlagrConfigValue

/**
 * maxDeeplink is nullable, so readers must handle an absent deeplink.
 */
data class GarreLixConfig(
    @JsonKey("max_deeplink")
    val maxDeeplink: String?
) : FlagrConfigValue
