/*
 * Renders a debug screen that shows the cell component in many configurations, driven entirely by
 * a CellState passed in and reporting every interaction upward through onEvent as a UiAction.
 * CellView first draws rows of chips, one row per option enum, where a chip is highlighted when it
 * equals the matching state field and a click sends the matching select action. It then calls the
 * show helpers, each building one Cell from those same state fields, so one chip change restyles
 * every sample on the next recomposition. No state is held here: toggles, radios and the checkbox
 * only display state values and emit actions, so the screen changes only when the caller supplies
 * a new CellState.
 */
package app.debugmenu.cell

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.subscription4.ImageQuality
import app.ui.topbar.TopBarContainer
import teltavio.CellState
import teltavio.UiAction
import debugmenu.presentation.Chip
import ui.cell.Cell
import ui.cell.CellSize
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.LeftPart.IconBackground
import ui.cell.LeftPart.ImageShape
import ui.cell.LeftPart.ImageSize
import ui.cell.MainPart
import ui.cell.MainPart.TagType
import ui.cell.MainPart.TextStyle
import ui.cell.RightPart

/**
 * Builds the whole screen from state; the chip rows write options through onEvent and the sample
 * cells below read them back from state, so the caller must handle each select action and return
 * an updated CellState for the samples to change.
 */
