/*
 * Builds the promo code screen: a top bar whose back action sends DispatchFinish, the promo code
 * field at the top and a confirm button at the bottom. A loading overlay is shown while a
 * submission is in progress. The screen reads the promo text, button state and the isSubmitting
 * and isLoading flags from state, and every user action leaves as a PromocodeEvent through
 * onEvent. One FocusRequester and the keyboard controller are shared by the field, the button and
 * an effect. That effect focuses the field and opens the keyboard on first display and again after
 * submission ends.
 */
package app.promocode.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.topBarWithSubtitle
import ui.compose.ProcessLoadingView
import ui.widgets.buttons.PrimaryButton
import kotlinx.coroutines.delay
import promocode.PromocodeEvent
import promocode.PromocodeState

@Composable
@OptIn(ExperimentalComposeUiApi::class)
internal fun PromocodeView(
    state: PromocodeState,
    onEvent: (PromocodeEvent) -> Unit,
) {
    // Remembered so the field's modifier and the effect below keep using the same requester across
    // recompositions.
    val focusRequester = remember { FocusRequester() }
    // May be null; every use below is a null-safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // System bar and IME padding keep the content, including the bottom button, clear of the bars
    // and the open keyboard.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.primary)
            .systemBarsPadding()
            .imePadding(),
        contentAlignment = Alignment.Center
    ) {
        topBarWithSubtitle(
            title = stringResource(ResourceIds.promocodeTitle),
            onBackClick = { onEvent(PromocodeEvent.DispatchFinish) },
            subtitle = null
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The field is pinned to the top and the button to the bottom of the same Box. The
                // 76 dp bottom padding is added under the field within its slot.
                PromocodeTextField(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(bottom = 76.dp),
                    promoCodeText = state.promoCode,
                    focusRequester = focusRequester,
                    keyboardController = keyboardController,
                    onEvent = onEvent
                )

                PrimaryButton(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(DesignSystem.spacing.medium),
                    text = stringResource(ResourceIds.promocodeConfirm),
                    state = state.buttonState,
                    onClick = {
                        if (!state.isSubmitting) {
                            // Hiding the keyboard before submitting matches what the Done key does
                            // in the field. Taps while isSubmitting is true do nothing, so a
                            // second submit waits until the state clears that flag.
                            keyboardController?.hide()
                            onEvent(PromocodeEvent.SubmitPromoCode)
                        }
                    }
                )
            }
        }

        // isComplete becomes true once isLoading is false. The overlay then reports completion,
        // which sends ClearResultAfterDelay; it stays up until isSubmitting turns false.
        if (state.isSubmitting) {
            ProcessLoadingView(
                isComplete = !state.isLoading,
                onComplete = { onEvent(PromocodeEvent.ClearResultAfterDelay) }
            )
        }
    }

    // Wait in milliseconds between requesting focus and asking for the keyboard.
    val keyboardDelay = 100L
    // Keyed on the inverted flag, so the effect runs on first composition and restarts on every
    // flip of isSubmitting. When a submission starts it still requests focus, but the check after
    // the delay skips showing the keyboard.
    LaunchedEffect(!state.isSubmitting) {
        focusRequester.requestFocus()
        delay(keyboardDelay)
        if (!state.isSubmitting) {
            keyboardController?.show()
        }
    }
}
