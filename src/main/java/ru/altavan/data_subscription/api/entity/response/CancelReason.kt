package ru.altavan.data_subscription.api.entity.response

import s8.c_2

/**
 * Property id is tagged "code", not "id". Renaming the property leaves that tag unchanged.
 */
data class CancelReason (
    @c_2("code")val id: String?,
    @c_2("text")val text: String?,
)
