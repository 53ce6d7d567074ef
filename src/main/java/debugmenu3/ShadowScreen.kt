/*
 * Composable screen that renders ShadowView from the view model's collected state, sends its
 * actions back to the view model, and pops the fragment back stack when a Back effect arrives.
 */
package debugmenu3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import shadow.ShadowEffect
import shadow.ShadowViewModel
import ui.compose.systemBarsConfiguration

@Composable
fun ShadowScreen(
    viewModel: ShadowViewModel
) {

    val state by viewModel.collectAsState()

    // The cast requires the composition to be hosted in a FragmentActivity, and any other context
    // throws ClassCastException.
    val activity = LocalContext.current as FragmentActivity

    ShadowView(state) { viewModel.onAction(it) }

    viewModel.collectSideEffect {
        handleEffect(it, activity)
    }

    systemBarsConfiguration()
}

private fun handleEffect(
    effect: ShadowEffect,
    activity: FragmentActivity
) = when (effect) {
    ShadowEffect.Back ->
        activity.supportFragmentManager.popBackStack()
}
