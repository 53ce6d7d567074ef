/*
 * Binds the detail view to its view model, with state going down to the view and events and system
 * back going up through dispatch. One-off side effects come back and become a back-stack pop or an
 * SMS draft.
 */
package app.offline

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import app.mvi.dispatch
import ru.altavan.app.offline.detail.OfflineModeDetailContainerFragment

@Composable
fun OfflineModeDetailScreen(
    fragment: OfflineModeDetailContainerFragment,
    viewModel: SubscriptionState,
) {
    val state by viewModel.collectAsState()
    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            OfflineModeDetailSideEffect.OnBack -> {
                fragment.requireActivity().supportFragmentManager.popBackStack()
            }
            is OfflineModeDetailSideEffect.OnSendSms -> {
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    // The smsto scheme sends the intent only to messaging apps and fills in the
                    // recipient, and the sms_body extra fills in the text.
                    data = Uri.parse("smsto:${sideEffect.phoneNumber}")
                    putExtra("sms_body", sideEffect.smsText)
                }
                // startActivity throws when no app handles the intent, so the catch keeps the
                // screen from crashing.
                try {
                    fragment.requireActivity().startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No messaging app is installed; nothing to open.
                }
            }
        }
    }

    // Back goes through the view model, so the screen is left only when it emits OnBack.
    BackHandler { viewModel.dispatch(OfflineModeDetailEvent.OnBackPressed) }

    OfflineModeDetailView(
        state = state,
        onEvent = viewModel::dispatch,
    )
}
