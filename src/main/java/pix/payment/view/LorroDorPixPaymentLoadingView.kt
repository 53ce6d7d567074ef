/*
 * Draws the Pix payment status screen: a loader, a title, an optional subtitle and up to two
 * bottom buttons. renderLoadingView first builds a PurchaseStateConfig through
 * getPixLoadingViewConfig. That call passes the same state to getTitle, getSubtitle and
 * getLoaderState, and renderLoadingView then lays out the result. The state alone decides which
 * texts, which loader look and which buttons appear. Button clicks are not handled here; they go
 * up through onEvent as ScreenEvent values.
 */
package pix.payment.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState
import kotlin.text.isBlank
import mitetec.PixPaymentState
import mitetec.ScreenEvent
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import ui.widgets.buttons.ButtonState2
import lorroDor.presentation.entity.PurchaseStateConfig
import androidx.compose.ui.res.stringResource

@Composable
fun renderLoadingView(
    screenState: PixPaymentState,
    minutesAmount: String,
    errorMessage: String,
    onEvent: (ScreenEvent) -> Unit
) {
    // The config is rebuilt on each recomposition from the three inputs. minutesAmount only
    // reaches the SUCCESS title, and errorMessage only reaches the ERROR_PAYMENT subtitle.
    val pixLoadingViewConfig = getPixLoadingViewConfig(
        screenState = screenState,
        minutesAmount = minutesAmount,
        errorMessage = errorMessage
    )
    // Label for the primary button. States without a label get an empty string, which never shows,
    // because isPrimaryButtonVisible is false for exactly those states.
    val textButton = when (screenState) {
        PixPaymentState.SUCCESS -> stringResource(ResourceIds.f3)
        PixPaymentState.ERROR_PAYMENT -> stringResource(ResourceIds.dp)
        // This is the same a3 label that the secondary button uses in ERROR_PAYMENT, and both
        // buttons send CheckCyviRioStatus.
        PixPaymentState.ERROR_WITH_HASH -> stringResource(ResourceIds.a3)
        else -> ""
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary),
        contentAlignment = Alignment.TopStart
    ) {
        // The status block is centred in the full-screen Box. The button column is aligned to the
        // bottom on its own, so the two blocks are placed independently.
        Column(
            modifier = Modifier
                .padding(horizontal = DesignSystem.spacing.m)
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ProcessingLoader(
                state = pixLoadingViewConfig.purchaseLoaderState,
            )
            Text(
                modifier = Modifier
                    .padding(top = DesignSystem.spacing.l),
                text = pixLoadingViewConfig.title,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.title
            )
            // The subtitle and its spacer are both skipped when the subtitle is blank. That
            // happens for SUCCESS and the loading states, where getSubtitle returns an empty
            // string.
            if (pixLoadingViewConfig.subtitle.isNotBlank()) {
                Spacer(modifier = Modifier.height(DesignSystem.spacing.s))
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = pixLoadingViewConfig.subtitle,
                    textAlign = TextAlign.Center,
                    style = DesignSystem.typography.body.copy(color = DesignSystem.colors.textSecondary)
                )
            }
        }
        // Inset padding comes before the spacing padding, so the buttons clear the navigation bar
        // and other system areas and then get an extra m gap.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .safeDrawingPadding()
                .padding(horizontal = DesignSystem.spacing.m, vertical = DesignSystem.spacing.m),
            verticalArrangement = Arrangement.spacedBy(DesignSystem.spacing.xs)
        ) {
            if (pixLoadingViewConfig.isPrimaryButtonVisible) {
                // Only ERROR_PAYMENT maps the primary click to BuySolteTiaAction; SUCCESS and
                // ERROR_WITH_HASH both send CheckCyviRioStatus.
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = textButton,
                    state = ButtonState2.DEFAULT,
                    onClick = {
                        onEvent.invoke(
                            if (screenState == PixPaymentState.ERROR_PAYMENT) {
                                ScreenEvent.BuySolteTiaAction
                            } else {
                                ScreenEvent.CheckCyviRioStatus
                            }
                        )
                    }
                )
            }
            // Visible only in ERROR_PAYMENT, which gives that state two actions: the primary
            // button sends BuySolteTiaAction and this one sends CheckCyviRioStatus.
            if (pixLoadingViewConfig.isSecondaryButtonVisible) {
                SecondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(ResourceIds.a3),
                    onClick = {
                        onEvent.invoke(ScreenEvent.CheckCyviRioStatus)
                    }
                )
            }
        }
    }
}

