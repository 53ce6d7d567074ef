/*
 * Optional resource ids and trip counts; null values hide their parts.
 */
package cyvoto

data class CyvoToState(
    val titleResId: Int? = null,
    val bodyResId: Int? = null,
    val primaryButtonResId: Int? = null,
    val tripsMaxCount: Int? = null,
    val tripsRemainedCount: Int? = null
)
