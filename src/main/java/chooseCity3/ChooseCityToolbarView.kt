/*
 * Builds the city-picker header: a centered title with a close button overlaid at its end, and a
 * search field below. Both controls report through the single onEvent callback, emitting
 * ChooseCityEvent.OnCrossClicked or ChooseCityEvent.OnSearchChanged. The software keyboard
 * controller is read once and shared, so the close button and the field's Done action hide the
 * same keyboard.
 */
package chooseCity3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import chooseCity2.ChooseCityEvent
import kotlinx.coroutines.launch
import resources.R
import app.config.DesignSystem

@Composable
fun TopBarChooseCityView(
    onEvent: (ChooseCityEvent) -> Unit
) {
    val ksc = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The title spans the full width with centered text, so it stays centered while the
            // IconButton sits on top of it at the end of the Box.
            Text(
                text = stringResource(R.string.city),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.title
            )
            IconButton(
                onClick = {
                    scope.launch {
                        // Inside the launched coroutine the keyboard is hidden before
                        // OnCrossClicked is sent. A null controller just skips the hiding.
                        ksc?.hide()
                        onEvent(ChooseCityEvent.OnCrossClicked)
                    }
                },
                modifier = Modifier.padding(end = DesignSystem.dimens.spacing.xxLarge),
                content = ChooseCityToolbarSingletons.lambda1
            )
        }
        SearchField(
            Modifier
                .padding(top = DesignSystem.dimens.spacing.small)
                .padding(horizontal = DesignSystem.dimens.spacing.large),
            ksc,
        ) {
            onEvent(ChooseCityEvent.OnSearchChanged(it))
        }
    }
}
