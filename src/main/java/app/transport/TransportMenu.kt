/*
 * Renders the transport screen's bottom menu as a grid of rounded, clickable card tiles built from
 * a read-only TransportState, and reports taps only as ScreenEvent values passed to onEvent.
 * TransportMenu picks one of two layouts from state.isTariffsVisible and hands each private tile
 * composable a weighted, square modifier, a click lambda and a shared enabled flag. Each tile
 * builds the same modifier chain of card background, clip, click handling and padding, then places
 * a tinted icon and a string resource label. Only the wallet tile reads further state, its balance
 * text. Nothing is remembered here, so what is shown follows only from the arguments.
 */
package app.transport

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.config.DesignSystem
import modifier2.testId
import app.ui.modifier.appClickable
import app.ride.action.ScreenEvent
import app.ride.action.TransportState

/**
 * Maps each tap to one ScreenEvent: PDD test to OnPddTestClick, help to OnHelpClick, wallet to
 * OnBonusClick and promo to OnPromoClick. The modifier parameter goes on the outer row or rows,
 * while every tile starts from a fresh Modifier. In the tariffs branch the two rows are emitted
 * with no container of their own, so the caller's layout decides how they stack.
 */
@Composable
fun TransportMenu(
    modifier: Modifier = Modifier,
    state: TransportState,
    onEvent: (ScreenEvent) -> Unit
) {
    // One flag gates every tile: while state.loadingButton is true, all tiles stay drawn but are
    // given enabled = false for appClickable.
    val isEnabled = !state.loadingButton

    // The PDD test tile appears only in this branch; without tariffs the menu has no PDD entry,
    // and help and promo shrink to half-height items.
    if (state.isTariffsVisible) {
        // Two rows of square tiles: PDD test and help, then wallet and promo
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.itemGap)
        ) {
            // weight(1f) on both children splits the row width equally after the itemGap spacing,
            // and aspectRatio(1f) makes the height equal that width. For example, a 328dp row with
            // an 8dp gap gives two 160dp by 160dp tiles.
            PddTestItem(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f)
                    .testId("TransportBottomMenuPddTestButton"),
                onClick = { onEvent(ScreenEvent.OnPddTestClick) },
                isEnabled = isEnabled
            )
            TransportHelpItem(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f)
                    .testId("TransportBottomMenuHelpButton"),
                onClick = { onEvent(ScreenEvent.OnHelpClick) },
                isEnabled = isEnabled
            )
        }
        // Top padding of itemGap separates this row from the one above by the same gap used
        // between tiles in a row, so the grid spacing is even both ways.
        Row(
            modifier = modifier
                .padding(top = DesignSystem.dimens.spacing.itemGap)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.itemGap)
        ) {
            TransportWalletItem(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f)
                    .testId("TransportBottomMenuBonuses"),
                state = state,
                onClick = { onEvent(ScreenEvent.OnBonusClick) },
                isEnabled = isEnabled
            )
            TransportPromoItem(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f)
                    .testId("TransportBottomMenuPromoButton"),
                onClick = { onEvent(ScreenEvent.OnPromoClick) },
                isEnabled = isEnabled
            )
        }
    } else {
        // Wallet tile next to a column of the small help and promo items
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.itemGap)
        ) {
            // Wallet, help and promo keep the same testId values in both layouts, so UI tests find
            // each action whichever branch rendered.
            TransportWalletItem(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f)
                    .testId("TransportBottomMenuBonuses"),
                state = state,
                onClick = { onEvent(ScreenEvent.OnBonusClick) },
                isEnabled = isEnabled
            )
            // The column gets the same weight and square ratio as the wallet tile, so the two
            // small items together fill exactly the area of one large tile.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f)
            ) {
                // weight(1f) on both small items splits the column height left after the spacer
                // equally; with a 160dp column and an 8dp spacer, each item is (160 - 8) / 2 =
                // 76dp tall.
                TransportHelpItemSmall(
                    modifier = Modifier
                        .weight(1f)
                        .testId("TransportBottomMenuHelpButton"),
                    onClick = { onEvent(ScreenEvent.OnHelpClick) },
                    isEnabled = isEnabled
                )
                // The spacer is unweighted, so the column measures it first and the weighted items
                // share only what remains; its itemGap size matches the horizontal gap.
                Spacer(Modifier.size(DesignSystem.dimens.spacing.itemGap))
                TransportPromoItemSmall(
                    modifier = Modifier
                        .weight(1f)
                        .testId("TransportBottomMenuPromoButton"),
                    onClick = { onEvent(ScreenEvent.OnPromoClick) },
                    isEnabled = isEnabled
                )
            }
        }
    }
}

