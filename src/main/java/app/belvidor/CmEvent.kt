/*
 * User events fed to CmViewModel.onEvent: a back click, plus one change event for each CMState
 * field carrying its new value.
 */
package app.belvidor

import app.ui.topbar.TitleLevel
import app.ui.topbar.TopPart

sealed class CmEvent {
    data object OnBackClick : CmEvent()
    data class OnTopPartTypeChange(val type: CMState.TopPartType) : CmEvent()
    data class OnTopPartImageTypeChange(val type: TopPart.ImageShape) : CmEvent()
    data class OnTitleStyleChange(val style: TitleLevel) : CmEvent()
    data class OnTopPartImageSizeChange(val size: TopPart.ImageSize) : CmEvent()
}