@Composable
fun CellView(
    state: CellState,
    onEvent: (UiAction) -> Unit
) {
    // These are string resource ids, not drawables: each is resolved as an item's text. Order
    // matters because index 0 is drawn as done and the list size becomes every item's totalCount,
    // so adding an id lengthens the to-do block and changes totalCount for all items.
    val toDoListIcons = listOf(
        ResourceIds.toDoListFirstItem,
        ResourceIds.toDoListSecondItem,
        ResourceIds.toDoListThirdItem
    )

    // Resolved through stringResource inside composition, so the title follows configuration
    // changes such as locale.
    val topBarTitle = stringResource(ResourceIds.cellScreenTitle)

    // The back click is only forwarded as OnBackClick; leaving the screen is up to whoever handles
    // that action.
    TopBarContainer(
        title = topBarTitle,
        hasBackButton = true,
        onBackClick = {
            onEvent(UiAction.OnBackClick)
        }
    ) {
        // One row of selectable chips per configurable cell option
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(DesignSystem.shapes.spacing.cellPadding),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.rowSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Chips come from CellVariant.entries, so a new constant gets a chip automatically,
            // labelled with its constant name rather than a localized string. Selection is an
            // equality check against state.cellType, so at most one chip in the row is
            // highlighted.
            CellVariant.entries.forEach { type ->
                Chip(
                    text = type.name,
                    selected = state.cellType == type,
                    onClick = { onEvent(UiAction.OnCellTypeSelect(type)) }
                )
            }
        }

        // Each row calls rememberScrollState on its own, so every chip row keeps an independent
        // horizontal scroll position across recompositions.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(DesignSystem.shapes.spacing.cellPadding),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.rowSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The chosen shape goes to leftPartShape, which is used both as the image shape
            // (switch and hero cells) and as the icon background shape (leading icon, price and
            // to-do cells).
            ImageShape.entries.forEach { type ->
                Chip(
                    text = type.name,
                    selected = state.leftPartShape == type,
                    onClick = { onEvent(UiAction.OnShapeSelect(type)) }
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(DesignSystem.shapes.spacing.cellPadding),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.rowSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The chosen background goes to leftIconType, read by the LeftPart.Icon of the bank,
            // leading icon and price cells.
            IconBackground.entries.forEach { type ->
                Chip(
                    text = type.name,
                    selected = state.leftIconType == type,
                    onClick = { onEvent(UiAction.OnIconTypeSelect(type)) }
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(DesignSystem.shapes.spacing.cellPadding),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.rowSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The chosen size goes to leftImageType, read only by the image left parts of the
            // switch and hero cells.
            ImageSize.entries.forEach { type ->
                Chip(
                    text = type.name,
                    selected = state.leftImageType == type,
                    onClick = { onEvent(UiAction.OnImageTypeSelect(type)) }
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(DesignSystem.shapes.spacing.cellPadding),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.rowSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Writes titleStyle, which styles the main title of most sample cells; fixed styles in
            // right parts do not follow it.
            TextStyle.entries.forEach { style ->
                Chip(
                    text = style.name,
                    selected = state.titleStyle == style,
                    onClick = { onEvent(UiAction.OnTitleStyleSelect(style)) }
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(DesignSystem.shapes.spacing.cellPadding),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.rowSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Uses the same TextStyle entries as the row above, so both rows show identical labels
            // and differ only in writing subtitleStyle. The title-subtitle cell also uses
            // subtitleStyle for its single main text.
            TextStyle.entries.forEach { style ->
                Chip(
                    text = style.name,
                    selected = state.subtitleStyle == style,
                    onClick = { onEvent(UiAction.OnSubtitleStyleSelect(style)) }
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(DesignSystem.shapes.spacing.cellPadding),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.rowSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The chosen tag goes to subtitleTag, which only the bank cell shows, as an icon-only
            // tag.
            TagType.entries.forEach { tagType ->
                Chip(
                    text = tagType.name,
                    selected = state.subtitleTag == tagType,
                    onClick = { onEvent(UiAction.OnSubtitleTagSelect(tagType)) }
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(DesignSystem.shapes.spacing.cellPadding),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.rowSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The chosen size goes to cellSize, which every sample Cell receives, the to-do items
            // included.
            CellSize.entries.forEach { size ->
                Chip(
                    text = size.name,
                    selected = state.cellSize == size,
                    onClick = { onEvent(UiAction.OnCellSizeSelect(size)) }
                )
            }
        }

        // The samples are emitted into the container in the order of these calls, so reordering
        // the calls reorders the samples.
        showHeroCell(state, onEvent)
        showLeadingIconCell(state, onEvent)
        showPriceCell(state, onEvent)
        showBalanceCell(state, onEvent)
        showButtonCell(state, onEvent)
        showToggleCell(state, onEvent)
        showTitleSubtitleCell(state, onEvent)
        showChevronCell(state, onEvent)
        showSwitchCell(state, onEvent)
        showBankCell(state, onEvent)
        showDisabledCell(state, onEvent)
        // Gap before the to-do block, sized with cardPadding rather than cellPadding.
        Spacer(Modifier.height(DesignSystem.shapes.spacing.cardPadding))
        // The whole list is passed along with the index so each item can report its position and
        // the total count; with three ids, items get index 0, 1 and 2 and totalCount 3.
        toDoListIcons.forEachIndexed { index, icon ->
            showBadgeListItem(state, icon, index, toDoListIcons)
        }
        Spacer(Modifier.height(DesignSystem.shapes.spacing.cardPadding))
    }
}

/**
 * Sample with a text toggle on the right. The toggle shows state.isToggleSelected and forwards the
 * new checked value as OnToggleChanged, so it only flips after the caller updates state.
 */
@Composable
private fun showToggleCell(
    state: CellState,
    onEvent: (UiAction) -> Unit
) {
    Cell(
        modifier = Modifier.padding(
            horizontal = when (state.cellType) {
                // Full cells run edge to edge with no horizontal inset, while both card variants
                // are inset by cardPadding. The when is an exhaustive expression over CellVariant,
                // so adding a constant stops this and every sibling helper from compiling until a
                // branch is added.
                CellVariant.Full -> 0.dp
                CellVariant.Card -> DesignSystem.shapes.spacing.cardPadding
                CellVariant.OutlineCard -> DesignSystem.shapes.spacing.cardPadding
            },
            vertical = DesignSystem.shapes.spacing.cellPadding
        ),
        mainPart = MainPart.SimpleText(
            text = "Simple text very looooooooooooooooooong",
            style = state.titleStyle
        ),
        rightPart = RightPart.TextToggle(
            text = "Toggle text",
            isToggleSelected = state.isToggleSelected,
            iconId = DesignSystem.icons.common.filled.toggle,
            onToggleCheckedChange = { onEvent(UiAction.OnToggleChanged(it)) }
        ),
        variant = state.cellType,
        backgroundColor = DesignSystem.colors.surface.background,
        onClick = { onEvent(UiAction.OnCellClick) },
        cellSize = state.cellSize
    )
}

/**
 * The single main text uses subtitleStyle, not titleStyle. The right part uses fixed Title3 and
 * Caption styles, so the style chips do not affect it, and no backgroundColor is passed, so Cell's
 * default applies.
 */
@Composable
private fun showTitleSubtitleCell(
    state: CellState,
    onEvent: (UiAction) -> Unit
) {
    Cell(
        modifier = Modifier.padding(
            horizontal = when (state.cellType) {
                // Same inset rule as the other samples: zero for Full, cardPadding for both card
                // variants.
                CellVariant.Full -> 0.dp
                CellVariant.Card -> DesignSystem.shapes.spacing.cardPadding
                CellVariant.OutlineCard -> DesignSystem.shapes.spacing.cardPadding
            },
            vertical = DesignSystem.shapes.spacing.cellPadding
        ),
        mainPart = MainPart.TextWithTrailingIcon(
            text = "Subtitle too looooooooooooooooooooooooooooooooooong",
            style = state.subtitleStyle,
            iconId = DesignSystem.icons.common.outline.info
        ),
        rightPart = RightPart.DoubleText(
            title = RightPart.TextWithTrailingIcon(
                text = "Title",
                style = RightPart.TextStyle.Title3,
                textColor = DesignSystem.colors.text.primary,
                iconId = DesignSystem.icons.labels.title
            ),
            subTitle = RightPart.TextWithLeadingIcon(
                text = "Subtitle",
                style = RightPart.TextStyle.Caption,
                textColor = DesignSystem.colors.text.primary,
                iconId = DesignSystem.icons.common.outline.info
            ),
        ),
        variant = state.cellType,
        onClick = { onEvent(UiAction.OnCellClick) },
        cellSize = state.cellSize
    )
}

/**
 * Both texts use the accent color, and the title also has a leading icon tinted with the secondary
 * icon color. The chevron reports OnIconClick while the cell body reports OnCellClick, so the
 * caller can tell the two taps apart.
 */
@Composable
private fun showChevronCell(
    state: CellState,
    onEvent: (UiAction) -> Unit
) {
    Cell(
        modifier = Modifier.padding(
            horizontal = when (state.cellType) {
                // Same inset rule: zero for Full, cardPadding for both card variants.
                CellVariant.Full -> 0.dp
                CellVariant.Card -> DesignSystem.shapes.spacing.cardPadding
                CellVariant.OutlineCard -> DesignSystem.shapes.spacing.cardPadding
            },
            vertical = DesignSystem.shapes.spacing.cellPadding
        ),
        mainPart = MainPart.DoubleText(
            title = MainPart.TextWithLeadingIcon(
                text = "Title",
                style = state.titleStyle,
                textColor = DesignSystem.colors.content.accent.primary,
                iconId = DesignSystem.icons.common.outline.leading,
                iconColor = DesignSystem.colors.icon.secondary
            ),
            subTitle = MainPart.SimpleText(
                text = "Subtitle",
                style = state.subtitleStyle,
                textColor = DesignSystem.colors.content.accent.primary
            ),
        ),
        rightPart = RightPart.Icon(
            iconId = DesignSystem.icons.navigation.chevron,
            onClick = { onEvent(UiAction.OnIconClick) }
        ),
        variant = state.cellType,
        backgroundColor = DesignSystem.colors.surface.highlight,
        onClick = { onEvent(UiAction.OnCellClick) },
        cellSize = state.cellSize
    )
}

/**
 * Sample with a local image on the left whose size and shape follow leftImageType and
 * leftPartShape, emphasis-colored text with a trailing icon, and a radio on the right. The radio
 * reads isRadioSelected, which the bank cell also reads, so both radios always show the same
 * selection.
 */
@Composable
private fun showSwitchCell(
    state: CellState,
    onEvent: (UiAction) -> Unit
) {
    Cell(
        modifier = Modifier.padding(
            horizontal = when (state.cellType) {
                // Same inset rule: zero for Full, cardPadding for both card variants.
                CellVariant.Full -> 0.dp
                CellVariant.Card -> DesignSystem.shapes.spacing.cardPadding
                CellVariant.OutlineCard -> DesignSystem.shapes.spacing.cardPadding
            },
            vertical = DesignSystem.shapes.spacing.cellPadding
        ),
        leftPart = LeftPart.Image(
            type = state.leftImageType,
            imageId = DrawableIds.cellImage,
            imageShape = state.leftPartShape
        ),
        mainPart = MainPart.TextWithTrailingIcon(
            text = "Title",
            style = state.titleStyle,
            textColor = DesignSystem.colors.special.emphasis,
            iconId = DesignSystem.icons.common.filled.trailing,
            iconColor = DesignSystem.colors.special.emphasis
        ),
        rightPart = RightPart.Radio(
            isSelected = state.isRadioSelected,
            onClick = { onEvent(UiAction.OnRadioChanged(it)) }
        ),
        variant = state.cellType,
        backgroundColor = DesignSystem.colors.surface.background,
        onClick = { onEvent(UiAction.OnCellClick) },
        cellSize = state.cellSize
    )
}

/**
 * The left icon passes only type and icon, leaving background shape and color to Cell's defaults,
 * so the shape chips do not reshape it. The subtitle is an icon-only tag from subtitleTag, and the
 * radio forwards its value as OnRadioChanged just like the switch cell.
 */
@Composable
private fun showBankCell(
    state: CellState,
    onEvent: (UiAction) -> Unit
) {
    Cell(
        modifier = Modifier.padding(
            horizontal = when (state.cellType) {
                // Same inset rule: zero for Full, cardPadding for both card variants.
                CellVariant.Full -> 0.dp
                CellVariant.Card -> DesignSystem.shapes.spacing.cardPadding
                CellVariant.OutlineCard -> DesignSystem.shapes.spacing.cardPadding
            },
            vertical = DesignSystem.shapes.spacing.cellPadding
        ),
        leftPart = LeftPart.Icon(
            type = state.leftIconType,
            iconId = DesignSystem.icons.brands.bank
        ),
        mainPart = MainPart.TextWithTag(
            title = MainPart.SimpleText(
                text = "СберБанк • 3822",
                style = state.titleStyle
            ),
            subTitle = MainPart.TagIconWithoutText(
                state.subtitleTag
            )
        ),
        rightPart = RightPart.Radio(
            isSelected = state.isRadioSelected,
            onClick = { onEvent(UiAction.OnRadioChanged(it)) }
        ),
        variant = state.cellType,
        onClick = { onEvent(UiAction.OnCellClick) },
        cellSize = state.cellSize
    )
}

/**
 * Sample whose left image is fetched from a remote address, so it depends on network access at
 * runtime, while its size and shape still follow leftImageType and leftPartShape. Title and
 * subtitle follow their own style chips.
 */
@Composable
private fun showHeroCell(
    state: CellState,
    onEvent: (UiAction) -> Unit
) {
    Cell(
        modifier = Modifier.padding(
            horizontal = when (state.cellType) {
                // Same inset rule: zero for Full, cardPadding for both card variants.
                CellVariant.Full -> 0.dp
                CellVariant.Card -> DesignSystem.shapes.spacing.cardPadding
                CellVariant.OutlineCard -> DesignSystem.shapes.spacing.cardPadding
            },
            vertical = DesignSystem.shapes.spacing.cellPadding
        ),
        leftPart = LeftPart.NetworkImage(
            type = state.leftImageType,
            imageUrl = "https://i.imgur.com/tgXxCLb.png",
            imageShape = state.leftPartShape
        ),
        mainPart = MainPart.DoubleText(
            title = MainPart.SimpleText(
                text = "Harold",
                style = state.titleStyle
            ),
            subTitle = MainPart.SimpleText(
                text = "Hide the pain",
                style = state.subtitleStyle
            )
        ),
        rightPart = RightPart.Icon(
            iconId = DesignSystem.icons.common.outline.action,
            onClick = { onEvent(UiAction.OnIconClick) }
        ),
        variant = state.cellType,
        onClick = { onEvent(UiAction.OnCellClick) },
        cellSize = state.cellSize
    )
}

/**
 * The left icon follows leftIconType and leftPartShape on a secondary surface background; the
 * right action icon reports OnIconClick, separate from the cell body's OnCellClick.
 */
@Composable
private fun showLeadingIconCell(
    state: CellState,
    onEvent: (UiAction) -> Unit
) {
    Cell(
        modifier = Modifier.padding(
            horizontal = when (state.cellType) {
                // Same inset rule: zero for Full, cardPadding for both card variants.
                CellVariant.Full -> 0.dp
                CellVariant.Card -> DesignSystem.shapes.spacing.cardPadding
                CellVariant.OutlineCard -> DesignSystem.shapes.spacing.cardPadding
            },
            vertical = DesignSystem.shapes.spacing.cellPadding
        ),
        leftPart = LeftPart.Icon(
            type = state.leftIconType,
            iconId = DesignSystem.icons.common.filled.avatar,
            backgroundShape = state.leftPartShape,
            backgroundColor = SolidColor(DesignSystem.colors.surface.secondary)
        ),
        mainPart = MainPart.DoubleText(
            title = MainPart.SimpleText(
                text = "Title",
                style = state.titleStyle
            ),
            subTitle = MainPart.SimpleText(
                text = "Subtitle",
                style = state.subtitleStyle
            )
        ),
        rightPart = RightPart.Icon(
            iconId = DesignSystem.icons.common.filled.action,
            onClick = { onEvent(UiAction.OnIconClick) }
        ),
        variant = state.cellType,
        onClick = { onEvent(UiAction.OnCellClick) },
        cellSize = state.cellSize
    )
}

/**
 * The checkbox's own change callback discards its argument; checking instead goes through the
 * cell's onClick, which sends the negation of the current value. With isCheckboxSelected false, a
 * tap sends OnCheckboxChanged(true), and the box shows checked only once state returns true. There
 * is no right part.
 */
@Composable
private fun showDisabledCell(
    state: CellState,
    onEvent: (UiAction) -> Unit
) {
    Cell(
        modifier = Modifier.padding(
            horizontal = when (state.cellType) {
                // Same inset rule: zero for Full, cardPadding for both card variants.
                CellVariant.Full -> 0.dp
                CellVariant.Card -> DesignSystem.shapes.spacing.cardPadding
                CellVariant.OutlineCard -> DesignSystem.shapes.spacing.cardPadding
            },
            vertical = DesignSystem.shapes.spacing.cellPadding
        ),
        leftPart = LeftPart.Checkbox(
            isChecked = state.isCheckboxSelected,
            onCheckedChange = { _ -> }
        ),
        mainPart = MainPart.SimpleText(
            text = "Подписка стоит слишком дорого",
            style = state.titleStyle
        ),
        variant = state.cellType,
        onClick = {
            onEvent(
                UiAction.OnCheckboxChanged(!state.isCheckboxSelected)
            )
        },
        cellSize = state.cellSize
    )
}

/**
 * Draws one to-do item. Every item uses the same drawable, and the icon parameter is only resolved
 * as text through stringResource. No padding, onClick or onEvent is passed, so these items report
 * nothing to the caller. isDone holds only for index 0, so with three ids only the first is drawn
 * done.
 */
@Composable
private fun showBadgeListItem(
    state: CellState,
    icon: Int,
    index: Int,
    toDoListIcons: List<Int>
) {
    Cell(
        modifier = Modifier,
        leftPart = LeftPart.ToDoList(
            iconId = DrawableIds.toDoListIcon,
            backgroundShape = state.leftPartShape,
            backgroundColor = SolidColor(DesignSystem.colors.surface.secondary),
            isDone = index == 0,
            index = index,
            totalCount = toDoListIcons.size
        ),
        mainPart = MainPart.SimpleText(
            text = stringResource(icon)
        ),
        variant = state.cellType,
        cellSize = state.cellSize
    )
}

/**
 * The right part is a quality indicator fixed at ImageQuality.High, so no chip or action changes
 * it; the left icon sits on the background surface color, unlike the leading icon sample's
 * secondary one.
 */
@Composable
private fun showPriceCell(
    state: CellState,
    onEvent: (UiAction) -> Unit,
) {
    Cell(
        modifier = Modifier.padding(
            horizontal = when (state.cellType) {
                // Same inset rule: zero for Full, cardPadding for both card variants.
                CellVariant.Full -> 0.dp
                CellVariant.Card -> DesignSystem.shapes.spacing.cardPadding
                CellVariant.OutlineCard -> DesignSystem.shapes.spacing.cardPadding
            },
            vertical = DesignSystem.shapes.spacing.cellPadding
        ),
        leftPart = LeftPart.Icon(
            type = state.leftIconType,
            iconId = DesignSystem.icons.common.filled.avatar,
            backgroundShape = state.leftPartShape,
            backgroundColor = SolidColor(DesignSystem.colors.surface.background)
        ),
        mainPart = MainPart.DoubleText(
            title = MainPart.SimpleText(
                text = "Title very very loooooooooooong",
                style = state.titleStyle
            ),
            subTitle = MainPart.TextWithLeadingIcon(
                text = "Subtitle too looooooooooooooooooong",
                style = state.subtitleStyle,
                iconId = DesignSystem.icons.common.outline.info
            )
        ),
        rightPart = RightPart.QualityIndicator(
            quality = ImageQuality.High
        ),
        variant = state.cellType,
        onClick = { onEvent(UiAction.OnCellClick) },
        cellSize = state.cellSize
    )
}

/**
 * The spinner is given isLoading = true as a constant, so this sample always shows it loading
 * whatever the state. The cell uses the secondary surface as its background.
 */
@Composable
private fun showBalanceCell(
    state: CellState,
    onEvent: (UiAction) -> Unit
) {
    Cell(
        modifier = Modifier.padding(
            horizontal = when (state.cellType) {
                // Same inset rule: zero for Full, cardPadding for both card variants.
                CellVariant.Full -> 0.dp
                CellVariant.Card -> DesignSystem.shapes.spacing.cardPadding
                CellVariant.OutlineCard -> DesignSystem.shapes.spacing.cardPadding
            },
            vertical = DesignSystem.shapes.spacing.cellPadding
        ),
        mainPart = MainPart.DoubleText(
            title = MainPart.TextWithLeadingIcon(
                text = "Title",
                style = state.titleStyle,
                iconId = DesignSystem.icons.labels.title
            ),
            subTitle = MainPart.TextWithTrailingIcon(
                text = "Subtitle too loooooooooooooooooooooooooong",
                style = state.subtitleStyle,
                iconId = DesignSystem.icons.common.outline.info
            )
        ),
        rightPart = RightPart.Spinner(isLoading = true),
        variant = state.cellType,
        backgroundColor = DesignSystem.colors.surface.secondary,
        onClick = { onEvent(UiAction.OnCellClick) },
        cellSize = state.cellSize
    )
}

/**
 * The small button sends OnIconClick, the same action as the chevron, hero and leading icon parts,
 * so a handler cannot tell which sample it came from; the cell body still sends OnCellClick.
 */
@Composable
private fun showButtonCell(
    state: CellState,
    onEvent: (UiAction) -> Unit
) {
    Cell(
        modifier = Modifier.padding(
            horizontal = when (state.cellType) {
                // Same inset rule: zero for Full, cardPadding for both card variants.
                CellVariant.Full -> 0.dp
                CellVariant.Card -> DesignSystem.shapes.spacing.cardPadding
                CellVariant.OutlineCard -> DesignSystem.shapes.spacing.cardPadding
            },
            vertical = DesignSystem.shapes.spacing.cellPadding
        ),
        mainPart = MainPart.SimpleText(
            text = "Simple text",
            style = state.titleStyle
        ),
        rightPart = RightPart.SmallButton(
            trailingIconId = DesignSystem.icons.common.outline.button,
            text = "Go",
            onClick = { onEvent(UiAction.OnIconClick) }
        ),
        variant = state.cellType,
        backgroundColor = DesignSystem.colors.surface.background,
        onClick = { onEvent(UiAction.OnCellClick) },
        cellSize = state.cellSize
    )
}
