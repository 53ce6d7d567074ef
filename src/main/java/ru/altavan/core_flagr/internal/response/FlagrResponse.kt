/*
 * Parsed flag list; the annotation makes Gson build it through FlagrJsonAdapter.
 */
package ru.altavan.core_flagr.internal.response

import com.google.gson.annotations.JsonAdapter
import ru.altavan.core_flagr.api.entity.FeatureFlagrResponse

@JsonAdapter(FlagrJsonAdapter::class)
internal data class FlagrResponse(val features: List<FeatureFlagrResponse>?)
