/*
 * Compose screens for a verification flow, both reporting user actions to the caller only through
 * the onEvent callback. garreLixNotFoundContent shows a not-found illustration, four fixed
 * instruction rows and a bottom bar of buttons. Its close icon overlays the scrolling content.
 * garreLixProcessingContent maps a ProcessingState to a centered message and, outside Loading, an
 * action button. Every close control here sends CloseClicked, and opening sends OpenMaxClicked.
 */
package garrelix

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources.R
import app.ui.topbar.CenteredMessage
import app.ui.topbar.TitleLevel as CenteredMessageTitleLevel
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart
import max.verification.ScreenEvent as GarreLixEvent
import ui.cell.Cell
import ui.cell.CellDivider
import ui.cell.LeftPart
import ui.cell.MainPart
import app.ui.modifier.appClickable
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

/**
 * hint is only tested for null: a non-null value adds the open button, but the hint text itself is
 * never drawn on this screen.
 */
@Composable
fun garreLixNotFoundContent(
    hint: String? = null,
    onEvent: (GarreLixEvent) -> Unit,
) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = DesignSystem.dimensions.scale.medium)
                    .padding(bottom = DesignSystem.dimensions.scale.small),
                verticalArrangement = Arrangement.Top,
            ) {
                // With hint null the bottom bar holds only the secondary close button.
                if (hint != null) {
                    PrimaryButton(
                        text = stringResource(R.string.max_verification_open),
                        onClick = { onEvent(GarreLixEvent.OpenMaxClicked) }
                    )
                }
                // This spacer stays even when the primary button is absent, so the close button
                // keeps the same small top gap in both cases.
                Spacer(modifier = Modifier.height(DesignSystem.dimensions.scale.small))
                SecondaryButton(
                    text = stringResource(R.string.max_verification_close),
                    onClick = { onEvent(GarreLixEvent.CloseClicked) }
                )
            }
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .padding(innerPadding),
        ) {
            // The column scrolls vertically so the illustration and instructions stay reachable on
            // short screens, while the Scaffold bottom bar stays fixed.
            Column(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .verticalScroll(rememberScrollState())
                    .padding(top = DesignSystem.dimensions.scale.small),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Two stacked spacers give a medium plus large gap above the message, on top of
                // the column's small top padding.
                Spacer(modifier = Modifier.height(DesignSystem.dimensions.scale.medium))
                Spacer(modifier = Modifier.height(DesignSystem.dimensions.scale.large))
                notFoundMessage()
                Spacer(modifier = Modifier.height(DesignSystem.dimensions.scale.medium))
                instructionBlock(modifier = Modifier.padding(horizontal = DesignSystem.dimensions.scale.medium))
            }
            // Declared after the column, so the Box draws it above the content at the top-end
            // corner. Tapping it sends the same CloseClicked as the secondary button.
            Image(
                painter = painterResource(DesignSystem.icons.base.regular.close),
                contentDescription = "close",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = DesignSystem.dimensions.scale.small, end = DesignSystem.dimensions.scale.medium)
                    .size(DesignSystem.dimensions.scale.extraLarge)
                    .appClickable { onEvent(GarreLixEvent.CloseClicked) },
                colorFilter = ColorFilter.tint(DesignSystem.colors.controls.icon.primary),
            )
        }
    }
}

/**
 * Fixed content: the not-found illustration, a Title2 title and a subtitle, all from resources
 * with no parameters.
 */
@Composable
private fun notFoundMessage() {
    CenteredMessage(
        topPart = TopPart.CustomIcon(
            iconId = DesignSystem.icons.base.regular.notFoundIllustration
        ),
        title = stringResource(R.string.max_verification_not_found_title),
        titleLevel = CenteredMessageTitleLevel.Title2,
        subtitle = stringResource(R.string.max_verification_not_found_subtitle)
    )
}

/**
 * Four rows in a fixed order inside one rounded surface-coloured card. The vertical padding keeps
 * the first and last rows off the card's rounded edges.
 */
