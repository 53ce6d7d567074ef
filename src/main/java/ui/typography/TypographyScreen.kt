/*
 * Renders the typography screen from the view model's collected state, sends UI events back to it,
 * pops the fragment back stack on Finish, and applies the system bar configuration.
 */
package ui.typography

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import ui.compose.systemBarsConfiguration
import app.soltetia.typography.TypographyEffect
import app.soltetia.typography.TypographyViewModel

@Composable
internal fun TypographyScreen(viewModel: TypographyViewModel) {
    val state by viewModel.collectAsState()
    // The cast throws if the host is not a FragmentActivity.
    val ctx = LocalContext.current as FragmentActivity

    TypographyView(
        state = state,
        onEvent = { viewModel.onEvent(it) },
    )

    viewModel.collectSideEffect { effect ->
        when (effect) {
            TypographyEffect.Finish -> ctx.supportFragmentManager.popBackStack()
        }
    }

    systemBarsConfiguration()
}
