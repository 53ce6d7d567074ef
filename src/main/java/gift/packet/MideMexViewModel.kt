/*
 * Turns each gift-package click into an OpenMideMexBottomSheet side effect, emitted from a
 * coroutine in viewModelScope so the work is cancelled when the view model is cleared.
 */
package gift.packet

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch

class MideMexViewModel : BaseViewModel<MideMexLabelState, MideMexBottomSheetEvent, MideMexEvent>(MideMexLabelState) {

    override fun onEvent(event: MideMexEvent): Unit = when (event) {
        is MideMexEvent.OnGiftPackageClicked -> launchOpenBottomSheet()
    }

    private fun launchOpenBottomSheet() {
        viewModelScope.launch {
            emitSideEffect(MideMexBottomSheetEvent.OpenMideMexBottomSheet)
        }
    }
}
