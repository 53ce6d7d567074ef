package cyvirio.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.deeplink2.DeepLinkHandler
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import cyvirio.verification.PridaViaAction
import cyvirio.verification.PridaViaEffect
import cyvirio.verification.PridaViaViewModel
import cyvirio.verification.ViewStateContent
import org.koin.compose.koinInject
import ru.altavan.feature_mos_id_verification.api.PridaViaRouter

/**
 * The mos.ru ID verification screen: opens a session when first shown, draws [PridaViaView] and
 * carries out the view model's effects on the hosting activity.
 */
@Composable
internal fun PridaViaScreen(
    viewModel: PridaViaViewModel,
    router: PridaViaRouter = koinInject(),
    deepLinkHandler: DeepLinkHandler = koinInject(),
) {
    val state by viewModel.collectAsState()
    val activity = LocalContext.current as FragmentActivity

    // A session is opened once; a screen shown again over a running session keeps it.
    LaunchedEffect(Unit) {
        if (state.content is ViewStateContent.Loading) viewModel.handleEvent(PridaViaAction.StartSession)
    }
    PridaViaView(state = state, onEvent = viewModel::handleEvent)
    BackHandler { viewModel.handleEvent(PridaViaAction.Reset) }

    viewModel.collectSideEffect { effect ->
        when (effect) {
            // The session's page opens in the browser; the callback comes back as a deeplink.
            is PridaViaEffect.BuySolteTiaAction ->
                if (!deepLinkHandler.handle(activity, effect.url)) router.dismissVerification(activity.supportFragmentManager)

            is PridaViaEffect.CheckCyviRioStatus -> {
                activity.showToastInActivity(ToastMessage.RedMessage(activity.getString(ResourceIds.errorMessage)))
                router.dismissVerification(activity.supportFragmentManager)
            }

            PridaViaEffect.Confirm, PridaViaEffect.BackAction -> router.dismissVerification(activity.supportFragmentManager)
        }
    }
}
