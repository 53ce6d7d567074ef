/*
 * User actions the avatar screen sends to the view model's onEvent.
 */
package app.avatar

import android.net.Uri

sealed interface AvatarEvent {
    data class OnAvatarAdded(val uri: Uri) : AvatarEvent
    data object OnOpenGalleryClick: AvatarEvent
    data object OnDeleteClick: AvatarEvent
    data object OnClose: AvatarEvent
}
