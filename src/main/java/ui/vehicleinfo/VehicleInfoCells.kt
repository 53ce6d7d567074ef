/*
 * Builds the square cards of a vehicle info screen: a two-in-one lock, an electronic lock, a
 * wallet, a no-lock notice, a code lock and a help card. Each public composable passes its content
 * to the private RoundedShapeContainer. That container supplies the outer margin, the rounded
 * background, the test tag, an optional ripple click, the square shape and the inner padding.
 * Content is laid out in a Column, so a Spacer with weight(1f) pushes the following element to the
 * bottom of the card. No state is held here beyond remembered interaction sources; lock status,
 * texts and click handling come from the caller's parameters.
 */
package ui.vehicleinfo

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources.R
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import modifier2.testId
import ui.ripple.enableRippleEffect
import ui.compose.subTitleStyle

/**
 * Card with a title chosen by transport type and a full-width button whose text crossfades when
 * locked changes. The card itself stays non-clickable because clickable is not passed to the
 * container; only the inner button reacts to taps, and only when clickable is true.
 */
@Composable
fun TwoInOneLock(
    locked: Boolean,
    type: WebsocketActivity.TransportType?,
    onClick: () -> Unit,
    clickable: Boolean,
) {
    // The container's clickable defaults to false, so taps on the card outside the button do
    // nothing.
    RoundedShapeContainer(
        padding = PaddingValues(
            DesignSystem
                .shapes
                .spacing
                .inner
        ),
        label = "TwoInOneLock",
        content = {
            val status = when (type) {
                // Bike and EBike show the Close title; every other type, including a null type,
                // falls to else and shows OpenAndClose.
                WebsocketActivity.TransportType.Bike, WebsocketActivity.TransportType.EBike -> R.string.Close
                else -> R.string.OpenAndClose
            }
            Text(
                text = stringResource(status),
                style = subTitleStyle()
            )
            Spacer(
                modifier = Modifier.weight(1f)
            )
            Crossfade(
                targetState = locked,
                animationSpec = tween(),
                label = ""
            ) { targetState ->
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = DesignSystem
                                .colors
                                .surface
                                .button,
                            shape = RoundedCornerShape(
                                DesignSystem
                                    .shapes
                                    .corners
                                    .small
                            )
                        )
                        .clip(
                            RoundedCornerShape(
                                DesignSystem
                                    .shapes
                                    .corners
                                    .small
                            )
                        )
                        .enableRippleEffect(
                            enabled = clickable,
                            onClick = onClick
                        )
                        .testId("TwoInOneLockText")
                        .padding(
                            vertical = DesignSystem
                                .shapes
                                .spacing
                                .buttonVertical
                        ),
                    text = stringResource(
                        if (targetState) R.string.lock_action_open
                        else R.string.lock_action_close
                    ),
                    style = DesignSystem
                        .typography
                        .title,
                    textAlign = TextAlign.Center
                )
            }
        }
    )
}

/**
 * Card with the lock title at the top and a button at the bottom that always reads
 * lock_action_open, whatever the lock state. Unlike TwoInOneLock, it wires its ripple through
 * clickable with its own interaction source rather than enableRippleEffect.
 */
@Composable
fun ElectronicLock(onClick: () -> Unit, clickable: Boolean) {
    // Remembered so the same interaction source, and any ripple it is driving, survives
    // recomposition of this card.
    val interactionSource = remember { MutableInteractionSource() }
    RoundedShapeContainer(
        padding = PaddingValues(
            DesignSystem
                .shapes
                .spacing
                .inner
        ),
        label = "ElectronicLock",
        content = {
            Text(
                text = stringResource(R.string.lock_title),
                style = DesignSystem
                    .typography
                    .subtitle
            )
            Spacer(
                modifier = Modifier.weight(1f)
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = DesignSystem
                            .colors
                            .surface
                            .button,
                        shape = RoundedCornerShape(
                            DesignSystem
                                .shapes
                                .corners
                                .small
                        )
                    )
                    .clip(
                        RoundedCornerShape(
                            DesignSystem
                                .shapes
                                .corners
                                .small
                        )
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(),
                        enabled = clickable,
                        onClick = onClick
                    )
                    .testId("ElectronicLockText")
                    .padding(
                        vertical = DesignSystem
                            .shapes
                            .spacing
                            .buttonVertical
                    ),
                text = stringResource(R.string.lock_action_open),
                style = DesignSystem
                    .typography
                    .title,
                textAlign = TextAlign.Center
            )
        }
    )
}

