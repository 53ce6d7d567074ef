/*
 * Renders the banner screen from the view model's collected state and sends every UI event back to
 * the view model. One-off effects are handled separately: the back effect pops the fragment back
 * stack, and the two click effects show green toasts.
 */
package app.banner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.banner2.BannerEffect
import app.banner2.BannerEvent
import app.banner2.MainViewModel
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import ui.compose.systemBarsConfiguration

@Composable
fun BannerScreen(viewModel: MainViewModel) {
    val viewState by viewModel.collectAsState()

    // The cast fails if the screen is hosted outside a FragmentActivity, and both the back-stack
    // pop and the toasts depend on it.
    val context = LocalContext.current as FragmentActivity

    BannerView(
        viewState
    ) { event: BannerEvent ->
        viewModel.handleEvent(event)
    }

    viewModel.collectSideEffect { effect: BannerEffect ->
        when (effect) {
            BannerEffect.BackToComponents -> {
                context.supportFragmentManager.popBackStack()
            }

            BannerEffect.ShowBannerClick -> context.showToastInActivity(
                ToastMessage.GreenMessage("Banner click")
            )

            BannerEffect.ShowCloseButtonClick -> context.showToastInActivity(
                ToastMessage.GreenMessage("Close button click")
            )
        }
    }

    systemBarsConfiguration()
}
