package splash

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import configuration.api.FlagrSettings
import org.koin.androidx.compose.koinViewModel
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment

/**
 * The splash content: the launch checks' progress and errors, and the way on; a user who is not
 * signed in goes on to the welcome screen, which takes the splash's place.
 */
class SplashScreenContent(
    private val configurationRepository: FlagrSettings,
) : SplashScreen {

    @Composable
    override fun Draw() {
        val activity = LocalContext.current as FragmentActivity
        // The container fragment's view model: the composition's owner is that fragment.
        SplashScreen(
            viewModel = koinViewModel(),
            onShowWelcomeScreen = {
                activity.supportFragmentManager.beginTransaction()
                    .replace(configurationRepository.percentage, WelcomeContainerFragment())
                    .commit()
            }
        )
    }
}
