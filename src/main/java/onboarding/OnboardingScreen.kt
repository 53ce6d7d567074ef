/*
 * Draws the collected state, sends view events to the view model, and turns a Close effect into
 * closing the hosting fragment.
 */
package onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import ru.altavan.feature_main_screen.snow_scooter_onboarding.impl.presentation.SnowScooterOnboardingBottomSheet

@Composable
internal fun Screen(fragment: SnowScooterOnboardingBottomSheet, viewModel: OnboardingViewModel) {
    val state: OnboardingState by viewModel.collectAsState()
    onboardingView(state, onEvent = viewModel::onEvent)
    // Keyed on Unit, so OnInit is sent once each time this enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.onEvent(OnboardingEvent.OnInit)
    }
    viewModel.collectSideEffect {
        when (it) {
            OnboardingEffect.Close -> fragment.close()
        }
    }
}
