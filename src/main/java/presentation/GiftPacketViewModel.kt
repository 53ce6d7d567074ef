package presentation

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch

/** The gift packet sheet's button. */
sealed class GiftPacketEvent {
    data object OnClickButton : GiftPacketEvent()
}

sealed class GiftPacketSideEffect {
    data object OnCloseScreen : GiftPacketSideEffect()
}

/**
 * The gift packet sheet (MideMex) opened from the main screen's gift label: it tells the user
 * about the gift and its button closes the sheet.
 */
class GiftPacketViewModel : BaseViewModel<Unit, GiftPacketSideEffect, GiftPacketEvent>(Unit) {

    override fun onEvent(event: GiftPacketEvent) {
        when (event) {
            GiftPacketEvent.OnClickButton -> viewModelScope.launch { emitSideEffect(GiftPacketSideEffect.OnCloseScreen) }
        }
    }
}
