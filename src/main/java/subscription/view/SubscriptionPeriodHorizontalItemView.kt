/*
 * Draws one selectable card for a subscription period: the period name and price at the top, an
 * optional discount badge in the middle, and either trial text or a struck-through old price at
 * the bottom. The `enabled` flag marks the card as selected. It drives one transition that
 * animates the background colour and the elevation, and the border colour follows the state that
 * transition has settled in. The card keeps no selection state of its own, so the caller must
 * change `enabled` from `onClick`. Private helpers draw the header, the trial caption and the old
 * price.
 */
package subscription.view

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.ui.modifier.appClickable

/**
 * Горизонтальная карточка периода подписки.
 * Цвет фона и тень анимируются при смене выбора, рамка зависит от текущего состояния выбора.
 */
@Composable
fun SubscriptionPeriodItemHorizontalView(
    modifier: Modifier = Modifier,
    periodText: String,
    price: String,
    trialInfo: String,
    hasTrial: Boolean,
    onClick: () -> Unit,
    enabled: Boolean = false,
    oldPrice: String? = null,
    discount: String? = null,
) {
    // One transition animates both colour and elevation, so they move together whenever `enabled`
    // changes.
    val transition = updateTransition(targetState = enabled)

    // Selected cards fade to the primary background and unselected cards to the tertiary one.
    val rectColor by transition.animateColor(
        label = "ColorAnimation",
    ) { state ->
        if (state) {
            DesignSystem.colors.background.primary
        } else {
            DesignSystem.colors.background.tertiary
        }
    }

    // The shadow grows from 0.dp up to the design-system elevation only while the card is
    // selected.
    val cardElevation by transition.animateDp(
        label = "DpAnimation",
    ) { state ->
        if (state) {
            DesignSystem.dimens.sizes.elevation
        } else {
            0.dp
        }
    }

    val roundCornerCard = DesignSystem.shapes.rounded.medium

    // `currentState` only takes the new value once the transition has finished, so the border
    // colour switches after the colour and shadow animations instead of fading with them.
    val border = if (transition.currentState) {
        BorderStroke(
            width = DesignSystem.dimens.sizes.borderWidth,
            color = DesignSystem.colors.accents.primary,
        )
    } else {
        BorderStroke(
            width = DesignSystem.dimens.sizes.borderWidth,
            color = DesignSystem.colors.background.tertiary,
        )
    }
    // The clip comes before the click modifier, so anything that modifier draws stays inside the
    // same rounded shape that is used for the card outline.
    Card(
        modifier = modifier
            .clip(roundCornerCard)
            .appClickable(
                interval = 0L,
                onClick = onClick,
            )
            .height(DesignSystem.dimens.sizes.cardHeight),
        shape = roundCornerCard,
        colors = CardDefaults.cardColors(
            containerColor = rectColor,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = cardElevation),
        border = border,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // The header is pinned to the top, and its bottom padding keeps it clear of the
            // content anchored to the card's lower edge.
            Column(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(
                        start = DesignSystem.dimens.spacing.medium,
                        top = DesignSystem.dimens.spacing.large,
                        end = DesignSystem.dimens.spacing.medium,
                        bottom = DesignSystem.dimens.sizes.contentBottom,
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                HeaderItemComponent(periodText = periodText, price = price)
            }
            // A null or empty discount hides the badge. The null check also smart-casts `discount`
            // to a non-null `String` for the `Text` below.
            if (!discount.isNullOrEmpty()) {
                // The first padding sits outside the background and offsets the badge, and the
                // second padding sits inside it as the badge's inner space.
                Column(
                    modifier = Modifier
                        .padding(
                            top = DesignSystem.dimens.sizes.badgeTop,
                            bottom = DesignSystem.dimens.sizes.badgeBottom,
                        )
                        .align(Alignment.Center)
                        .background(
                            color = DesignSystem.colors.background.secondary,
                            shape = RoundedCornerShape(DesignSystem.dimens.radius.medium),
                        )
                        .padding(DesignSystem.dimens.sizes.gap),
                ) {
                    Text(
                        text = discount,
                        color = DesignSystem.colors.accents.secondary,
                        style = DesignSystem.typography.caption,
                    )
                }
            }
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = DesignSystem.dimens.spacing.medium),
            ) {
                // Trial text takes priority. When `hasTrial` is true, `oldPrice` is ignored, and
                // when it is false, `trialInfo` is not shown.
                if (hasTrial) {
                    TrialPrice(
                        trialInfo = trialInfo,
                    )
                } else {
                    // With no trial and no old price, the bottom area stays empty.
                    if (oldPrice != null) {
                        Spacer(modifier = Modifier.height(DesignSystem.dimens.sizes.gap))
                        OldPrice(
                            oldPrice = oldPrice,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Emits two texts straight into the caller's layout, so the column it is placed in decides how
 * they stack.
 */
@Composable
private fun HeaderItemComponent(
    periodText: String,
    price: String,
) {
    // The period name is limited to one line, while the price may wrap.
    Text(
        text = periodText,
        modifier = Modifier.fillMaxWidth(),
        color = DesignSystem.colors.text.primary,
        textAlign = TextAlign.Center,
        maxLines = 1,
        style = DesignSystem.typography.subtitle,
    )
    Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.small))
    Text(
        text = price,
        color = DesignSystem.colors.text.primary,
        textAlign = TextAlign.Center,
        style = DesignSystem.typography.title,
    )
}

@Composable
private fun TrialPrice(
    trialInfo: String,
) {
    Text(
        text = trialInfo,
        style = DesignSystem.typography.caption,
        color = DesignSystem.colors.text.tertiary,
        textAlign = TextAlign.Center,
    )
}

/**
 * Shows the previous price in tertiary colour with a line drawn through it.
 */
@Composable
private fun OldPrice(
    oldPrice: String,
) {
    Box {
        Text(
            text = oldPrice,
            color = DesignSystem.colors.text.tertiary,
            // Зачёркивание старой цены линией по центру текста
            modifier = Modifier.drawWithContent {
                // The text is drawn first so the strike line lands on top of the glyphs.
                drawContent()
                // The line runs across the full width at half the measured height. For a text box
                // 40 px tall, y is 20 px. The stroke width of 1f is in pixels, so on dense screens
                // the line looks thinner.
                drawLine(
                    color = DesignSystem.colors.text.tertiary,
                    start = Offset(
                        x = 0f,
                        y = size.height / 2,
                    ),
                    end = Offset(
                        x = size.width,
                        y = size.height / 2,
                    ),
                    strokeWidth = 1f,
                    cap = StrokeCap.Round,
                )
            },
            style = DesignSystem.typography.caption,
        )
    }
}
