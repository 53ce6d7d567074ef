/*
 * Renders the splash view from view model state and turns one-off view model effects into
 * navigation or performance logging. Data runs in a loop: state goes to SplashView, its events go
 * back to viewModel.handleEvent, and effects go out to the routers.
 */
package splash

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.help.HelpNavigator
import kotlinx.coroutines.launch
import fragmentcallbacks.FragmentListener
import app.main.FragmentDialogController
import org.koin.compose.koinInject
import androidx.compose.ui.graphics.Color
import ru.altavan.core_logger.api.PerformanceLogger
import ru.altavan.feature_help.api.HelpArgument
import app.splash2.ScreenEffect
import app.splash2.SplashViewModel
import splash.view.SplashView
import ui.compose.systemBarsConfiguration
import app.update.UpdateDialogLauncher

/**
 * The routers and logger default to Koin-injected instances, so a caller can pass its own instead
 * of relying on Koin.
 */
@Composable
fun SplashScreen(
    viewModel: SplashViewModel,
    onShowWelcomeScreen: () -> Unit,
    mainScreenRouter: FragmentListener = koinInject(),
    helpRouter: HelpNavigator = koinInject(),
    updateRouter: UpdateDialogLauncher = koinInject(),
    offlineModeRouter: FragmentDialogController = koinInject(),
    logger: PerformanceLogger = koinInject()
) {
    val context = LocalContext.current
    // The cast fails unless the screen is hosted directly by a FragmentActivity, because every
    // fragment-based router below needs its supportFragmentManager.
    val activity = context as FragmentActivity
    val state = viewModel.collectAsState()
    // Performance monitoring is launched in the activity's lifecycleScope, so its coroutine is
    // tied to the activity lifecycle rather than this composable.
    viewModel.collectSideEffect { effect ->
        when (effect) {
            is ScreenEffect.ShowMapScreen -> mainScreenRouter.onFragmentReady(activity.supportFragmentManager)
            is ScreenEffect.ShowUpdateScreen -> updateRouter.show(
                activity.supportFragmentManager,
                effect.updateType
            )

            is ScreenEffect.ShowWelcomeScreen -> onShowWelcomeScreen()
            is ScreenEffect.ShowHelp -> helpRouter.openHelp(
                activity.supportFragmentManager,
                argument = HelpArgument()
            )

            is ScreenEffect.ShowOfflineMode -> offlineModeRouter.dismissAll(activity.supportFragmentManager)
            is ScreenEffect.StartPerformanceMonitoring -> activity.lifecycleScope.launch { logger.start(activity.window) }
        }
    }

    SplashView(
        state = state.value,
        onEvent = viewModel::handleEvent
    )

    // Makes the status bar transparent and asks for light icons, which do not request dark icons
    // over the splash background.
    systemBarsConfiguration(statusBarColor = Color.Transparent, darkStatusBarIcons = false)
}