/**
 * Clickable card with a wallet icon and an optional bonus amount at the top, and the Bonuses
 * caption at the bottom. The whole card is the touch target: clickable and onClick go to the
 * container, and the inner parts have no click handlers.
 */
@Composable
fun Wallet(
    modifier: Modifier = Modifier,
    bonusesCount: String,
    onClick: () -> Unit,
    clickable: Boolean
) {
    RoundedShapeContainer(
        modifier = modifier,
        padding = PaddingValues(
            DesignSystem
                .shapes
                .spacing
                .inner
        ),
        label = "Wallet",
        clickable = clickable,
        onClick = onClick,
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The accent background is drawn before the padding, so the icon shape surrounds
                // the icon with a gap-sized margin on every side.
                Image(
                    modifier = Modifier
                        .background(
                            color = DesignSystem
                                .colors
                                .accent
                                .background,
                            shape = DesignSystem
                                .shapes
                                .icon
                        )
                        .padding(
                            all = DesignSystem
                                .shapes
                                .spacing
                                .gap
                        ),
                    painter = painterResource(
                        DesignSystem
                            .icons
                            .outline
                            .medium
                            .wallet
                    ),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(
                        DesignSystem
                            .colors
                            .icon
                            .onAccent
                    )
                )
                // An empty bonusesCount hides both the amount and the arrow, leaving only the icon
                // in the top row. Any non-empty string, such as "0", is shown as is, with no
                // formatting.
                if (bonusesCount.isNotEmpty()) {
                    // fillMaxWidth takes the space left after the icon, so with Arrangement.Center
                    // the amount and arrow sit centred between the icon and the right edge.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Inner spacing on the start side separates the amount from the icon, and
                        // the smaller gap on the end side separates it from the arrow.
                        Text(
                            modifier = Modifier.padding(
                                start = DesignSystem
                                    .shapes
                                    .spacing
                                    .inner,
                                end = DesignSystem
                                    .shapes
                                    .spacing
                                    .gap
                            ),
                            text = bonusesCount,
                            style = DesignSystem
                                .typography
                                .body,
                            textAlign = TextAlign.Center,
                        )
                        // No tint is applied here, so the arrow keeps the colours of its drawable,
                        // unlike the wallet icon above.
                        Image(
                            painter = painterResource(
                                DesignSystem
                                    .icons
                                    .arrows
                                    .right
                            ),
                            contentDescription = null
                        )
                    }
                }
            }
            Spacer(
                modifier = Modifier.weight(1F)
            )
            Text(
                text = stringResource(R.string.login_and_payment_Bonuses),
                modifier = Modifier,
                color = DesignSystem
                    .colors
                    .text
                    .secondary,
                style = DesignSystem
                    .typography
                    .subtitle
            )
        }
    )
}

/**
 * Static, non-clickable card that shows only a title. It has no weighted spacer, so the text stays
 * at the top of the square.
 */
@Composable
fun WithoutLock() {
    RoundedShapeContainer(
        padding = PaddingValues(
            DesignSystem
                .shapes
                .spacing
                .inner
        ),
        label = "WithoutLock",
        content = {
            Text(
                text = stringResource(R.string.without_lock),
                style = DesignSystem
                    .typography
                    .title
            )
        }
    )
}

/**
 * Shows a code as a row of equal cells, one per character, with gap-sized spacers only between
 * neighbouring cells.
 */
