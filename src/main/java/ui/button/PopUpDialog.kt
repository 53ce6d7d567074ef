package ui.button

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.config.DesignSystem
import app.ui.topbar.DesignSystemText
import modifier2.shadow
import modifier2.testId
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

/**
 * A dialog that displays a title, an optional description, an optional icon and buttons.
 *
 * @param modifier Modifier for styling and positioning.
 * @param title The main title of the dialog.
 * @param titleStyle Style for the title.
 * @param titleTestId Optional test identifier for the title.
 * @param message Optional description shown under the title; nothing is shown when it is empty.
 * @param testId Optional test identifier for the description.
 * @param icon Optional icon [DialogIcon] to display (can be a custom image, processing icon, or failed icon).
 * @param buttons List of buttons to display at the bottom of the dialog.
 * @param onDismiss Callback to execute when the dialog is dismissed.
 */
@Composable
fun PopUpDialog(
    modifier: Modifier = Modifier,
    title: String,
    titleStyle: TitleStyle = TitleStyle.TITLE_2,
    titleTestId: String? = null,
    message: String = "",
    testId: String? = null,
    icon: DialogIcon? = null,
    buttons: List<BaseButton>,
    onDismiss: () -> Unit,
) {
    // Select title style
    val titleTextStyle = when (titleStyle) {
        // This when is an expression, so a new TitleStyle value will not compile until it gets a
        // branch here.
        TitleStyle.TITLE_1 -> {
            DesignSystem.typography.title1
        }

        TitleStyle.TITLE_2 -> {
            DesignSystem.typography.title2
        }
    }

    // The dialog does not use the platform's default width.
    Dialog(
        onDismissRequest = onDismiss, properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // The title style is turned into a TextStyle before the content is built, so content never
        // sees TitleStyle.
        content(
            modifier = modifier,
            title = title,
            titleStyle = titleTextStyle,
            titleTestId = titleTestId,
            text2 = message,
            icon = icon,
            testId = testId,
            buttons = buttons,
        )
    }
}

/**
 * Lays out, top to bottom: the optional icon, the title, the optional description, then the
 * buttons. Every button is always shown in its default loading state.
 */