/**
 * Both error states map to Error, and SUCCESS creates a new Success instance. Both loading states,
 * and any state not listed such as WAITING_PIX_PAYMENT, fall back to Loading.
 */
@Composable
private fun getLoaderState(screenState: PixPaymentState): ProcessingState {
    return when (screenState) {
        PixPaymentState.SUCCESS -> ProcessingState.Success()
        PixPaymentState.ERROR_WITH_HASH -> ProcessingState.Error
        PixPaymentState.PIX_HASH_LOADING -> ProcessingState.Loading
        PixPaymentState.PIX_PAYMENT_LOADING -> ProcessingState.Loading
        PixPaymentState.ERROR_PAYMENT -> ProcessingState.Error
        else -> ProcessingState.Loading
    }
}

/**
 * Button visibility is derived from the state, not from whether a label exists. Cashback content
 * is always switched off on this screen.
 */
@Composable
private fun getPixLoadingViewConfig(
    screenState: PixPaymentState,
    minutesAmount: String,
    errorMessage: String
) = PurchaseStateConfig(
    title = getTitle(screenState = screenState, minutesAmount = minutesAmount),
    subtitle = getSubtitle(screenState = screenState, errorMessage = errorMessage),
    purchaseLoaderState = getLoaderState(screenState = screenState),
    isCashbackContentVisible = false,
    isPrimaryButtonVisible = screenState == PixPaymentState.SUCCESS
            || screenState == PixPaymentState.ERROR_WITH_HASH
            || screenState == PixPaymentState.ERROR_PAYMENT,
    isSecondaryButtonVisible = screenState == PixPaymentState.ERROR_PAYMENT
)

/**
 * For ERROR_PAYMENT, a non-blank errorMessage is shown as is; otherwise the jk resource is used.
 * For example, a message of only spaces counts as blank and gets the resource text.
 * ERROR_WITH_HASH gets a fixed text, and every other state gets an empty subtitle.
 */
@Composable
private fun getSubtitle(
    screenState: PixPaymentState,
    errorMessage: String
): String {
    return when (screenState) {
        PixPaymentState.ERROR_WITH_HASH -> stringResource(ResourceIds.Yc)
        PixPaymentState.ERROR_PAYMENT -> {
            if(errorMessage.isBlank()) {
                stringResource(ResourceIds.jk)
            } else {
                errorMessage
            }
        }
        else -> ""
    }
}

/**
 * SUCCESS formats the Zn resource with minutesAmount as its single argument, so a value of "30" is
 * placed into that string. Each error and loading state has its own fixed title, and any other
 * state gets an empty one.
 */
@Composable
private fun getTitle(
    screenState: PixPaymentState,
    minutesAmount: String
): String {
    return when (screenState) {
        PixPaymentState.SUCCESS -> stringResource(ResourceIds.Zn, minutesAmount)
        PixPaymentState.ERROR_WITH_HASH -> stringResource(ResourceIds.Zc)
        PixPaymentState.ERROR_PAYMENT -> stringResource(ResourceIds.Wk)
        PixPaymentState.PIX_HASH_LOADING -> stringResource(ResourceIds.bd)
        PixPaymentState.PIX_PAYMENT_LOADING -> {
            stringResource(ResourceIds.cd)
        }

        else -> ""
    }
}
