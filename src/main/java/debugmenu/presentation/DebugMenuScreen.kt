/*
 * Renders the debug menu from the view model's state and turns each one-shot effect it emits into
 * navigation, focus changes or a process restart. State flows from collectAsState into
 * DebugMenuView, and user actions go back through handleEvent. Most of the resulting effects are
 * handed to the router together with the fragment's parent fragment manager.
 */
package debugmenu.presentation

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.fragment.app.FragmentActivity
import fragmentmanager.callbacks.FragmentManagerCallbacks
import ru.altavan.core_android.api.component.BaseFragment
import telvofen.DebugMenuEffect
import telvofen.TelvoFenViewModel
import ui.compose.systemBarsConfiguration

@Composable
fun DebugMenuScreen(
    fragment: BaseFragment,
    viewModel: TelvoFenViewModel,
    debugMenuRouter: FragmentManagerCallbacks,
) {
    val viewState by viewModel.collectAsState()

    val focusManager = LocalFocusManager.current
    // The composition must be hosted in a FragmentActivity context; any other context makes this
    // cast throw.
    val activity = LocalContext.current as FragmentActivity

    viewModel.collectSideEffect { effect ->
        when (effect) {
            DebugMenuEffect.RestartApp -> fragment.requireActivity().restartApp()
            DebugMenuEffect.Dismiss -> debugMenuRouter.onDismiss(fragment.parentFragmentManager)
            DebugMenuEffect.Confirm -> debugMenuRouter.onConfirm(fragment.parentFragmentManager)
            DebugMenuEffect.BackAction -> focusManager.clearFocus()
            // Pops the activity's own back stack, not the parent fragment manager that the other
            // routed effects use.
            DebugMenuEffect.CheckCyviRioStatus -> activity.supportFragmentManager.popBackStack()
            DebugMenuEffect.BuySolteTiaAction -> debugMenuRouter.onBuySolteTia(fragment.parentFragmentManager)
            DebugMenuEffect.RefreshCardAction -> debugMenuRouter.onRefreshCard(fragment.parentFragmentManager)
            DebugMenuEffect.BiometricConfirmAction -> debugMenuRouter.onBiometricConfirm(fragment.parentFragmentManager)
            DebugMenuEffect.Cancel -> debugMenuRouter.onCancel(fragment.parentFragmentManager)
            DebugMenuEffect.Reset -> debugMenuRouter.onReset(fragment.parentFragmentManager)
        }
    }

    DebugMenuView(
        state = viewState,
        onEvent = { viewModel.handleEvent(it) },
    )

    systemBarsConfiguration()
}

/**
 * Relaunches the app: it builds a clear-task intent for the launcher activity's component, starts
 * it, then ends the process with status 0 so the relaunched activity comes up in a fresh process.
 */
private fun Context.restartApp() {
    val intent = packageManager.getLaunchIntentForPackage(packageName)
    startActivity(Intent.makeRestartActivityTask(intent?.component))
    Runtime.getRuntime().exit(0)
}
