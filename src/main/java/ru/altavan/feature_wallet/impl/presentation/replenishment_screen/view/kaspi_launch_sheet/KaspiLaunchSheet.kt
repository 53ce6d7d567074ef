/*
 * Draws the sheet body as an illustration above a centred description, and listens for the view
 * model's side effects. When the open effect arrives, openKaspiLink chooses one of two configured
 * links depending on whether the target app is installed and starts a view intent for it. If no
 * activity can handle that link, it starts the fallback link instead. It then collapses and closes
 * the sheet.
 */
package ru.altavan.feature_wallet.impl.presentation.replenishment_screen.view.kaspi_launch_sheet

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.FragmentActivity
import app.install.AppInstallChecker
import app.config.DesignSystem
import app.wallet.ui2.ExternalLinks
import app.resources2.ResourceIds

@Composable
fun KaspiLaunchSheet(
    bottomSheet: KaspiLaunchBottomSheet,
    viewModel: LaunchViewModel
) {
    // The cast throws if the composable is hosted outside a FragmentActivity. The activity is
    // needed to read link strings and to start intents.
    val activity = LocalContext.current as FragmentActivity
    // Effects reach this collector after the footer button sends its click event to the view
    // model.
    viewModel.collectSideEffect {
        when (it) {
            SheetEffect.OpenKaspiEffect -> openKaspiLink(activity, bottomSheet)
        }
    }

    KaspiLaunchSheetView()
}

@Composable
fun KaspiLaunchSheetView() {
    Column(
        modifier = Modifier.padding(horizontal = DesignSystem.dimens.spacing.horizontal),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = DesignSystem.images.illustrations.kaspiLaunch),
            contentDescription = null,
            modifier = Modifier
                .padding(top = DesignSystem.dimens.spacing.vertical)
                .size(DesignSystem.dimens.sizes.image)
        )
        Text(
            modifier = Modifier.padding(top = DesignSystem.dimens.spacing.vertical),
            text = stringResource(ResourceIds.kaspi_launch_description),
            color = DesignSystem.colors.text.body,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.body
        )
    }
}

private fun openKaspiLink(
    activity: FragmentActivity,
    bottomSheet: KaspiLaunchBottomSheet
) {
    // The installed check chooses the link: an installed app gets linkWhenInstalled, and otherwise
    // linkWhenNotInstalled is used.
    val link =
        when (AppInstallChecker.isInstalled(activity)) {
            false -> activity.getString(ExternalLinks.linkWhenNotInstalled)
            true -> activity.getString(ExternalLinks.linkWhenInstalled)
        }

    try {
        // ACTION_VIEW lets the system pick whatever activity handles this URI. If none can,
        // ActivityNotFoundException is thrown.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        activity.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // Nothing can open the chosen link, so the fallback link is used instead
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(activity.getString(ExternalLinks.fallbackLink))
        )
        activity.startActivity(intent)
    }
    // This runs after either the first or the fallback start succeeds, so the sheet closes only
    // once an external screen has been started.
    bottomSheet.collapseAndClose()
}
