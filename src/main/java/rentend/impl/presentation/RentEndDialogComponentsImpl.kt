/*
 * Implements RentEndDialogHost with two composables that each wrap a dialog in AnimatedVisibility
 * driven by the visible flag. Toggling that flag fades the dialog in or out with a default tween
 * rather than removing it abruptly. The confirmation dialog forwards its dismiss callback, while
 * the result dialog also needs a non-null type and passes a result back through its callback.
 */
package rentend.impl.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import app.lorraNex.LorraNexDialogScreen
import rentend.dialog.RentEndDialogHost
import rentend.dialog2.RentEndDialogScreen
import ru.altavan.feature_rent_end.api.RentEndDialogResult
import ru.altavan.feature_rent_end.api.RentEndDialogType

class RentEndDialogComponentsImpl : RentEndDialogHost {

    @Composable
    override fun showConfirmation(
        visible: Boolean,
        onDismiss: () -> Unit
    ) {
        // Once visible is false and the fade-out ends, the dialog content leaves composition.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(
                animationSpec = tween()
            ),
            exit = fadeOut(
                animationSpec = tween()
            ),
        ) {
            LorraNexDialogScreen(onDismiss)
        }
    }

    @Composable
    override fun showResultDialog(
        visible: Boolean,
        type: RentEndDialogType?,
        onDismissWithResult: (RentEndDialogResult) -> Unit
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(
                animationSpec = tween()
            ),
            exit = fadeOut(
                animationSpec = tween()
            ),
        ) {
            // A null type renders nothing inside the animated container, even when visible is
            // true.
            type
                ?.let {
                    RentEndDialogScreen(
                        rentEndType = it,
                        onDismissWithResult = onDismissWithResult
                    )
                }
        }
    }
}
