package ru.altavan.data_evsanix.api.entity

import com.google.gson.n_2
import s8.c_2

/**
 * Both fields may be null, so readers must handle missing markup or canSkip.
 */
data class EvsaNixContentResponse(
    @c_2("markup") val markup: n_2?,
    @c_2("canSkip") val canSkip: Boolean?
)
