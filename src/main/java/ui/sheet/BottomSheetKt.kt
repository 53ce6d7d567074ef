/*
 * Supplies the default content for a bottom sheet: a bottom bar with add and close buttons over a
 * gradient, and a main list whose length depends on the sheet size. The main list is followed by a
 * weighted spacer and an animated block of extra items. The two internal entry points only forward
 * their arguments to private default implementations, so callers pass callbacks and sheet
 * parameters through unchanged.
 */
package ui.sheet

import app.config.DesignSystem
import app.sheet2.SheetState
import app.sheet2.SheetState.SheetSize
import androidx.compose.foundation.background
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import ui.cell.Cell
import ui.cell.MainPart
import ui.cell.RightPart
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

@Composable
internal fun bottomContent(
    onCloseClick: () -> Unit,
    onAddClick: () -> Unit
) {
    DefaultBottomContent(
        onCloseClick = onCloseClick,
        onAddClick = onAddClick
    )
}

@Composable
internal fun mainContent(
    sheetScope: ColumnScope,
    sheetSize: SheetState.SheetSize,
    visible: Boolean,
) {
    DefaultMainContent(
        sheetScope = sheetScope,
        sheetSize = sheetSize,
        visible = visible
    )
}

/**
 * The column's children are spaced by the regular padding, and the same padding insets them from
 * the gradient's edges.
 */
@Composable
private fun DefaultBottomContent(
    onCloseClick: () -> Unit,
    onAddClick: () -> Unit
) = Column(
    modifier = Modifier
        .background(
            // Gradient fading from transparent into the background behind the buttons
            Brush.verticalGradient(
                listOf(
                    Color.Transparent,
                    DesignSystem.colors.background.bottomContent
                )
            )
        )
        .padding(all = DesignSystem.shapes.paddings.regular),
    verticalArrangement = Arrangement.spacedBy(DesignSystem.shapes.paddings.regular),
    horizontalAlignment = Alignment.CenterHorizontally
) {
    // The add button sits above the close button, and both are always shown in the DEFAULT state,
    // so neither can be disabled from here.
    PrimaryButton(text = "Add content", state = ButtonState2.DEFAULT, onClick = onAddClick)
    SecondaryButton(text = "Close", state = ButtonState2.DEFAULT, onClick = onCloseClick)
}

@Composable
private fun DefaultMainContent(
    sheetScope: ColumnScope,
    sheetSize: SheetState.SheetSize,
    visible: Boolean,
) {
    // The same count drives both the main list and the additional list, so a Medium sheet shows 7
    // sheet items and, when visible, 7 additional items.
    val itemsCount = when (sheetSize) {
        SheetSize.Small -> 3
        SheetSize.Medium -> 7
        SheetSize.Large -> 20
    }
    val horizontalPadding = DesignSystem.shapes.paddings.regular
    val verticalPadding = DesignSystem.shapes.paddings.cellVertical
    // Each cell gets regular horizontal padding and cellVertical vertical padding.
    for (index in 0 until itemsCount) {
        Cell(
            modifier = Modifier.padding(
                horizontal = horizontalPadding,
                vertical = verticalPadding,
            ),
            mainPart = MainPart.SimpleText(text = "Sheet item $index"),
            rightPart = RightPart.Icon(
                iconId = DesignSystem.spacing.icons.standard.trailing,
            )
        )
    }

    // Modifier.weight exists only in ColumnScope, so it is reached through with(sheetScope); the
    // spacer takes any leftover height in the sheet's column, pushing the animated block to the
    // bottom.
    Spacer(
        modifier = with(sheetScope) { Modifier.weight(1f) }
    )

    // Calling AnimatedVisibility on sheetScope picks its ColumnScope overload; the block enters
    // and leaves as visible toggles.
    sheetScope.AnimatedVisibility(visible = visible) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            for (index in 0 until itemsCount) {
                Cell(
                    modifier = Modifier.padding(
                        horizontal = horizontalPadding,
                        vertical = verticalPadding,
                    ),
                    mainPart = MainPart.SimpleText(text = "Additional item $index"),
                    rightPart = RightPart.Icon(
                        iconId = DesignSystem.spacing.icons.standard.trailing,
                    )
                )
            }
        }
    }
}
