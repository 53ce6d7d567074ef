/*
 * Keyed error entry whose key and message list may be null but default to empty.
 */
package ru.altavan.app.data.api.model.common

data class BackendErrorItem(
    val key: String? = "",
    val value: List<String>? = emptyList()
)
