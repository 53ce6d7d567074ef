/*
 * Draws one saved card as a selectable row that can be swiped left to reveal a delete strip
 * beneath it. A swipeable state with two anchors drives the horizontal offset of the card cell,
 * while the delete row behind it is sized to the cell's measured height. The card's relink flag
 * and payment-system type choose the main text and the right-hand control. Taps, radio clicks,
 * swipes and the delete strip each report the card id through their own callback.
 */
package app.cardselect.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FixedThreshold
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import app.config.DesignSystem
import app.resources2.ResourceIds
import ru.altavan.base_cards.CardViewData
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.LeftPart.ImageShape
import ui.cell.MainPart
import ui.cell.MainPart.TagType
import ui.cell.MainPart.TextStyle
import ui.cell.RightPart
import modifier2.testId
import app.ui.modifier.appClickable

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun cardItem(
    cardIndex: Int = 0,
    onCardDelete: (String) -> Unit,
    onCardSelected: (String) -> Unit,
    isSelected: Boolean,
    isNew: Boolean,
    card: CardViewData,
    onCardSwiped: (String) -> Unit
) {
    // Scope for the collapse animation, which must run in a coroutine because animateTo suspends.
    val swipeScope = rememberCoroutineScope()

    // swipe logic
    val density = LocalDensity.current
    // One distance serves two roles: it places the expanded anchor and sets the fixed threshold
    // the release must pass to settle.
    val swipeThresholdDp = 100.dp
    val swipeThresholdPx = with(density) { swipeThresholdDp.toPx() }

    // Maps pixel offset to state: at rest the cell sits at 0, and a left swipe settles it at the
    // negative threshold, e.g. -300 px at density 3, which exposes the delete strip on the right.
    val anchors = mapOf(
        0f to ExpandState.COLLAPSED,
        -swipeThresholdPx to ExpandState.EXPANDED
    )

    val itemSwipeState = rememberSwipeableState(ExpandState.COLLAPSED)
    val availableViaApsType = card.availableViaApsType
    val isExpanded = itemSwipeState.currentValue == ExpandState.EXPANDED

    // While isNew is false, any expanded state seen during composition launches an animation back
    // to collapsed, so the strip stays open only while isNew is true.
    if(!isNew && isExpanded) {
        swipeScope.launch {
            itemSwipeState.animateTo(ExpandState.COLLAPSED)
        }
    }

    // Holds the cell's height in pixels, written by onSizeChanged. It is 0 until the first
    // measurement, so the delete strip has no height on the first frame.
    var contentSize by remember { mutableStateOf(0) } // remember mutable state for card
    // Converted to dp for the strip, e.g. 168 px at density 3 gives 56 dp.
    val cardHeightDp = with(density) { contentSize.toDp() }

    val cardNumberText = MainPart.SimpleText(
        text = card.cardNumberText,
        style = TextStyle.Body1,
        textColor = DesignSystem.colors.text.primary
    )
    // The plain card number is the default. The relink case is checked first and wins over any
    // payment-system tag.
    var mainPart: MainPart = cardNumberText
    if (card.isNeedToRelinkCard == true) {
        mainPart = MainPart.DoubleText(
            cardNumberText,
            MainPart.SimpleText(
                text = stringResource(ResourceIds.card_relink_required),
                style = TextStyle.Body2,
                textColor = DesignSystem.colors.accent.negative
            )
        )
    } else if (availableViaApsType != null) {
        // The when covers all four aps types, so each one maps to its own tag icon with no
        // fallback branch.
        val tagType: TagType = when (availableViaApsType) {
            CardViewData.AvailableViaApsType.MtsPay -> TagType.MtsPay
            CardViewData.AvailableViaApsType.SberPay -> TagType.SberPay
            CardViewData.AvailableViaApsType.TPay -> TagType.TBankPay
            CardViewData.AvailableViaApsType.Sbp -> TagType.SBP
        }
        mainPart = MainPart.TextWithTag(
            cardNumberText,
            MainPart.TagIconWithoutText(
                tagType = tagType
            )
        )
    }

    // A card that needs relinking gets a chevron instead of a radio, so it shows no selected
    // state; tapping the cell still calls onCardSelected.
    val rightPart: RightPart = if (card.isNeedToRelinkCard == true) {
        RightPart.Icon(
            iconId = DesignSystem.icons.navigation.regular.chevron,
            iconColor = DesignSystem.colors.icon.secondary
        )
    } else {
        // The radio's own checked value is ignored, and any click just reports this card's id.
        RightPart.Radio(
            isSelected = isSelected,
            onClick = { isRadioSelected ->
                onCardSelected(card.id)
            }
        )
    }

    // Children stack in order, so the delete row is drawn first and the cell covers it until it is
    // swiped aside.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .swipeable(
                state = itemSwipeState,
                anchors = anchors,
                orientation = Orientation.Horizontal,
                thresholds = { _, _ -> FixedThreshold(swipeThresholdDp) }
            )
    ) {
        // delete button revealed under the swiped card
        Row(
            modifier = Modifier
                .height(cardHeightDp)
                .fillMaxWidth()
                .background(DesignSystem.colors.accent.negative)
                .appClickable { onCardDelete(card.id) }
                .testId("CardSelectCardItemDeleteButton$cardIndex"),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = AnnotatedString(stringResource(ResourceIds.card_delete)),
                modifier = Modifier.padding(end = DesignSystem.spacing.horizontal),
                color = DesignSystem.colors.text.onAccent,
                style = DesignSystem.typography.label
            )
        }
        // card content
        Cell(
            modifier = Modifier
                .offset {
                    // This block runs at placement, so onCardSwiped is called on every placement
                    // while the offset is nonzero, which can be many times during one swipe and
                    // during the collapse animation.
                    if (itemSwipeState.offset.value != 0f) {
                        onCardSwiped(card.id)
                    }
                    IntOffset(
                        x = itemSwipeState.offset.value.roundToInt(),
                        y = 0
                    )
                }
                .onSizeChanged { contentSize = it.height }
                .testId("CardSelectCardItem$cardIndex"),
            leftPart = LeftPart.Icon(
                iconId = card.cardIconResId,
                backgroundShape = ImageShape.Squircle,
                backgroundColor = SolidColor(DesignSystem.colors.background.icon)
            ),
            mainPart = mainPart,
            rightPart = rightPart,
            variant = CellVariant.Full,
            backgroundColor = DesignSystem.colors.background.cell,
            onClick = {
                onCardSelected(
                    card.id
                )
            },
        )
    }
}
