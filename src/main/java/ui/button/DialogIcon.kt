package ui.button

import androidx.compose.ui.graphics.Shape

/**
 * Each subtype needs a matching branch in the dialog's icon when.
 */
sealed class DialogIcon {

    // Custom image used as an icon in the dialog.
    data class CustomImage(val imageId: Int, val shadowShape: Shape? = null) : DialogIcon()

    // Icon for failed operations or errors.
    data object FailedIcon : DialogIcon()

    // Icon for processes or ongoing actions.
    data object ProcessingIcon : DialogIcon()
}
