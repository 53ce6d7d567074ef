/*
 * Connects the manual-input view to its view model. State drives ManualInputView, typed text and
 * submit taps go back as ManualInputEvent, and side effects focus the field, hand the submitted
 * number to the hosting activity or show an error toast.
 */
package manualinput

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.core.os.bundleOf
import common.R
import app.resources2.ToastMessage
import app.resources2.createFragmentToast
import ru.altavan.feature_qr_scanner.impl.presentation.sheet.ManualInputBottomSheet

@Composable
internal fun ManualInputScreen(
    viewModel: PowerbankTabViewModel,
    bottomSheet: ManualInputBottomSheet
) {
    val state by viewModel.collectAsState()
    // Remembered so the same requester survives recomposition and the RequestFocus effect reaches
    // the one passed to the view.
    val focusRequester = remember { FocusRequester() }

    ManualInputView(
        state = state,
        focusRequester = focusRequester,
        onNumberChanged = { newNumber ->
            viewModel.onEvent(ManualInputEvent.OnNumberChanged(newNumber))
        },
        onSubmitClicked = {
            viewModel.onEvent(event = ManualInputEvent.OnSubmitClicked)
        }
    )

    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is ManualInputSideEffect.RequestFocus -> {
                focusRequester.requestFocus()
            }

            is ManualInputSideEffect.OnSubmitClicked -> {
                // Published on the activity's fragment manager under this key so listeners there
                // receive the number; bundleOf throws if ManualNumber is not a type a Bundle can
                // hold.
                bottomSheet.requireActivity().supportFragmentManager
                    .setFragmentResult(
                        "RESULT_MANUAL_INPUT_SUBMIT",
                        bundleOf("RESULT_MANUAL_INPUT_IDENTIFIER" to sideEffect.number)
                    )
                bottomSheet.collapseAndClose()
            }

            is ManualInputSideEffect.ShowInputError -> {
                bottomSheet.createFragmentToast(
                    ToastMessage.RedMessage(
                        message = bottomSheet.getString(R.string.manual_input_error)
                    )
                )
            }
        }
    }
}
