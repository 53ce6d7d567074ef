/*
 * Renders a vertically scrolling Compose screen for choosing a payment method and reports every
 * tap as a PaymentAction through the single onEvent callback. The header depends on
 * showLaterButton: either a "later" link with a title and subtitle, or a back icon with a centered
 * app bar label. If any entry in paymentMethods has apsType MTSPAY, an MtsPayMiniWidget and an
 * "other" label appear above the list, and that entry is left out of the list rows. The remaining
 * entries become rows that report their own ApsType, and cardMethod is drawn last and reports
 * NOT_APS.
 */
package melvotor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import androidx.compose.foundation.clickable
import app.payment.model4.MiniWidgetInitOptions
import app.design.palette.LegacyPalette
import feature.paymentmethods.selection.PaymentAction
import resources.R
import ru.altavan.base_selecting_payment_method.entity.PaymentMethodItem
import modifier2.testId
import app.typography.LegacyTypography

@Composable
fun MelvoTorView(
    paymentMethods: List<PaymentMethodItem>,
    cardMethod: PaymentMethodItem,
    showLaterButton: Boolean,
    onEvent: (PaymentAction) -> Unit,
    showBackButton: Boolean,
    mtsPayOptions: MiniWidgetInitOptions,
) {
    // Remembered so the scroll position survives recomposition.
    val scrollState = rememberScrollState()
    val color = LegacyPalette.instance
    // Background and horizontal padding come before verticalScroll, so the color fills the
    // viewport and the side padding stays fixed, while the inset paddings come after it and
    // therefore scroll along with the content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color.accentBlue)
            .padding(horizontal = 20.dp)
            .verticalScroll(scrollState)
            .statusBarsPadding()
            .navigationBarsPadding()
            .testId("MelvoTorScreen")
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Both branches share one Box, so the back icon and the label overlap in width and are
            // separated only by their alignments.
            if (showLaterButton) {
                Text(
                    stringResource(id = R.string.later),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(top = 12.dp)
                        .clickable {
                            // The "later" action sends OnShowMapScreen, not OnBackClick.
                            onEvent.invoke(
                                PaymentAction.OnShowMapScreen
                            )
                        }
                        .testId("MelvoTorLaterButton"),
                    color = color.tabSky,
                    style = LegacyTypography.body
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.ic_back),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(top = 12.dp)
                        .clickable {
                            onEvent.invoke(
                                PaymentAction.OnBackClick
                            )
                        }
                        .testId("MelvoTorBackButton"),
                )
                Text(
                    stringResource(id = R.string.app_bar_label),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(top = 12.dp)
                        .testId("MelvoTorAppBarLabel"),
                    color = color.pillMint,
                    style = LegacyTypography.title3
                )
            }
        }
        // Keyed on the same flag as the header, so the title and subtitle appear only together
        // with the "later" link.
        if (showLaterButton) {
            Text(
                stringResource(id = R.string.title),
                modifier = Modifier.padding(top = 32.dp)
                    .testId("MelvoTorTitle"),
                style = LegacyTypography.title1,
                textAlign = TextAlign.Start
            )
            Text(
                stringResource(id = R.string.subtitle),
                modifier = Modifier.padding(top = 8.dp)
                    .testId("MelvoTorSubtitle"),
                style = LegacyTypography.subtitle,
                textAlign = TextAlign.Start
            )
        }

        // any is false for an empty list, so an empty paymentMethods gives only the 32dp spacer
        // followed by the card row.
        val isApsAvailable = paymentMethods.any { it.apsType == PaymentMethodItem.ApsType.MTSPAY }

        if (isApsAvailable) {
            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.top))
            // enabled follows showBackButton rather than anything in the list, and the widget gets
            // onEvent directly, so its events bypass the emit helpers below.
            MtsPayMiniWidget(
                options = mtsPayOptions, enabled = showBackButton,
                onEvent = onEvent
            )
            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.bottom))
            Text(
                stringResource(id = R.string.other),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .testId("MelvoTorOtherLabel"),
                color = color.pillMint,
                style = LegacyTypography.title3,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(16.dp))
        } else {
            Spacer(modifier = Modifier.height(32.dp))
        }

        // tagSuffix uses the index in the full list, skipped MTSPAY entries included, so for
        // [MTSPAY, A, B] the rows get suffixes "1" and "2" and no row gets "0".
        paymentMethods.forEachIndexed { index, method ->
            if (method.apsType != PaymentMethodItem.ApsType.MTSPAY) {
                PaymentMethodItemView(
                    method,
                    onClick = {
                        emitApsTypeSelected(onEvent, it)
                    },
                    tagSuffix = index.toString()
                )
                // Follows every list row, the last one too, which keeps a 12dp gap before the card
                // row.
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
        // No tagSuffix is passed, so the card row uses the view's default.
        PaymentMethodItemView(
            paymentMethodItem = cardMethod,
            onClick = {
                emitOtherPaymentSelected(onEvent, it)
            }
        )
    }
}

/**
 * The type the row passes in is not used; the event always carries NOT_APS, whatever type
 * cardMethod holds.
 */
private fun emitOtherPaymentSelected(onEvent: (PaymentAction) -> Unit, it: PaymentMethodItem.ApsType) {
    onEvent.invoke(
        PaymentAction.OnMethodClicked(
            PaymentMethodItem.ApsType.NOT_APS
        )
    )
}

/**
 * Forwards the tapped row's ApsType unchanged as OnMethodClicked.
 */
private fun emitApsTypeSelected(
    onEvent: (PaymentAction) -> Unit,
    it: PaymentMethodItem.ApsType
) {
    onEvent.invoke(
        PaymentAction.OnMethodClicked(
            it
        )
    )

}
