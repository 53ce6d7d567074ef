/*
 * Shows a bottom-sheet body with a payment logo and centred text, and reacts to the view model's
 * side effects. QpayLaunchSheet ties the two together: side effects from QpayLaunchViewModel go to
 * onSideEffect. For OpenQpayLink, onSideEffect opens the configured external link with an
 * ACTION_VIEW intent and then closes the sheet through the QpayLaunchBottomSheet passed in. The
 * view holds no state and sends no events.
 */
package ru.altavan.feature_wallet.impl.presentation.qpay_wallet_processing.view.qpay_launch_sheet

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.FragmentActivity
import app.config.DesignSystem
import app.wallet.ui2.ExternalLinks
import app.resources2.ResourceIds

@Composable
internal fun QpayLaunchSheet(
    viewModel: QpayLaunchViewModel,
    bottomSheet: QpayLaunchBottomSheet,
) {
    // The hosting context is used as a FragmentActivity both to read the link resource and to
    // start the viewer activity.
    val context = LocalContext.current as FragmentActivity
    // Side effects are handled in onSideEffect; the view below is drawn regardless of them.
    viewModel.collectSideEffect { sideEffect -> onSideEffect(context, bottomSheet, sideEffect) }
    QpayLaunchSheetView()
}

private fun onSideEffect(
    context: FragmentActivity,
    bottomSheet: QpayLaunchBottomSheet,
    sideEffect: QpayLaunchSideEffect,
) {
    // The when has one branch because QpayLaunchSideEffect has only OpenQpayLink, so a new
    // subclass needs a branch here.
    when (sideEffect) {
        QpayLaunchSideEffect.OpenQpayLink -> {
            // The link comes from a string resource and is resolved at the moment the side effect
            // arrives.
            val link = context.getString(ExternalLinks.QPAY_LINK)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            // A missing handler for the link is ignored; the sheet is closed either way
            runCatching { context.startActivity(intent) }
            bottomSheet.collapseAndClose()
        }
    }
}

@Composable
private fun QpayLaunchSheetView() {
    // Content fills the width and is padded above the navigation bar so the text is not covered by
    // it; items stack from the top, centred horizontally.
    Column(
        modifier = Modifier.fillMaxWidth().navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // contentDescription is null, so accessibility services skip the logo and only the text
        // below is read.
        Image(
            painter = painterResource(DesignSystem.icons.payment.qpayLogo),
            contentDescription = null,
            modifier = Modifier
                .padding(top = DesignSystem.dimens.spacing.large)
                .size(DesignSystem.dimens.sizes.illustration),
        )
        // The same large top spacing as the logo separates the two, and the horizontal padding
        // keeps the centred text off the sheet edges.
        Text(
            text = stringResource(ResourceIds.QPAY_LAUNCH_TEXT),
            modifier = Modifier
                .padding(top = DesignSystem.dimens.spacing.large)
                .padding(horizontal = DesignSystem.dimens.spacing.medium),
            color = DesignSystem.colors.text.primary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.body,
        )
    }
}
