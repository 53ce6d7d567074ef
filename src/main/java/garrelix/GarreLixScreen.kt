/*
 * Composable entry point that draws the screen from the view model's collected state and passes
 * user events back to the view model. It also turns the view model's side effects into actions on
 * the hosting fragment's activity: opening a deeplink or navigating back.
 */
package garrelix

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.FragmentManager
import max.verification.GarreLixViewModel
import max.verification.ScreenEffect
import ru.altavan.core_android.api.component.BaseFragment

@Composable
fun GarreLixScreen(fragment: BaseFragment, viewModel: GarreLixViewModel) {
    val state by viewModel.collectAsState()
    GarreLixView(state = state, onEvent = viewModel::handleEvent)
    viewModel.collectSideEffect { effect -> handleEffect(fragment, effect) }
}

private fun handleEffect(fragment: BaseFragment, effect: ScreenEffect) {
    when (effect) {
        is ScreenEffect.OpenMax -> {
            // If no installed app can handle the deeplink, the exception is caught and the effect
            // does nothing.
            try {
                fragment.requireActivity().startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(effect.deeplink)),
                )
            } catch (e: ActivityNotFoundException) {
            }
        }

        ScreenEffect.NavigateBack -> {
            val fm = fragment.requireActivity().supportFragmentManager
            // With a VERIFICATION entry on the back stack, that entry and all entries above it are
            // popped; otherwise only the top entry is popped.
            val shouldPopAll = (0 until fm.backStackEntryCount)
                .any { fm.getBackStackEntryAt(it).name == "VERIFICATION" }
            if (shouldPopAll) {
                fm.popBackStack("VERIFICATION", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                fm.popBackStack()
            }
        }
    }
}
