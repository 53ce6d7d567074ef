/*
 * Groups entities with optional debug, flag ID, key and tag settings; flagKeys alone has no
 * default, so callers must pass it, even as null.
 */
package ru.altavan.core_flagr.internal.request

data class FlagrRequestBody(
    val entities: List<EntityItem>,
    val enableDebug: Boolean? = null,
    val flagIDs: List<Int>? = null,
    val flagKeys: List<String>?,
    val flagTags: List<String>? = null
)
