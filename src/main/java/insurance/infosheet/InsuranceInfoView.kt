/*
 * Renders an insurance choice sheet from InsuranceInfoState and reports every user action through
 * onEvent, without holding any selection state of its own. state.isEnabled drives the layout: it
 * decides which of the two option buttons is highlighted, which label the bottom button shows, and
 * the isPaid flag given to insuranceInfo. Taps only emit SelectInsurance(true or false) or
 * ButtonClick, so the caller must supply a new state for the view to change.
 */
package insurance.infosheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.PrimaryButton
import app.config.DesignSystem
import insurancebutton.insuranceInfoButton
import insuranceinfo.InsuranceInfoEvent
import insuranceinfo.InsuranceInfoState
import app.resources2.ResourceIds
import androidx.compose.foundation.layout.navigationBarsPadding

@Composable
fun InsuranceInfoView(state: InsuranceInfoState, onEvent: (event: InsuranceInfoEvent) -> Unit) {
    val content = remember(state.isEnabled) {
        if (state.isEnabled) {
            state.activeText
        } else state.inactiveText
    }
    // Only the resource id is remembered, keyed on isEnabled, and it is resolved with
    // stringResource at the button, so the label switches as soon as the flag flips.
    val title = remember(state.isEnabled) {
        if (state.isEnabled) ResourceIds.titleOn
        else ResourceIds.titleOff
    }

    // The column scrolls so tall content stays reachable, and the navigation bar padding keeps the
    // bottom button clear of the system bar.
    Column(
        Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()).navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(ResourceIds.insuranceInfoTitle),
            style = DesignSystem.typography.title,
        )
        Row(
            modifier = Modifier
                .padding(
                    horizontal = DesignSystem.shapes.spacing.horizontal,
                    vertical = DesignSystem.shapes.spacing.vertical
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both options take weight 0.5f, so they split the row width left after the spacer
            // equally. Their isSelected values are opposites, so exactly one is highlighted at a
            // time.
            insuranceInfoButton(
                Modifier.weight(0.5f),
                title = stringResource(ResourceIds.insuranceInfoHeader),
                subTitle = state.insuranceName,
                price = state.price,
                helpContent = state.details,
                insuranceType = state.insuranceType,
                isSelected = state.isEnabled,
            ) { onEvent(InsuranceInfoEvent.SelectInsurance(true)) }
            Spacer(Modifier.width(DesignSystem.shapes.spacing.itemGap))
            // The "off" option shows no price and no help content.
            insuranceInfoButton(
                Modifier.weight(0.5f),
                title = stringResource(ResourceIds.insuranceButtonSubtitle),
                subTitle = stringResource(ResourceIds.insuranceOffSubtitle),
                price = null,
                helpContent = null,
                insuranceType = state.insuranceType,
                isSelected = !state.isEnabled
            ) { onEvent(InsuranceInfoEvent.SelectInsurance(false)) }
        }
        // Receives both compensation texts together with isPaid.
        insuranceInfo(
            coverage = state.insuranceName,
            halfCoverage = state.description,
            insuranceCompensationFree = state.inactiveText,
            insuranceCompensationPaid = state.activeText,
            isPaid = state.isEnabled,
            insuranceBrand = state.brand
        )
        // ButtonClick carries no selection, so whoever handles it must read the current choice
        // from its own state.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = DesignSystem.shapes.spacing.horizontal,
                    vertical = DesignSystem.shapes.spacing.vertical
                ),
            text = stringResource(title),
        ) { onEvent(InsuranceInfoEvent.ButtonClick) }
    }
}
