package ru.altavan.data_evsanix.api.entity

import s8.c_2

/**
 * Both fields may be null, and userContext accepts values of any type.
 */
data class EvsaNixContentRequest(
    @c_2("placementId") val placementId: String?,
    @c_2("userEnrichedContext") val userContext: Map<String, Any>?
)
