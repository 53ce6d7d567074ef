package ru.altavan.data_mts_auth.api.entity

import s8.c_2

/**
 * succeeded is nullable, so null must be handled separately from false.
 */
data class MtsIdCheckResponse(
    @c_2("succeeded") val succeeded: Boolean?,
)
