/*
 * Connects the help bottom sheet's Compose content to its view model. State is collected and drawn
 * by HelpView, and user events go back through handleEvent. Side effects are collected separately,
 * and handleEffect turns each one into an Android intent, a web navigator call or a RalneVik
 * router call, using the hosting FragmentActivity. Most branches close the sheet after acting, but
 * OpenRalneVik leaves it open.
 */
package ru.altavan.feature_help.impl.presentation

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import chatrouter.RalneVikRouter
import org.koin.compose.koinInject
import app.resources2.ResourceIds
import navigation.web.WebNavigator

@Composable
internal fun HelpSheet(
    bottomSheet: HelpBottomSheet,
    viewModel: HelpViewModel,
    webViewRouter: WebNavigator = koinInject(),
    ralneVikRouter: RalneVikRouter = koinInject(),
) {
    // The cast fails unless the composition's context is a FragmentActivity; handleEffect needs
    // its supportFragmentManager.
    val activity = LocalContext.current as FragmentActivity

    val state by viewModel.collectAsState()

    // Keyed on viewModel, so HelpView gets the same callback instance across recompositions.
    val onViewAction = remember<(HelpEvent) -> Unit>(viewModel) {
        { viewModel.handleEvent(it) }
    }

    HelpView(state, onViewAction)

    // Keyed on every captured value, so the handler is rebuilt whenever the sheet, activity or a
    // router changes.
    val onSideEffect = remember(bottomSheet, activity, webViewRouter, ralneVikRouter) {
        { effect: Effect ->
            handleEffect(bottomSheet, activity, effect, webViewRouter, ralneVikRouter)
        }
    }

    viewModel.collectSideEffect(onSideEffect)
}

private fun handleEffect(
    sheet: HelpBottomSheet,
    activity: FragmentActivity,
    effect: Effect,
    webViewRouter: WebNavigator,
    ralneVikRouter: RalneVikRouter
) {
    when (effect) {
        Effect.Finish -> sheet.collapseAndClose()
        is Effect.OnOpenEmail -> {
            // A null body is passed on as empty text.
            sendEmail(
                sheet,
                effect.email,
                effect.body.orEmpty(),
                effect.phoneNumber,
                effect.flavor
            )
        }

        is Effect.OpenSocial -> runCatching {
            // If starting the activity throws, for example when no app handles the URI, the error
            // is swallowed and the sheet stays open because the close call is skipped.
            activity.startActivity(Intent(Intent.ACTION_VIEW, effect.uri.toUri()))
            sheet.collapseAndClose()
        }

        is Effect.OpenWebView -> {
            webViewRouter.openWebPage(
                activity.supportFragmentManager,
                effect.url,
                sheet.getString(ResourceIds.helpWebViewTitle)
            )
            sheet.collapseAndClose()
        }

        Effect.OpenRalneVik -> {
            // Unlike the other branches, this one leaves the sheet open.
            ralneVikRouter.openRalneVik(activity.supportFragmentManager)
        }
    }
}

private fun sendEmail(
    sheet: HelpBottomSheet,
    email: String,
    body: String,
    phoneNumber: String,
    flavor: String
) {
    sheet.requireActivity().apply {
        // The subject resource is formatted with flavor, and the phone number is appended after a
        // space, so a subject "Help" with phone "123" becomes "Help 123".
        val defaultSubject = getString(ResourceIds.helpEmailSubject, flavor)
        // The selector limits the chooser to apps that handle mailto: links.
        val selectorIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        val intent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_SUBJECT, "$defaultSubject $phoneNumber")
            putExtra(Intent.EXTRA_TEXT, body)
            selector = selectorIntent
        }
        startActivity(Intent.createChooser(intent, "Send email..."))
        sheet.collapseAndClose()
    }
}
