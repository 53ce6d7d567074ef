/*
 * Shows whether the user is verified, as a profile block whose colors, texts and optional button
 * come from a SubscriptionPlan. VerificationStatusBlock picks one of two parameter sets from the
 * verified flag and passes it to the private VerificationStatusContent. That function lays out a
 * fixed header, an image-and-text cell, the optional button and a closing divider. Only the
 * unverified set supplies a button label and click handler, so the two always travel together.
 */
package profile.view.block

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.SectionDivider
import androidx.compose.ui.res.stringResource
import ui.cell.Cell
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.widgets.buttons.PrimaryButton

@Composable
fun VerificationStatusBlock(
    data: SubscriptionPlan,
    verified: Boolean,
    onClick: () -> Unit,
) {
    // When verified, buttonTextRes and onClick are both null, so no button is drawn and the
    // caller's onClick cannot be reached from this block.
    if (verified) {
        VerificationStatusContent(
            backgroundColor = DesignSystem.colors.backgrounds.positive,
            imageId = data.image,
            titleColor = DesignSystem.colors.text.positive,
            titleRes = data.verifiedTitle,
            subtitleRes = data.verifiedSubtitle,
            buttonTextRes = null,
            onClick = null,
        )
    } else {
        // The unverified state uses the neutral background and the primary title color, and it
        // forwards the caller's onClick so the button can call it.
        VerificationStatusContent(
            backgroundColor = DesignSystem.colors.backgrounds.neutral,
            imageId = data.image,
            titleColor = DesignSystem.colors.text.primary,
            titleRes = data.verificationRequiredTitle,
            subtitleRes = data.verificationRequiredSubtitle,
            buttonTextRes = data.verificationButtonText,
            onClick = onClick,
        )
    }
}


/**
 * The Int parameters are resource ids that are resolved here through stringResource or the image
 * cell, so they must point to existing resources.
 */
@Composable
private fun VerificationStatusContent(
    backgroundColor: Color,
    imageId: Int,
    titleColor: Color,
    titleRes: Int,
    subtitleRes: Int,
    buttonTextRes: Int?,
    onClick: (() -> Unit)?,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The header uses the same string in both states; only the cell and the button below
        // change.
        Text(
            text = stringResource(ResourceIds.og),
            modifier = Modifier.padding(
                horizontal = DesignSystem.shapes.spacing.horizontal
            ),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.title3,
        )
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))
        // The cell gets onClick = null, so the button is the only interactive element in the
        // block.
        Cell(
            modifier = Modifier.padding(
                horizontal = DesignSystem.shapes.spacing.horizontal
            ),
            leftPart = LeftPart.Image(
                imageId = imageId
            ),
            mainPart = MainPart.DoubleText(
                title = MainPart.SimpleText(
                    text = stringResource(titleRes),
                    style = MainPart.TextStyle.Subtitle1,
                    textColor = titleColor
                ),
                subTitle = MainPart.SimpleText(
                    text = stringResource(subtitleRes),
                    textColor = DesignSystem.colors.text.secondary
                )
            ),
            backgroundColor = backgroundColor,
            onClick = null
        )
        // The button is only shown while verification is still required
        buttonTextRes?.let {
            // onClick is nullable, so the safe call makes a tap do nothing if a label is given
            // without a handler.
            PrimaryButton(
                modifier = Modifier
                    .padding(top = DesignSystem.shapes.spacing.large)
                    .padding(
                        horizontal = DesignSystem.shapes.spacing.horizontal
                    ),
                text = stringResource(it),
                onClick = { onClick?.invoke() }
            )
        }
        // Medium spacing, the divider and then large spacing close the block, and they are drawn
        // whether or not the button is shown.
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
        SectionDivider()
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.large))
    }
}
