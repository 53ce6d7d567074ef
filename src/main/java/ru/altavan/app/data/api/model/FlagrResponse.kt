/*
 * Holds the list of feature toggles; Gson builds it through FlagrJsonAdapter.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.JsonAdapter
import ru.altavan.app.domain.feature_toggle.Feature

@JsonAdapter(FlagrJsonAdapter::class)
data class FlagrResponse(
    val features: List<Feature>?
)
