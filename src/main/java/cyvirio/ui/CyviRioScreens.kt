/*
 * Builds full-screen Compose layouts for an age-restricted notice, a processing result, a
 * verification prompt and a verification-in-progress notice. Each screen uses the same pattern: a
 * full-size Box on the primary background, padded for system bars, holds a centred
 * CenteredMessage, and buttons sit at the bottom because the outer Box aligns its children to
 * BottomCenter. The screens hold no state of their own. Every user action is passed to a lambda
 * supplied by the caller, so navigation is decided outside this code.
 */
package cyvirio.ui

import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources.R
import modifier2.ShadowType
import modifier2.testId
import app.ui.modifier.appClickable
import modifier2.shadow
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart
import app.ui.topbar.TopPart.ImageShape
import app.ui.topbar.TopPart.ImageSize
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import ui.cell.Cell
import ui.cell.LeftPart
import ui.cell.MainPart

/**
 * Shows a fixed message with a close button and a support button. The button labels come from
 * string resources, and each button only calls its own callback.
 */
@Composable
fun CyviRioAgeRestricted(
    onClose: () -> Unit,
    onWriteToSupport: () -> Unit
) {
    // BottomCenter alignment applies to children that fill less than the whole Box. The button
    // Column therefore lands at the bottom, while the full-size inner Box centres the message over
    // the whole screen.
    Box(
        Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary)
            .systemBarsPadding(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Box(
            Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CenteredMessage(
                topPart = TopPart.Image(ImageShape.Square, ImageSize.Large, R.drawable.ic_27),
                title = stringResource(R.string.age_restricted_title),
                subtitle = stringResource(R.string.age_restricted_subtext)
            )
        }
        // The buttons are drawn after the message Box, so they are drawn on top of it if the two
        // overlap on a short screen.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {


            PrimaryButton(
                Modifier
                    .padding(
                        start = DesignSystem.dimens.spacing.horizontal,
                        end = DesignSystem.dimens.spacing.horizontal
                    ),
                stringResource(R.string.button_close),
                onClick = onClose
            )
            // Only this lower button has bottom padding, so it sets the gap between the button
            // stack and the bottom edge.
            SecondaryButton(
                Modifier
                    .padding(
                        start = DesignSystem.dimens.spacing.horizontal,
                        end = DesignSystem.dimens.spacing.horizontal,
                        top = DesignSystem.dimens.spacing.betweenButtons,
                        bottom = DesignSystem.dimens.spacing.section
                    ),
                stringResource(R.string.age_restricted_support_cta),
                onClick = onWriteToSupport
            )

        }
    }
}

/**
 * Shows the outcome of a processing step. The title, subtitle, top graphic and button are all
 * chosen from the same state, so a change of state redraws the whole screen consistently.
 */
@Composable
fun CyviRioProcessing(
    state: ProcessingState,
    onButtonClick: () -> Unit = {},
) {
    // Every state branch maps to a string id, so one stringResource call is enough. A new
    // ProcessingState would need a branch here and in the two when blocks below.
    val text = stringResource(
        when (state) {
            ProcessingState.Loading -> R.string.new_identification_processing
            ProcessingState.Error -> R.string.id_registration_failed
            is ProcessingState.Success -> R.string.id_activated
        }
    )
    // Loading returns null, so the message shows only a title while work is still running.
    val subtext = when (state) {
        ProcessingState.Loading -> null
        ProcessingState.Error -> stringResource(R.string.id_processing_error)
        is ProcessingState.Success -> stringResource(R.string.id_waiting_to_activate)
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary)
            .systemBarsPadding(),
        contentAlignment = Alignment.BottomCenter
    ) {

        Box(
            Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CenteredMessage(
                topPart = TopPart.Processing(state),
                title = text,
                subtitle = subtext
            )
        }
        // Loading shows no button, which is why onButtonClick can default to a no-op. Error and
        // Success both call the same onButtonClick and differ only in the label, close versus
        // continue.
        when (state) {
            ProcessingState.Loading -> {}
            ProcessingState.Error -> {
                PrimaryButton(
                    Modifier
                        .padding(horizontal = DesignSystem.dimens.spacing.horizontal)
                        .padding(bottom = DesignSystem.dimens.spacing.bottom),
                    stringResource(R.string.button_close),
                    onClick = onButtonClick
                )
            }
            is ProcessingState.Success -> {
                PrimaryButton(
                    Modifier
                        .padding(horizontal = DesignSystem.dimens.spacing.horizontal)
                        .padding(bottom = DesignSystem.dimens.spacing.bottom),
                    stringResource(R.string.button_continue),
                    onClick = onButtonClick
                )
            }
        }
    }
}

/**
 * Prompts the user to verify. inProgress changes both the info card contents and the secondary
 * button.
 */