@Composable
fun Code(
    code: String
) {
    // Filling the width lets the weight(1f) cells share it evenly. For "1234" there are four cells
    // and three gaps, and each cell gets a quarter of the width left after the gaps.
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Iterates over UTF-16 chars, not grapheme clusters, so a character outside the BMP would
        // be split across two cells. An empty code yields an empty row.
        code.forEachIndexed { index, c ->
            val modifier = Modifier
                .weight(1f)
                .background(
                    color = DesignSystem
                        .colors
                        .surface
                        .button,
                    shape = RoundedCornerShape(6.dp)
                )
                .padding(
                    vertical = DesignSystem
                        .shapes
                        .spacing
                        .buttonVertical
                )
            // The background is applied before the vertical padding, so the rounded 6.dp tile
            // includes the padding around the glyph.
            Text(
                modifier = modifier,
                text = c.toString(),
                style = DesignSystem
                    .typography
                    .title,
                textAlign = TextAlign.Center,
            )
            // Comparing with lastIndex leaves out the spacer after the final cell, so n characters
            // produce n − 1 gaps.
            if (index != code.lastIndex) {
                Spacer(
                    modifier = Modifier.width(
                        DesignSystem
                            .shapes
                            .spacing
                            .gap
                    ),
                )
            }
        }
    }
}

/**
 * Non-clickable card with the lock title at the top and the code cells pushed to the bottom by the
 * weighted spacer.
 */
@Composable
fun CodeLock(
    code: String,
) {
    RoundedShapeContainer(
        padding = PaddingValues(
            DesignSystem
                .shapes
                .spacing
                .inner
        ),
        label = "CodeLock",
        content = {
            Text(
                text = stringResource(R.string.lock_title),
                style = DesignSystem
                    .typography
                    .subtitle
            )
            Spacer(
                modifier = Modifier.weight(1f)
            )
            Code(
                code = code,
            )
        }
    )
}

/**
 * Clickable help card showing a single title at its top.
 */
@Composable
fun VehicleHelp(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    clickable: Boolean
) {
    // The end padding is left out, so the title can extend to the card's right edge, unlike the
    // other cards, which pad all four sides.
    RoundedShapeContainer(
        modifier = modifier,
        padding = PaddingValues(
            start = DesignSystem
                .shapes
                .spacing
                .inner,
            top = DesignSystem
                .shapes
                .spacing
                .inner,
            bottom = DesignSystem
                .shapes
                .spacing
                .inner
        ),
        onClick = onClick,
        label = "VehicleHelp",
        clickable = clickable,
        content = {
            Text(
                text = stringResource(R.string.vehicle_help),
                style = DesignSystem
                    .typography
                    .subtitle
            )
        }
    )
}

/**
 * Shared shell for every card. The order of the modifier chain decides where the margin,
 * background, clip, touch area and square size apply. onClick defaults to a no-op and clickable to
 * false, so a caller that passes neither gets a card with no click handling and no ripple.
 */
@Composable
private fun RoundedShapeContainer(
    modifier: Modifier = Modifier,
    padding: PaddingValues,
    onClick: () -> Unit = {},
    label: String,
    clickable: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    // Held across recompositions so the ripple state belongs to this container instance.
    val interactionSource = remember { MutableInteractionSource() }
    // The outer padding comes first, so it acts as a margin outside the background. It has no
    // bottom value, so vertical spacing between stacked cards comes from each card's top padding.
    // Background and clip are measured against the size set later by aspectRatio(1f), so the drawn
    // surface is square. Clipping before clickable keeps the ripple inside the rounded corners.
    // The final padding applies inside the clickable area, so taps on the inner margin still count
    // as clicks.
    Column(
        modifier = modifier
            .padding(
                start = DesignSystem
                    .shapes
                    .spacing
                    .outer,
                top = DesignSystem
                    .shapes
                    .spacing
                    .inner,
                end = DesignSystem
                    .shapes
                    .spacing
                    .outer
            )
            .background(
                color = DesignSystem
                    .colors
                    .surface
                    .container.primary,
                shape = RoundedCornerShape(
                    DesignSystem
                        .shapes
                        .corners
                        .medium
                )
            )
            .clip(
                shape = RoundedCornerShape(
                    DesignSystem
                        .shapes
                        .corners
                        .medium
                )
            )
            .testId(label)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = clickable,
                onClick = onClick
            )
            .aspectRatio(ratio = 1f)
            .padding(paddingValues = padding),
        content = content
    )
}