@Composable
private fun instructionBlock(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.surface, DesignSystem.shapes.rounded.medium)
            .padding(vertical = DesignSystem.dimensions.scale.extraSmall),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment= Alignment.Start,
    ) {
        instructionRow(
            iconId = DesignSystem.icons.base.regular.instructionStepOne,
            text = stringResource(R.string.max_verification_instruction_step_1)
        )
        instructionRow(
            iconId = DesignSystem.icons.base.regular.instructionStepTwo,
            text = stringResource(R.string.max_verification_instruction_step_2)
        )
        instructionRow(
            iconId = DesignSystem.icons.base.regular.instructionStepThree,
            text = stringResource(R.string.max_verification_instruction_step_3)
        )
        instructionRow(
            iconId = DesignSystem.icons.base.regular.instructionStepFour,
            text = stringResource(R.string.max_verification_instruction_step_4)
        )
    }
}


/**
 * A cell that cannot be tapped, since onClick is null. Its transparent background lets the card
 * surface show through, and every row, including the last, gets a full-width divider.
 */
@Composable
private fun instructionRow(
    iconId: Int,
    text: String,
) {
    Cell(
        leftPart = LeftPart.Icon(
            iconId = iconId,
            iconColor = DesignSystem.colors.content.icon,
            backgroundColor = SolidColor(DesignSystem.colors.background.iconContainer),
        ),
        mainPart = MainPart.SimpleText(
            text = text,
            style = MainPart.TextStyle.Body1,
        ),
        divider = CellDivider.Full,
        backgroundColor = Color.Transparent,
        onClick = null,
    )
}

/**
 * The when for the title lists Loading, Success and Error with no else branch, so each state gets
 * its own title resource.
 */
@Composable
fun garreLixProcessingContent(
    processingState: ProcessingState,
    subtitle: String?,
    onEvent: (GarreLixEvent) -> Unit,
) {
    val title = stringResource(
        when (processingState) {
            ProcessingState.Loading -> R.string.max_verification_processing_title
            is ProcessingState.Success -> R.string.max_verification_success_title
            ProcessingState.Error -> R.string.processing_error_title
        },
    )
    // Only the else branch passes the subtitle through, so it is shown just for Error. For
    // example, Loading with subtitle "x" shows no subtitle, while Error with "x" shows "x". A null
    // subtitle shows none in any state.
    val subtitleText = when (processingState) {
        ProcessingState.Loading,
        is ProcessingState.Success,
        -> null
        else -> subtitle
    }
    // The message box fills all available size and centres its content, whatever state is shown.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CenteredMessage(
            topPart = TopPart.Processing(state = processingState),
            title = title,
            subtitle = subtitleText,
        )
    }

    // The action button is emitted in the caller's layout, after the message box.
    when (processingState) {
        // No button while loading, so this screen offers no way to send an event until processing
        // ends.
        ProcessingState.Loading -> Unit

        is ProcessingState.Success -> {
            // Success and Error buttons differ only in label. Both just send CloseClicked, and
            // both have xxLarge bottom padding and medium side padding.
            PrimaryButton(
                modifier =
                    Modifier
                        .padding(horizontal = DesignSystem.dimensions.scale.medium)
                        .padding(bottom = DesignSystem.dimensions.scale.xxLarge),
                text = stringResource(R.string.processing_success_button),
                onClick = { onEvent(GarreLixEvent.CloseClicked) },
            )
        }

        ProcessingState.Error -> {
            // The Error button does not retry: it sends the same CloseClicked as Success.
            PrimaryButton(
                modifier =
                    Modifier
                        .padding(horizontal = DesignSystem.dimensions.scale.medium)
                        .padding(bottom = DesignSystem.dimensions.scale.xxLarge),
                text = stringResource(R.string.processing_error_button),
                onClick = { onEvent(GarreLixEvent.CloseClicked) },
            )
        }
    }
}