@Composable
private fun content(
    modifier: Modifier,
    title: String,
    titleStyle: TextStyle,
    titleTestId: String?,
    text2: String,
    icon: DialogIcon?,
    testId: String?,
    buttons: List<BaseButton>,
) {
    val designSystem = DesignSystem
    // Modifier order matters here. The first horizontal padding sits outside the background and
    // acts as a margin. The paddings after background are inside the rounded shape. Swapping them
    // would move the margin inside the card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            // Outer horizontal margin of the dialog.
            .padding(horizontal = designSystem.componentSizes.spacerDefault.medium)
            // Apply background color and shape from the theme.
            .background(
                color = designSystem.colors.background.primary,
                shape = designSystem.shapes.rounded.large
            )
            // Inner padding of the dialog content.
            .padding(
                top = designSystem.componentSizes.spacerDefault.large,
                bottom = designSystem.componentSizes.spacerDefault.medium
            )
            .padding(horizontal = designSystem.componentSizes.spacerDefault.medium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Display the icon based on the provided DialogIcon type.
        if (icon != null) {
            // A when over a sealed type must cover every case, so a new DialogIcon subtype needs a
            // branch here.
            when (icon) {
                is DialogIcon.CustomImage -> {
                    // Only minimums are set, so the image is never smaller than customImage in
                    // either direction but may grow to its own size.
                    val imageModifier = Modifier.sizeIn(
                        minWidth = designSystem.componentSizes.objectSize.customImage,
                        minHeight = designSystem.componentSizes.objectSize.customImage
                    )
                    Image(
                        painter = painterResource(id = icon.imageId),
                        contentDescription = null,
                        modifier = if (icon.shadowShape != null) {
                            // The shadow is drawn only when a shape is given; otherwise the image
                            // keeps the plain size modifier.
                            imageModifier.shadow(icon.shadowShape)
                        } else imageModifier
                    )
                }

                is DialogIcon.FailedIcon -> {
                    // Custom icon for failed state.
                    Box(
                        modifier = Modifier
                            .background(
                                color = designSystem.colors.accent.negative,
                                shape = designSystem.shapes.circle
                            )
                            .padding(designSystem.componentSizes.spacerDefault.iconPadding),
                        contentAlignment = Alignment.Center
                    ) {
                        // The glyph is tinted with the dialog background colour so it stands out
                        // against the negative-coloured circle.
                        Image(
                            painter = painterResource(id = designSystem.icons.system.status.failed),
                            contentDescription = null,
                            modifier = Modifier.size(designSystem.componentSizes.objectSize.failedIcon),
                            colorFilter = ColorFilter.tint(designSystem.colors.background.primary)
                        )
                    }
                }

                is DialogIcon.ProcessingIcon -> {
                    // Custom icon for processing state.
                    Box(
                        modifier = Modifier
                            .padding(designSystem.componentSizes.spacerDefault.small)
                            .background(
                                color = designSystem.colors.background.secondary,
                                shape = designSystem.shapes.circle
                            )
                            .padding(designSystem.componentSizes.spacerDefault.progressPadding),
                        contentAlignment = Alignment.Center
                    ) {
                        // Spacing is layered: the small padding before background lies outside the
                        // circle, progressPadding is inside it, and progressInset surrounds the
                        // indicator itself.
                        CircularProgressIndicator(
                            modifier = Modifier
                                .padding(designSystem.componentSizes.spacerDefault.progressInset)
                                .size(designSystem.componentSizes.objectSize.progressIndicator),
                            color = designSystem.colors.accent.primary,
                            strokeWidth = designSystem.componentSizes.objectSize.progressStroke,
                            strokeCap = StrokeCap.Round
                        )
                    }
                }
            }
            // This gap exists only when an icon is drawn, so without an icon the title starts
            // right after the top padding.
            Spacer(modifier = Modifier.height(designSystem.componentSizes.spacerDefault.medium))
        }

        // Display the title.
        DesignSystemText(
            text = title,
            modifier = if (titleTestId == null) Modifier else Modifier.testId(titleTestId),
            textAlign = TextAlign.Center,
            style = titleStyle
        )

        // Display additional custom text if provided.
        if (text2.isNotEmpty()) {
            // Kept inside the check so an empty description adds no extra gap.
            Spacer(modifier = Modifier.height(designSystem.componentSizes.spacerDefault.medium))
            // Full width lets the centred text wrap across the whole dialog instead of shrinking
            // to its content.
            DesignSystemText(
                text = text2,
                modifier = Modifier
                    .fillMaxWidth()
                    .let { if (testId != null) it.testId(testId) else it },
                textAlign = TextAlign.Center,
                style = designSystem.typography.body.copy(color = designSystem.colors.text.secondary)
            )
        }

        // This gap is always added, so even with an empty button list the dialog ends with this
        // gap plus the bottom padding.
        Spacer(modifier = Modifier.height(designSystem.componentSizes.spacerDefault.large))

        // Render buttons dynamically based on the provided list of BaseButton.
        buttons.forEachIndexed { index, button ->
            // Add spacer between buttons.
            if (index > 0) {
                // Spacers go only between buttons, and buttons appear top to bottom in list order.
                Spacer(modifier = Modifier.height(designSystem.componentSizes.spacerDefault.small))
            }

            // Render the appropriate button type.
            when (val baseButton = button) {
                is BaseButton.PrimaryButton -> {
                    // Render a primary button.
                    PrimaryButton(
                        modifier = baseButton.testId?.let { Modifier.testId(it) } ?: Modifier,
                        text = baseButton.text,
                        state = ButtonState2.DEFAULT,
                        onClick = baseButton.onClick
                    )
                }

                is BaseButton.SecondaryButton -> {
                    // Render a secondary button.
                    SecondaryButton(
                        modifier = baseButton.testId?.let { Modifier.testId(it) } ?: Modifier,
                        text = baseButton.text,
                        state = ButtonState2.DEFAULT,
                        onClick = baseButton.onClick
                    )
                }
            }
        }
    }
}
