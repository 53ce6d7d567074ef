/*
 * Connects the legal view model to its Compose view. State is collected into LegalView, and UI
 * events go back through handleEvent. Side effects are handled here: one opens a web page through
 * the activity's fragment manager, the other closes the sheet.
 */
package ru.altavan.feature_legal.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import org.koin.compose.koinInject
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import navigation.web.WebNavigator

@Composable
fun LegalSheet(
    bottomSheet: DefaultBottomSheet,
    viewModel: LegalViewModel,
    webViewRouter: WebNavigator = koinInject(),
) {
    // The cast throws if the composition's context is not a FragmentActivity.
    val fragmentActivity = LocalContext.current as FragmentActivity
    val viewState = viewModel.collectAsState()
    viewModel.collectSideEffect { effect ->
        handleEffect(
            fragmentActivity = fragmentActivity,
            bottomSheet = bottomSheet,
            effect = effect,
            webViewRouter = webViewRouter
        )
    }
    LegalView(
        state = viewState.value,
        onEvent = { event -> viewModel.handleEvent(event = event) }
    )
}

private fun handleEffect(
    fragmentActivity: FragmentActivity,
    bottomSheet: DefaultBottomSheet,
    effect: LegalSheetEffect,
    webViewRouter: WebNavigator,
) {
    // The when is exhaustive over the sealed effects, so adding an effect subclass requires a
    // branch here.
    when (effect) {
        is LegalSheetEffect.OpenWebView -> {
            webViewRouter.openWebPage(
                fragmentManager = fragmentActivity.supportFragmentManager,
                url = effect.url,
                title = ""
            )
        }
        LegalSheetEffect.CloseSheet -> bottomSheet.collapseAndClose()
    }
}
