/*
 * Connects the presenter obtained through Koin to the div-based view. State collected from the
 * presenter is rendered by EvsaNixView, whose events go straight back to the presenter's onEvent.
 * Each side effect the presenter emits is passed to handleSideEffect, which either calls
 * onContentShown or hands the url and hosting activity to the deep link handler.
 */
package evsanix.presentation

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.fragment.app.FragmentActivity
import app.deeplink2.DeepLinkHandler
import actionsheet.Screen
import evsanix.screen.EvsaNixScreenPresenter
import evsanix.screen.UiEffect
import evsanix.screen.ViewEvent
import org.koin.compose.koinInject

@Composable
internal fun EvsaNixScreen(
    placement: Screen,
    onContentShown: () -> Unit,
    uriCoordinator: DeepLinkHandler = koinInject(),
) {
    val screenPresenter: EvsaNixScreenPresenter = koinInject()
    val divViewState by screenPresenter.collectAsState()
    // The cast throws if the hosting activity is not a FragmentActivity, since the deep link
    // handler needs that type.
    val activity = LocalActivity.current as FragmentActivity

    EvsaNixView(
        state = divViewState,
        onEvent = screenPresenter::onEvent,
    )

    // Keyed on placement, so FetchData is sent on first composition and again only when placement
    // changes, not on every recomposition.
    LaunchedEffect(placement) {
        screenPresenter.onEvent(
            ViewEvent.FetchData(placement),
        )
    }

    screenPresenter.collectSideEffect {
        handleSideEffect(
            sideEffect = it,
            activity = activity,
            onContentShown = onContentShown,
            uriCoordinator = uriCoordinator,
        )
    }
}

fun handleSideEffect(
    sideEffect: UiEffect,
    activity: FragmentActivity,
    onContentShown: () -> Unit,
    uriCoordinator: DeepLinkHandler,
) {
    when (sideEffect) {
        is UiEffect.NotifyContentShowed -> onContentShown()
        is UiEffect.NavigateToUrl -> uriCoordinator.handle(
            activity = activity,
            url = sideEffect.url,
        )
    }
}
