/*
 * Shows the centred status block of the bank processing screen: a ProcessingLoader, a title and an
 * optional subtitle, all chosen from AcquiringBankScreenState. The three values are held in
 * remembered state but are reassigned from screenState on every recomposition, so they follow the
 * latest state passed in. In PROCESSING the title includes a provider label from getBankTypeText.
 * The Box is centred in its parent, so the function must be called within a Box scope.
 */
package acquiring.processing.ui

import payment.acquiring.AcquiringBankProvider
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState
import app.bank.processing.AcquiringBankScreenState
import resources.R
import app.config.DesignSystem

@Composable
internal fun BoxScope.ProcessingContent(
    screenState: AcquiringBankScreenState,
    acquiringBankType: AcquiringBankProvider,
) {
    // These start values matter only until the when below runs, because every branch assigns all
    // three values.
    var loaderState: ProcessingState by remember {
        mutableStateOf(ProcessingState.Loading)
    }

    var titleText: String by remember {
        mutableStateOf("")
    }

    var subtitleText: String by remember {
        mutableStateOf("")
    }

    // Every branch sets the loader, title and subtitle, so nothing from the previous state is left
    // behind. For example, going from FAIL back to PROCESSING replaces the Error loader with
    // Loading and swaps both texts.
    when (screenState) {
        // The loader returns to Loading and the subtitle is empty, as when this is the first
        // state shown.
        AcquiringBankScreenState.BANK_APP_OPENING -> {
            loaderState = ProcessingState.Loading
            titleText = stringResource(R.string.please_wait)
            subtitleText = ""
        }

        AcquiringBankScreenState.PROCESSING -> {
            loaderState = ProcessingState.Loading
            // This title resource takes one format argument, the provider label returned by
            // getBankTypeText.
            titleText = stringResource(
                R.string.payment_in_progress_1_s_paying,
                getBankTypeText(acquiringBankType = acquiringBankType)
            )
            subtitleText = stringResource(R.string.paying_payment_in_bank_app)
        }

        AcquiringBankScreenState.SUCCESS -> {
            loaderState = ProcessingState.Success()
            titleText = stringResource(R.string.fine_exclamation_mark_)
            // SUCCESS reuses the same subtitle resource as PROCESSING; only the loader and title
            // change.
            subtitleText = stringResource(R.string.paying_payment_in_bank_app)
        }

        AcquiringBankScreenState.FAIL,
        AcquiringBankScreenState.TIMEOUT_FAIL -> {
            // FAIL and TIMEOUT_FAIL produce identical content, so the user cannot tell a timeout
            // from another failure here.
            loaderState = ProcessingState.Error
            titleText = stringResource(R.string.something_went_wrong_ps)
            subtitleText = stringResource(R.string.payment_will_not_happen)
        }
    }

    Box(
        modifier = Modifier
            .align(Alignment.Center)
            .padding(bottom = DesignSystem.shapes.spacing.contentBottom)
    ) {
        Column(
            modifier = Modifier.padding(horizontal = DesignSystem.shapes.paddings.horizontal),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ProcessingLoader(state = loaderState)
            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.belowLoader))
            Text(
                text = titleText,
                modifier = Modifier,
                style = DesignSystem.typography.title,
                color = DesignSystem.colors.text.primary,
                textAlign = TextAlign.Center,
            )

            // A blank subtitle hides both the text and its spacer, as in BANK_APP_OPENING, so the
            // title stands alone under the loader.
            if (subtitleText.isNotBlank()) {
                Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.betweenTexts))
                Text(
                    text = subtitleText,
                    modifier = Modifier,
                    style = DesignSystem.typography.body,
                    color = DesignSystem.colors.text.secondary,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Maps each provider to a localized label. The function is Composable because stringResource reads
 * resources during composition, and the when covers every AcquiringBankProvider value, so a new
 * provider needs a branch.
 */
@Composable
private fun getBankTypeText(acquiringBankType: AcquiringBankProvider) = when (acquiringBankType) {
    AcquiringBankProvider.SBER_PAY -> stringResource(R.string.abb_sb1l)
    AcquiringBankProvider.TINKOFF_PAY -> stringResource(R.string.tinkoff_bank)
}
