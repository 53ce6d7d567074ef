/*
 * Shows a city-choice bottom sheet with the current city, a clickable city field and a confirm
 * button. Clicks become QuabeZaEvent values sent to the view model, and the view model's state
 * fills the field. Effects from the view model go to handleEffect. It either hands the chosen city
 * back through the activity's fragment manager or opens city selection through the RideNavigator.
 * In both cases it then closes the sheet.
 */
package quabeZa

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import app.config.DesignSystem
import app.resources2.ResourceIds
import taltaVo.QuabeZaAction
import taltaVo.QuabeZaEvent
import taltaVo.QuabeZaViewModel
import org.koin.compose.koinInject
import ride.start2.RideNavigator
import ui.widgets.buttons.PrimaryButton
import ru.altavan.feature_daily_pass.impl.presentation.screens.quabeZa.QuabeZaBottomSheet
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

/**
 * solteTiaRouter defaults to the Koin-injected RideNavigator, so callers pass one only to replace
 * it.
 */
@Composable
fun QuabeZaScreen(
    viewModel: QuabeZaViewModel,
    bottomSheet: QuabeZaBottomSheet,
    solteTiaRouter: RideNavigator = koinInject()
) {
    val state by viewModel.collectState()
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .padding(bottom = DesignSystem.shapes.spacing.medium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.medium)
        ) {
            Text(
                text = stringResource(id = ResourceIds.define_city_title),
                style = DesignSystem.typography.title
            )
            CityField(
                city = state.cityPreview?.name ?: "",
                onClick = { viewModel.onEvent(QuabeZaEvent.OnCityFieldClicked) }
            )
            Text(
                text = stringResource(id = ResourceIds.define_city_description),
                modifier = Modifier.padding(top = DesignSystem.shapes.spacing.large),
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.body
            )
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = DesignSystem.shapes.spacing.extraLarge),
                text = stringResource(id = ResourceIds.define_city_confirm),
                onClick = { viewModel.onEvent(QuabeZaEvent.OnQuabeZaClicked) }
            )
        }
    }
    // Each effect is handled with the bottom sheet as the host fragment for fragment-manager
    // access and closing.
    viewModel.collectEffect { handleEffect(bottomSheet, it, solteTiaRouter) }
}

// Passes the chosen city back to the caller or opens city selection, then closes the sheet.
private fun handleEffect(
    fragment: DefaultBottomSheet,
    effect: QuabeZaAction,
    solteTiaRouter: RideNavigator
) {
    when (effect) {
        is QuabeZaAction.CloseWithResult -> {
            val result = effect.result
            // With a null result no fragment result is set, but the sheet still closes, so a
            // listener gets nothing.
            if (result != null) {
                // The result goes to the activity's fragment manager under the key "define city
                // result code". A listener must register on that same manager with that key and
                // read the bundle entry "define city result".
                fragment.requireActivity().supportFragmentManager
                    .setFragmentResult("define city result code", bundleOf("define city result" to result))
            }
            fragment.collapseAndClose()
        }
        is QuabeZaAction.ShowChooseCity -> {
            val supportFragmentManager = fragment.requireActivity().supportFragmentManager
            // The activity's manager is used instead of anything owned by the sheet, because the
            // sheet closes right after.
            solteTiaRouter.showInitScreen(supportFragmentManager, effect.initId)
            fragment.collapseAndClose()
        }
    }
}

@Composable
fun CityField(
    city: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .padding(top = DesignSystem.shapes.spacing.small)
            .background(DesignSystem.colors.background.field, DesignSystem.elevations.corners.medium)
            .clip(DesignSystem.elevations.corners.medium)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = city.ifBlank { stringResource(id = ResourceIds.define_city_field_hint) },
            modifier = Modifier
                .padding(start = DesignSystem.shapes.spacing.medium)
                .padding(vertical = DesignSystem.shapes.spacing.small),
            color = if (city.isNotBlank()) DesignSystem.colors.text.primary
            else DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.body
        )
        // The weighted spacer takes the width left between the text and the arrow, pushing the
        // arrow to the row's end.
        Spacer(modifier = Modifier.weight(weight = 1F))
        Image(
            painter = painterResource(
                id = DesignSystem.icons.base.common.arrowRight
            ),
            contentDescription = null,
            modifier = Modifier
                .padding(end = DesignSystem.shapes.spacing.large)
        )
    }
}
