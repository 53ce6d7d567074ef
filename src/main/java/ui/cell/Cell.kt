package ui.cell

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

/**
 * How a cell sits on the screen: Full spans the width with no shape, Card is a rounded tile,
 * OutlineCard a rounded tile with a divider-coloured border.
 */
enum class CellVariant {
    Full,
    Card,
    OutlineCard,
}

/** A line under the cell: Full runs the cell's whole width. */
enum class CellDivider {
    Full,
}

/**
 * Height class of a cell; Default is the list row of the design system.
 */
enum class CellSize {
    Default,
}

/**
 * A list row of the design system: optional leading part, the main text part that takes the
 * remaining width, and an optional trailing part. The row is clickable only when onClick is given.
 * Without a backgroundColor, Full cells are transparent and cards take the secondary background.
 */
@Composable
internal fun Cell(
    mainPart: MainPart,
    modifier: Modifier = Modifier,
    leftPart: LeftPart? = null,
    rightPart: RightPart? = null,
    variant: CellVariant = CellVariant.Full,
    cellSize: CellSize = CellSize.Default,
    backgroundColor: Color = Color.Unspecified,
    divider: CellDivider? = null,
    onClick: (() -> Unit)? = null,
) {
    val shape = when (variant) {
        CellVariant.Full -> RectangleShape
        CellVariant.Card, CellVariant.OutlineCard -> RoundedCornerShape(CARD_CORNER_RADIUS)
    }
    val background = when {
        backgroundColor != Color.Unspecified -> backgroundColor
        variant == CellVariant.Full -> Color.Transparent
        else -> DesignSystem.colors.background.secondary
    }
    val minHeight = when (cellSize) {
        CellSize.Default -> DEFAULT_MIN_HEIGHT
    }

    // The shape clips the background and the click ripple alike.
    var rowModifier = modifier
        .fillMaxWidth()
        .defaultMinSize(minHeight = minHeight)
        .clip(shape)
        .background(background, shape)
    if (variant == CellVariant.OutlineCard) {
        rowModifier = rowModifier.border(OUTLINE_WIDTH, DesignSystem.colors.divider.primary, shape)
    }
    onClick?.let { rowModifier = rowModifier.clickable(onClick = it) }
    if (divider == CellDivider.Full) {
        val lineColor = DesignSystem.colors.divider.primary
        rowModifier = rowModifier.drawBehind {
            drawLine(lineColor, Offset(0f, size.height), Offset(size.width, size.height), OUTLINE_WIDTH.toPx())
        }
    }

    Row(
        modifier = rowModifier.padding(horizontal = HORIZONTAL_PADDING, vertical = VERTICAL_PADDING),
        horizontalArrangement = Arrangement.spacedBy(PART_SPACING),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leftPart?.Content()
        mainPart.render(Modifier.weight(1f))
        rightPart?.Content(Modifier)
    }
}

private val CARD_CORNER_RADIUS = 16.dp
private val OUTLINE_WIDTH = 1.dp
private val DEFAULT_MIN_HEIGHT = 56.dp
private val HORIZONTAL_PADDING = 16.dp
private val VERTICAL_PADDING = 12.dp
private val PART_SPACING = 12.dp