/**
 * Large square tile for the PDD test entry: the icon sits at the Box's default top-start corner
 * and the label is pinned to bottom-start, so on a square tile they end up at opposite corners.
 */
@Composable
private fun PddTestItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    isEnabled: Boolean,
) {
    // Background is drawn with the shape itself. The clip that follows keeps the ripple inside the
    // rounded corners, so it must stay before appClickable. Padding comes after the clickable,
    // so the padded area is still part of the touch target.
    Box(
        modifier = modifier
            .background(DesignSystem.colors.background.card, DesignSystem.shapes.rounded.card)
            .fillMaxWidth()
            .clip(DesignSystem.shapes.rounded.card)
            .appClickable(
                enabled = isEnabled,
                onClick = onClick
            )
            .testId("TransportBottomMenuPddItem")
            .padding(DesignSystem.dimens.spacing.itemPadding)
    ) {
        // contentDescription is null because the label text already names the action; the tint
        // recolors the drawable to the theme's primary icon color.
        Image(
            painter = painterResource(DesignSystem.icons.transport.pddTest),
            contentDescription = null,
            modifier = Modifier.size(DesignSystem.dimens.icon.medium),
            colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary)
        )
        // fillMaxWidth gives the label the whole padded width to wrap in; with no maxLines, extra
        // lines grow upward from the bottom edge.
        Text(
            text = stringResource(R.string.transport_menu_pdd_test),
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.label
        )
    }
}

/**
 * Half-height help item for the column layout, with icon and label side by side, both centered
 * vertically.
 */
@Composable
private fun TransportHelpItemSmall(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    isEnabled: Boolean,
) {
    // Height here comes from the parent's weight, so the 22dp top and bottom padding shrinks the
    // content area rather than the item. The row has no end padding, so the label's own end
    // padding keeps it off the right edge.
    Row(
        modifier = modifier
            .background(DesignSystem.colors.background.card, DesignSystem.shapes.rounded.card)
            .fillMaxWidth()
            .clip(DesignSystem.shapes.rounded.card)
            .appClickable(
                enabled = isEnabled,
                onClick = onClick
            )
            .testId("TransportBottomMenuHelpItemSmall")
            .padding(
                start = DesignSystem.dimens.spacing.itemPadding,
                top = 22.dp,
                bottom = 22.dp
            )
    ) {
        Image(
            painter = painterResource(DesignSystem.icons.transport.help),
            contentDescription = null,
            modifier = Modifier
                .size(DesignSystem.dimens.icon.medium)
                .align(Alignment.CenterVertically),
            colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary)
        )
        // maxLines = 1 with an ellipsis keeps the label on one line in the narrow item, and
        // textEnd padding reserves the right-hand space the row lacks.
        Text(
            text = stringResource(R.string.transport_menu_help),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(
                    start = DesignSystem.dimens.spacing.itemGap,
                    end = DesignSystem.dimens.spacing.textEnd
                ),
            color = DesignSystem.colors.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = DesignSystem.typography.label
        )
    }
}

/**
 * Large square help tile for the tariffs layout; it shows the same icon and string as the small
 * variant but places them top and bottom instead of side by side.
 */
@Composable
private fun TransportHelpItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    isEnabled: Boolean,
) {
    Box(
        modifier = modifier
            .background(DesignSystem.colors.background.card, DesignSystem.shapes.rounded.card)
            .fillMaxWidth()
            .clip(DesignSystem.shapes.rounded.card)
            .appClickable(
                enabled = isEnabled,
                onClick = onClick
            )
            .testId("TransportBottomMenuHelpItem")
            .padding(DesignSystem.dimens.spacing.itemPadding)
    ) {
        Image(
            painter = painterResource(DesignSystem.icons.transport.help),
            contentDescription = null,
            modifier = Modifier.size(DesignSystem.dimens.icon.medium),
            colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary)
        )
        Text(
            text = stringResource(R.string.transport_menu_help),
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.label
        )
    }
}

