/*
 * Draws the centre of the card-binding screen: a loader, a title and a description, all chosen
 * from the screen state. The description text is picked again on each composition. The loader
 * state and title live in remembered state that only Processing, Success and Error overwrite.
 * Loading and CardEntering therefore keep whatever was last shown, and Loading also hides the
 * description.
 */
package card.binding.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.cardbinding.ui.BindingScreenState
import app.cardbinding.ui.CardBindingState
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState

@Composable
internal fun BoxScope.BindingStateContent(state: CardBindingState) {

    // In Error the description always explains the failure. Every other state shows the
    // expired-card text when isEnableExpiredCard is true, and the plain binding text otherwise.
    val headerText = when (state.screenState) {
        BindingScreenState.Error -> {
            stringResource(ResourceIds.card_binding_error_description)
        }
        else -> {
            if (state.isEnableExpiredCard) stringResource(ResourceIds.card_binding_expired_card_description) else stringResource(ResourceIds.card_binding_description)
        }
    }

    // Remembered so the loader and title survive recompositions. The when below writes them during
    // composition, and each value stays until a later Processing, Success or Error replaces it.
    val processingState =
        remember { mutableStateOf<ProcessingState>(ProcessingState.Loading) }
    val processingText = remember { mutableStateOf("") }

    // Processing sets the loader back to Loading and sets the title. Loading and CardEntering
    // change nothing, so the title stays empty at start.
    when (state.screenState) {
        BindingScreenState.Processing -> {
            processingState.value = ProcessingState.Loading
            processingText.value = stringResource(ResourceIds.card_binding_processing_title)
        }
        BindingScreenState.Success -> {
            processingState.value = ProcessingState.Success()
            processingText.value = stringResource(ResourceIds.card_binding_success_title)
        }
        BindingScreenState.Error -> {
            processingState.value = ProcessingState.Error
            processingText.value = stringResource(ResourceIds.card_binding_error_title)
        }
        // For example, after Error and then CardEntering, the loader still shows Error with the
        // error title.
        BindingScreenState.Loading, BindingScreenState.CardEntering -> {/*none*/ }
    }

    Box(
        modifier = Modifier
            .align(Alignment.Center)
            .padding(horizontal = DesignSystem.shapes.padding.horizontal)
            .padding(bottom = DesignSystem.shapes.spacing.contentBottom),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ProcessingLoader(processingState.value)
            Text(
                text = processingText.value,
                modifier = Modifier.padding(top = DesignSystem.shapes.padding.titleTop),
                color = DesignSystem.colors.text.primary,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.title,
            )
            // Only Loading hides the description; CardEntering and the three result states show
            // headerText.
            if (state.screenState != BindingScreenState.Loading)
                Text(
                    text = headerText,
                    modifier = Modifier.padding(top = DesignSystem.shapes.padding.textTop),
                    color = DesignSystem.colors.text.secondary,
                    textAlign = TextAlign.Center,
                    style = DesignSystem.typography.body,
                )
        }
    }

}
