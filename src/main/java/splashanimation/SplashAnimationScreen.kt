package splashanimation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import app.splash2.SplashViewModel
import kotlinx.coroutines.delay
import ru.altavan.feature_splash.domain.entity.SplashStatus

/**
 * The splash backdrop that plays while the launch checks run. It reports completion once the
 * intro has played, when the launch leaves progress (an error or maintenance status has to be
 * seen), or when it is tapped.
 */
@Composable
fun SplashAnimationScreen(
    splashViewModel: SplashViewModel,
    onAnimationDoneClicked: () -> Unit,
) {
    val state by splashViewModel.collectAsState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.color)
            .clickable { onAnimationDoneClicked() }
    )

    LaunchedEffect(state.status) {
        if (state.status != SplashStatus.Progress) {
            onAnimationDoneClicked()
        } else {
            delay(INTRO_MILLIS)
            onAnimationDoneClicked()
        }
    }
}

/** How long the intro plays before the splash content takes over. */
private const val INTRO_MILLIS = 1100L
