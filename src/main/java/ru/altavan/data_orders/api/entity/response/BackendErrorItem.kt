/*
 * Gson-mapped backend error entry that pairs a key with a list of strings; both may be null.
 */
package ru.altavan.data_orders.api.entity.response

import com.google.gson.annotations.SerializedName

data class BackendErrorItem(
    @SerializedName("key")
    val key: String?,
    @SerializedName("value")
    val value: List<String>?
)
