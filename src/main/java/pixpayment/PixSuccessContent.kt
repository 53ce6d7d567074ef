/*
 * Renders the success state as one stateless composable. Everything shown comes from its two
 * parameters and the design-system tokens, so the caller decides both the bonus text and what the
 * button does.
 */
package pixpayment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState
import modifiers.screenTag
import ui.widgets.buttons.PrimaryButton

/**
 * The Pix sheet once the payment is fulfilled: the success mark, the bonuses credited, and a
 * button that closes the sheet.
 */
object PixSuccessContent {

    @Composable
    fun showPixSuccess(bonuses: String, onDone: () -> Unit) {
        // The column fills the width, keeps the design system's horizontal padding and centres its
        // children. screenTag marks the root with PixSuccessContent.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.dimensions.paddings.horizontal)
                .screenTag("PixSuccessContent"),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            ProcessingLoader(ProcessingState.Success())
            // bonuses is passed as the format argument of successTitle, so a value such as "150"
            // is placed where that string's placeholder stands.
            Text(
                text = stringResource(ResourceIds.successTitle, bonuses),
                modifier = Modifier.padding(top = DesignSystem.dimensions.paddings.medium),
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.title,
            )
            // Keeps the large padding token between the title and the button.
            Spacer(modifier = Modifier.height(DesignSystem.dimensions.paddings.large))
            // onDone is passed straight on as onClick, so this view closes nothing itself.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth().screenTag("PixSuccessDoneButton"),
                text = stringResource(ResourceIds.successButtonText),
                onClick = onDone,
            )
        }
    }
}
