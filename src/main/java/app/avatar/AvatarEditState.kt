/*
 * Screen state: whether a photo exists and whether work is running.
 */
package app.avatar

data class AvatarEditState(
    val isPhotoPresent: Boolean,
    val isLoading: Boolean = false,
)
