/*
 * Shows the sheet's content from the view model's observed state and carries out its one-off side
 * effects on the hosting bottom sheet. View events go straight to viewModel.onEvent, while side
 * effects come back through collectSideEffect to handleSideEffect, which closes the sheet or opens
 * the terms page.
 */
package belvotia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import org.koin.compose.koinInject
import app.resources2.ResourceIds
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import navigation.web.WebNavigator

@Composable
fun BelvoTia(
    sheet: DefaultBottomSheet,
    viewModel: BelvoTiaViewModel,
    webViewRouter: WebNavigator = koinInject(),
) {
    // Delegated read, so each new state recomposes BelvoTiaView.
    val state by viewModel.observeAsState()

    BelvoTiaView(
        state = state,
        onEvent = viewModel::onEvent
    )

    viewModel.collectSideEffect { sideEffect ->
        handleSideEffect(
            sheet = sheet,
            webViewRouter = webViewRouter,
            sideEffect = sideEffect
        )
    }
}

private fun handleSideEffect(
    sheet: DefaultBottomSheet,
    webViewRouter: WebNavigator,
    sideEffect: BelvoTiaSideEffect
) {
    // The when covers every BelvoTiaSideEffect subtype, so adding a new one fails to compile
    // until it is handled here.
    when (sideEffect) {
        BelvoTiaSideEffect.Finish -> {
            sheet.collapseAndClose()
        }
        is BelvoTiaSideEffect.ShownTermsAndConditions -> {
            // The sheet must be attached to an activity, because requireActivity supplies the
            // fragment manager for the web page.
            webViewRouter.openWebPage(
                fragmentManager = sheet.requireActivity().supportFragmentManager,
                url = sideEffect.url,
                title = sheet.getString(ResourceIds.termsAndConditionsTitle)
            )
        }
    }
}
