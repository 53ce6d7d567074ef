/*
 * Shows a label whose content and visibility come from VelriRelViewModel, which is scoped to the
 * given fragment, and turns the model's side effects into fragment transactions. The label is
 * started by sending InitLabel, and a tap sends OnLabelClick. One effect opens the rent's sheet
 * through velriRelSheetLauncher; the other adds VelriRelEndBottomSheet with the order result into
 * the container whose id is configurationRepository.percentage.
 */
package mirivex.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.config.DesignSystem
import app.routing.FillPersonalInfoSheetRouter
import app.routing.FragmentManagerRouter
import configuration.api.FlagrSettings
import modifier2.testId
import org.koin.androidx.compose.koinViewModel
import ru.altavan.feature_main_screen.pb_rent_end.impl.presentation.VelriRelEndBottomSheet
import ui.compose.NetworkImage
import velrirel.label.VelriRelEffect
import velrirel.label.VelriRelLabelEvent
import velrirel.label.VelriRelViewModel

/**
 * The power bank rent label drawn by VelriRelViewModel: the model's image, the time and the cost;
 * a tap opens the rent's sheet (velriRelSheetLauncher), and the ended rent's result opens
 * VelriRelEndBottomSheet in the activity's sheet container (FlagrSettings.percentage).
 */
class FillPersonalInfoSheetRouterImpl(
    private val velriRelSheetLauncher: FragmentManagerRouter,
    private val configurationRepository: FlagrSettings,
) : FillPersonalInfoSheetRouter {

    @Composable
    override fun show(modifier: Modifier, fragment: Fragment, visible: Boolean) {
        // Scoped to the fragment, so every recomposition and every call with the same fragment
        // gets the same instance.
        val viewModel: VelriRelViewModel = koinViewModel(viewModelStoreOwner = fragment)
        val state = viewModel.collectAsState().value
        // Keyed on the view model, so InitLabel is sent once per view model rather than on every
        // recomposition.
        LaunchedEffect(viewModel) { viewModel.onEvent(VelriRelLabelEvent.InitLabel) }
        viewModel.collectSideEffect { effect ->
            val fragmentManager = fragment.requireActivity().supportFragmentManager
            when (effect) {
                VelriRelEffect.ShowVelriRelSheet -> velriRelSheetLauncher.open(fragmentManager)
                is VelriRelEffect.ShowVelriRelResult -> fragmentManager.beginTransaction()
                    .add(configurationRepository.percentage, VelriRelEndBottomSheet.newInstance(effect.orderResult))
                    .commit()
            }
        }
        // The label shows only when the caller allows it and the model's state says it is visible.
        AnimatedVisibility(visible = visible && state.isVisible, modifier = modifier) {
            Row(
                modifier = Modifier
                    .background(DesignSystem.colors.background.primary, RoundedCornerShape(24.dp))
                    .clickable { viewModel.onEvent(VelriRelLabelEvent.OnLabelClick) }
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .testId("VelriRelLabel"),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                NetworkImage(modifier = Modifier.padding(2.dp), url = state.rentImageUrl)
                Text(text = state.time, style = DesignSystem.typography.body)
                // The cost text is left out when cost is null; the time is always shown.
                state.cost?.let { Text(text = it, style = DesignSystem.typography.body) }
            }
        }
    }
}
