/*
 * This is an immutable snapshot of the pop-up demo's settings, and the view model swaps it for a
 * copy on each event.
 */
package popup

import ui.button.DialogIcon
import ui.button.TitleStyle

/**
 * FailedIcon is the default icon, which matches isCustomIconEnable being false, because the view
 * model always sets the flag and the icon together.
 */
data class PopUpState(
    val titleSize: TitleStyle = TitleStyle.TITLE_1,
    val isShowPopUpDialog: Boolean = false,
    val isSubtitleEnable: Boolean = true,
    val isCustomIconEnable: Boolean = false,
    val isSecondaryButtonEnable: Boolean = true,
    val popUpIconState: DialogIcon = DialogIcon.FailedIcon,
) {
    // The names the pop-up screen reads the toggles under
    val isSubtitleEnabled get() = isSubtitleEnable
    val isCustomIconEnabled get() = isCustomIconEnable
    val isSecondaryButtonEnabled get() = isSecondaryButtonEnable
}
