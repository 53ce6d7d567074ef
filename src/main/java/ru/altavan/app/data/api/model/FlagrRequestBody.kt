/*
 * Evaluation request for a list of entities, optionally filtered by flag IDs, keys or tags.
 */
package ru.altavan.app.data.api.model

data class FlagrRequestBody(
    val entities: List<EntityItem>,
    val enableDebug: Boolean? = null,
    val flagIDs: List<Int>? = null,
    val flagKeys: List<String>?,
    val flagTags: List<String>? = null
)