@Composable
fun PridaVia(
    inProgress: Boolean,
    onVerifyButtonClick: () -> Unit,
    onAlreadyVerifiedClick: () -> Unit,
    onCloseClick: () -> Unit
) {

    Box(
        Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary)
            .systemBarsPadding(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // This Column fills the Box and holds the close row and the info card. The button Column
        // below is drawn after it, so the buttons overlay the bottom of this content.
        Column(
            Modifier
                .fillMaxSize()
                .background(DesignSystem.colors.background.primary)
                .systemBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The full-width Box with CenterEnd alignment pushes the close icon to the end of the
            // top row. The icon has no content description, and its testId "CloseButton" lets
            // tests find it.
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {

                // Close icon
                Icon(
                    painterResource(DesignSystem.icons.regular.outline.close),
                    null,
                    Modifier
                        .padding(DesignSystem.dimens.spacing.horizontal)
                        .size(DesignSystem.dimens.screen.closeIconSize)
                        .appClickable(showRipple = false, onClick = {
                            onCloseClick()
                        })
                        .testId("CloseButton"),
                    DesignSystem.colors.icon.primary
                )

            }
            // PridaViaInfo emits its message and card straight into this Column, so they stack
            // under the close row.
            PridaViaInfo(inProgress)
        }

        Column {
            // The primary button always calls onVerifyButtonClick, whatever the value of
            // inProgress.
            PrimaryButton(
                Modifier.padding(horizontal = DesignSystem.dimens.spacing.horizontal),
                stringResource(R.string.button_verify),
                onClick = onVerifyButtonClick
            )

            // The two branches differ in both label and callback. When inProgress is false the
            // button fires onCloseClick, and when it is true it fires onAlreadyVerifiedClick.
            if (!inProgress) {
                SecondaryButton(
                    Modifier.padding(
                        start = DesignSystem.dimens.spacing.horizontal,
                        top = DesignSystem.dimens.spacing.betweenButtons,
                        end = DesignSystem.dimens.spacing.horizontal,
                        bottom = DesignSystem.dimens.spacing.bottom
                    ),
                    stringResource(R.string.verification_already_verified_blue),
                    onClick = onCloseClick
                )
            } else {
                SecondaryButton(
                    Modifier.padding(
                        start = DesignSystem.dimens.spacing.horizontal,
                        top = DesignSystem.dimens.spacing.betweenButtons,
                        end = DesignSystem.dimens.spacing.horizontal,
                        bottom = DesignSystem.dimens.spacing.bottom
                    ),
                    stringResource(R.string.verification_verification_in_progress_blue),
                    onClick = onAlreadyVerifiedClick
                )
            }
        }
    }
}

/**
 * Shows a pending message. The close icon and the primary button both call onCloseClick, so both
 * ways out of the screen do the same thing.
 */
@Composable
fun PridaViaInProgress(
    onCloseClick: () -> Unit
) {
    Box(
        Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary)
            .systemBarsPadding(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Box(
            Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {

            // The pending icon is passed as a TopPart.CustomIcon, not through TopPart.Processing,
            // so this screen does not depend on a ProcessingState.
            CenteredMessage(
                topPart = TopPart.CustomIcon(DesignSystem.icons.regular.outline.pending),
                title = stringResource(R.string.verification_in_progress),
                subtitle = stringResource(R.string.verification_in_progress_subtext)
            )
        }
        // Close icon in the top end corner
        Icon(
            painterResource(DesignSystem.icons.regular.outline.close),
            null,
            Modifier
                .padding(DesignSystem.dimens.spacing.horizontal)
                .size(DesignSystem.dimens.screen.closeIconSize)
                .align(Alignment.TopEnd)
                .appClickable(showRipple = false, onClick = {
                    onCloseClick()
                })
                .testId("CloseButton"),
            DesignSystem.colors.icon.primary
        )

        // With no align modifier, this button follows the BottomCenter alignment. Its padding uses
        // the screen dimensions, not the spacing tokens used on the other screens.
        PrimaryButton(
            Modifier.padding(
                start = DesignSystem.dimens.screen.horizontalPadding,
                end = DesignSystem.dimens.screen.horizontalPadding,
                bottom = DesignSystem.dimens.screen.bottomPadding
            ),
            stringResource(R.string.id_completed),
            onClick = onCloseClick
        )
    }
}

/**
 * Draws the verification header and a card of step rows. It has no container of its own, so the
 * caller's Column lays out its pieces.
 */
@Composable
private fun PridaViaInfo(
    inProgress: Boolean
) {
    CenteredMessage(
        modifier = Modifier.padding(top = DesignSystem.dimens.spacing.section),
        topPart = TopPart.CustomIcon(DesignSystem.icons.regular.filled.verification),
        title = stringResource(R.string.verification_info_title),
        subtitle = stringResource(R.string.verification_info_subtext)
    )
    // The list has two steps, or three when inProgress is true. Its size becomes totalCount for
    // every row.
    val texts = if (!inProgress) {
        listOf(
            R.string.verificationInfo1,
            R.string.verificationInfo2
        )
    } else {
        listOf(
            R.string.verificationInfo1,
            R.string.verificationInfo2,
            R.string.verificationInfo3

        )
    }
    // Modifier order matters here. The first padding acts as an outer margin, shadow and
    // background share the card shape so the shadow follows the rounded corners, and the last
    // padding spaces the rows inside the card.
    Column(
        Modifier
            .padding(DesignSystem.dimens.spacing.horizontal)
            .fillMaxWidth()
            .shadow(DesignSystem.shapes.rounded.card, ShadowType.Card)
            .background(DesignSystem.colors.background.primary, DesignSystem.shapes.rounded.card)
            .padding(
                horizontal = DesignSystem.dimens.spacing.horizontal,
                vertical = DesignSystem.dimens.spacing.cardVertical
            )
    ) {

        // Only index 0 is marked done. For example, with inProgress true the rows get indices 0, 1
        // and 2 with totalCount 3, and only the first one is marked done.
        texts.forEachIndexed { index, text ->
            val isDone = index == 0
            Cell(
                leftPart = LeftPart.ToDoList(
                    R.drawable.ic_verification_step,
                    isDone = isDone,
                    index = index,
                    totalCount = texts.size
                ),
                mainPart = MainPart.SimpleText(
                    stringResource(text)
                )
            )
        }
    }
}
