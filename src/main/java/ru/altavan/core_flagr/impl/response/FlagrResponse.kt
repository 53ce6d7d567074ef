/*
 * Gson reads the response's evaluationResults array into features, which is null when the key is
 * absent.
 */
package ru.altavan.core_flagr.impl.response

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.entity.FeatureFlagrResponse

data class FlagrResponse(
    @SerializedName("evaluationResults")
    val features: List<FeatureFlagrResponse>?
)
