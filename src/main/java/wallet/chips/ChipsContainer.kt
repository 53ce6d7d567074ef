/*
 * Renders the wallet filter chips from state.chips as a wrapping, full-width row on a flat surface
 * with optional elevation. A chip shows as selected when its raw string equals
 * state.selectedCurrency, and a click sends WalletScreenAction.OnChipSelected with that same
 * string through onEvent. Labels are looked up only for "Credit" and "Debit"; any other chip
 * string gets an empty label. The private chip composable derives its text colour and a trailing
 * check icon from the selected flag.
 */
package wallet.chips

import app.config.DesignSystem
import app.resources2.ResourceIds
import androidx.compose.material.Text
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ChipDefaults
import androidx.compose.material.FilterChip
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import modifier2.testId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.Composable
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenAction
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenState
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
internal fun ChipsContainer(
	modifier: Modifier = Modifier,
	elevation: Dp = 0.dp,
	state: WalletScreenState,
	onEvent: (WalletScreenAction) -> Unit,
) {
	Surface(
		modifier = modifier,
		shape = RectangleShape,
		elevation = elevation,
	) {
		FlowRow(
			modifier = Modifier
				.fillMaxWidth()
				.padding(bottom = DesignSystem.shapes.spacing.large),
			horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.small),
		) {
			// The raw chip string feeds the test id, the click action and the selection check, so
			// two equal entries in chips would both appear selected.
			state.chips.forEachIndexed { index, chip ->
				val filterName = when (chip) {
					"Credit" -> stringResource(ResourceIds.wallet_filter_credit)
					"Debit" -> stringResource(ResourceIds.wallet_filter_debit)
					else -> ""
				}
				// Only the first chip gets a leading offset
				val startPadding = when (index) {
					// Gaps between later chips come from the row's spacedBy(small) arrangement,
					// not from per-chip padding.
					0 -> DesignSystem.shapes.spacing.medium
					else -> 0.dp
				}
				WalletFilterChip(
					modifier = Modifier
						.padding(start = startPadding)
						.testId("WalletFilterChip:$chip"),
					chipName = chip,
					label = filterName,
					selected = state.selectedCurrency == chip,
					onEvent = onEvent,
				)
			}
		}
	}
}

@OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
@Composable
private fun WalletFilterChip(
	modifier: Modifier = Modifier,
	chipName: String,
	label: String,
	selected: Boolean,
	onEvent: (WalletScreenAction) -> Unit,
) {
	val color = when (selected) {
		true -> DesignSystem.colors.chip.selected
		false -> DesignSystem.colors.chip.unselected
	}
	// Selection is not toggled here: clicking even an already selected chip sends OnChipSelected
	// again, and the new state decides what is shown.
	FilterChip(
		selected = selected,
		onClick = { onEvent(WalletScreenAction.OnChipSelected(chipName)) },
		modifier = modifier,
		colors = ChipDefaults.filterChipColors(
			backgroundColor = DesignSystem.colors.background.secondary,
			selectedBackgroundColor = DesignSystem.colors.brand.primary,
		),
		trailingIcon = {
			if (selected) {
				// The icon is composed only when selected, so unselected chips have an empty
				// trailing slot.
				Icon(
					painter = painterResource(DesignSystem.icons.actions.small.check),
					contentDescription = "",
					modifier = Modifier
						.padding(end = DesignSystem.shapes.spacing.extraSmall),
					tint = DesignSystem.colors.icon.primary,
				)
			}
		},
	) {
		// The two padding calls stack, giving large start and vertical insets with no end inset on
		// the text.
		Text(
			text = label,
			modifier = Modifier
				.padding(start = DesignSystem.shapes.spacing.large)
				.padding(vertical = DesignSystem.shapes.spacing.large),
			color = color,
			style = DesignSystem.typography.body2,
		)
	}
}
