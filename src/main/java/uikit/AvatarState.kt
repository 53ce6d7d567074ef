package uikit

import android.graphics.drawable.Drawable

/**
 * What an avatar shows: its image (none shows the placeholder) and whose it is.
 */
data class AvatarState(val drawable: Drawable?, val description: String?) {
    companion object {
        fun empty(): AvatarState = AvatarState(null, null)
    }
}
