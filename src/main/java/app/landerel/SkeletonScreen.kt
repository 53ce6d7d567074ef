/*
 * Hosts the skeleton demo screen by feeding the view model's collected state into SkeletonView,
 * sending UI events back to the view model, and turning its navigation side effects into fragment
 * back-stack pops.
 */
package app.landerel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import skeleton.SkeletonNavigation
import skeleton.SkeletonViewModel
import ui.compose.systemBarsConfiguration

@Composable
fun SkeletonScreen(viewModel: SkeletonViewModel) {
    val state by viewModel.collectAsState()
    // The cast requires the hosting context to be a FragmentActivity, since its fragment manager
    // is used for navigation; any other context throws here.
    val activity = LocalContext.current as FragmentActivity
    SkeletonView(
        state = state,
        onEvent = remember(viewModel) { { viewModel.onEvent(it) } },
    )
    // Remembering the handler per activity keeps the same lambda across recompositions.
    viewModel.collectSideEffect(
        remember(activity) { { handleNavigation(activity, it) } },
    )

    systemBarsConfiguration()
}

private fun handleNavigation(activity: FragmentActivity, sideEffect: SkeletonNavigation) {
    when (sideEffect) {
        // Returning to the components list pops the top back-stack entry.
        SkeletonNavigation.BackToComponents -> activity.supportFragmentManager.popBackStack()
    }
}
