/*
 * Holds one icon option: a string id, image and name resource ids, and a selection flag.
 */
package app.profile3

data class ProfileApplicationIcon(
    val id: String,
    val imageResId: Int,
    val nameResId: Int,
    val isSelected: Boolean
)
