/*
 * Renders the success screen: a success-state centered message and one bottom button that calls
 * back to the caller. The subtitle is built from a plural-formatted freeDays count and the
 * nextPurchaseDate string, unless isFromActivePremium blanks it.
 */
package view

import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.PrimaryButton
import app.datetime.MinutesFormatter
import app.resources2.MipmapIds
import app.resources2.ResourceIds
import app.config.DesignSystem
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart

@Composable
fun SuccessContent(
    freeDays: Int,
    nextPurchaseDate: String,
    isFromActivePremium: Boolean,
    onButtonClick: () -> Unit
) {
    // MinutesFormatter needs the Android context to resolve the plurals resource.
    val context = LocalContext.current
    // This is evaluated on every composition, even when isFromActivePremium makes the result
    // unused.
    val freeMinutes = MinutesFormatter.format(
        context = context,
        pluralsId = MipmapIds.freeDays,
        count = freeDays
    )
    // With isFromActivePremium true, CenteredMessage still receives a subtitle argument, just an
    // empty one.
    val description = if (isFromActivePremium) {
        ""
    } else {
        // The argument order must match the placeholders in successDescription: the formatted
        // count first, then nextPurchaseDate. The date is inserted exactly as received, with no
        // formatting here.
        stringResource(ResourceIds.successDescription, freeMinutes, nextPurchaseDate)
    }
    Box(
        modifier = Modifier
            .background(color = DesignSystem.colors.base.background)
            .systemBarsPadding()
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A new ProcessingState.Success instance is created on each composition.
            CenteredMessage(
                topPart = TopPart.Processing(state = ProcessingState.Success()),
                title = stringResource(ResourceIds.successHeader),
                subtitle = description,
            )
        }
        // The bottom padding uses spacing.medium, while FailContent's primary button uses
        // indents.large.
        PrimaryButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(
                    start = DesignSystem.dimens.spacing.medium,
                    end = DesignSystem.dimens.spacing.medium,
                    bottom = DesignSystem.dimens.spacing.medium
                ),
            text = stringResource(ResourceIds.successButton),
            onClick = onButtonClick
        )
    }
}
