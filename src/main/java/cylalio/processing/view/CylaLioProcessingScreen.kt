/*
 * Connects the view model to the processing view. It reads the current state, forwards each view
 * action to handleEvent and turns the view model's side effects into navigation through the
 * hosting fragment and the wallet router.
 */
package cylalio.processing.view

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import org.koin.compose.koinInject
import ru.altavan.core_android.api.component.BaseFragment
import app.cylalio.ScreenEvent
import app.cylalio.CylaLioViewModel
import wallet.WalletRouter

@Composable
fun CylaLioProcessingScreen(
    fragment: BaseFragment,
    viewModel: CylaLioViewModel,
    walletRouter: WalletRouter = koinInject()
) {
    val state = viewModel.collectAsState().value

    // Each side effect goes to onEffect together with the fragment and router captured here.
    viewModel.collectSideEffect {
        onEffect(fragment, walletRouter, it)
    }

    CylaLioProcessingView(state) {
        viewModel.handleEvent(it)
    }
}

private fun onEffect(
    fragment: BaseFragment,
    walletRouter: WalletRouter,
    effect: ScreenEvent
) {
    when (effect) {
        is ScreenEvent.OnBackClick -> {
            // Back pops the activity's fragment back stack, while close hands that same fragment
            // manager to the wallet router.
            fragment.requireActivity().supportFragmentManager.popBackStack()
        }

        is ScreenEvent.OnCloseClick -> {
            walletRouter.showWalletScreen(fragment.requireActivity().supportFragmentManager)
        }

        is ScreenEvent.TryRedirect -> {
            // Any exception from parsing the deeplink or starting the activity, such as no app
            // handling the intent, is caught and dropped, so a failed redirect leaves the screen
            // unchanged.
            runCatching {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(effect.deeplink))
                fragment.requireActivity().startActivity(intent)
            }
        }
    }

}
