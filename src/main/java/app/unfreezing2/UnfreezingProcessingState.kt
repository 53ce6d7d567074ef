/*
 * Bundles the processing status, button state, button title resource and error text into one
 * immutable value, which starts as Loading with nothing else set.
 */
package app.unfreezing2

import androidx.annotation.StringRes
import app.ui.topbar.ProcessingState
import ui.widgets.buttons.ButtonState2

data class UnfreezingProcessingState(
    val processingState: ProcessingState = ProcessingState.Loading,
    val buttonState: ButtonState2? = null,
    @param:StringRes val buttonTitleResId: Int? = null,
    val errorMessage: String? = null,
)