/**
 * Wallet tile: the icon and state.balance share a row at the top, and the static wallet label sits
 * at the bottom-start corner. It is the only tile that reads TransportState.
 */
@Composable
private fun TransportWalletItem(
    modifier: Modifier = Modifier,
    state: TransportState,
    onClick: () -> Unit,
    isEnabled: Boolean,
) {
    Box(
        modifier = modifier
            .background(DesignSystem.colors.background.card, DesignSystem.shapes.rounded.card)
            .fillMaxWidth()
            .clip(DesignSystem.shapes.rounded.card)
            .appClickable(
                enabled = isEnabled,
                onClick = onClick
            )
            .testId("TransportBottomMenuWalletItem")
            .padding(DesignSystem.dimens.spacing.itemPadding)
    ) {
        // verticalAlignment centers the icon and balance text against each other, whichever is
        // taller.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(DesignSystem.icons.transport.wallet),
                contentDescription = null,
                modifier = Modifier.size(DesignSystem.dimens.icon.medium),
                colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary)
            )
            // state.balance is shown as given, with no formatting here; with maxLines = 1 and no
            // ellipsis, a value too wide for the tile is cut off rather than wrapped onto a second
            // line.
            Text(
                text = state.balance,
                modifier = Modifier.padding(start = DesignSystem.dimens.spacing.textStart),
                color = DesignSystem.colors.text.primary,
                maxLines = 1,
                style = DesignSystem.typography.title
            )
        }
        // Unlike the labels on the other large tiles, this one has no fillMaxWidth, so it measures
        // to its own width at bottom-start.
        Text(
            text = stringResource(R.string.transport_menu_wallet),
            modifier = Modifier.align(Alignment.BottomStart),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.label
        )
    }
}

/**
 * Half-height promo item; it uses the shorter transport_menu_promo_short string because the label
 * shares one ellipsized line with the icon.
 */
@Composable
private fun TransportPromoItemSmall(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    isEnabled: Boolean,
) {
    // Here clip comes before fillMaxWidth; clip takes the size measured inside it, which
    // fillMaxWidth has already set, so the rounded ripple bounds match the other tiles.
    Row(
        modifier = modifier
            .background(DesignSystem.colors.background.card, DesignSystem.shapes.rounded.card)
            .clip(DesignSystem.shapes.rounded.card)
            .fillMaxWidth()
            .appClickable(
                enabled = isEnabled,
                onClick = onClick
            )
            .testId("TransportBottomMenuItemSmallPromo")
            .padding(
                start = DesignSystem.dimens.spacing.itemPadding,
                top = 22.dp,
                bottom = 22.dp
            )
    ) {
        Image(
            painter = painterResource(DesignSystem.icons.transport.promo),
            contentDescription = null,
            modifier = Modifier
                .size(DesignSystem.dimens.icon.medium)
                .align(Alignment.CenterVertically),
            colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary)
        )
        // fillMaxWidth stretches the label to the item's right edge, so the ellipsis lands there,
        // as the row has no end padding.
        Text(
            text = stringResource(R.string.transport_menu_promo_short),
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterVertically)
                .padding(start = DesignSystem.dimens.spacing.itemGap),
            color = DesignSystem.colors.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = DesignSystem.typography.label
        )
    }
}

/**
 * Large square promo tile for the tariffs layout, using the full promo string rather than the
 * short one, with the same icon-top, label-bottom arrangement as the other large tiles.
 */
@Composable
private fun TransportPromoItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    isEnabled: Boolean,
) {
    Box(
        modifier = modifier
            .background(DesignSystem.colors.background.card, DesignSystem.shapes.rounded.card)
            .clip(DesignSystem.shapes.rounded.card)
            .fillMaxWidth()
            .appClickable(
                enabled = isEnabled,
                onClick = onClick
            )
            .testId("TransportBottomMenuPromo")
            .padding(DesignSystem.dimens.spacing.itemPadding)
    ) {
        Image(
            painter = painterResource(DesignSystem.icons.transport.promo),
            contentDescription = null,
            modifier = Modifier.size(DesignSystem.dimens.icon.medium),
            colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary)
        )
        Text(
            text = stringResource(R.string.transport_menu_promo),
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.label
        )
    }
}
