/*
 * Lays out the lower part of the subscription screen as a padded, horizontally centred column: an
 * optional explanatory text, the receipts view, the rules view and the bottom action button, top
 * to bottom. The composable holds no state and passes every click to the caller's lambdas. The
 * showSubscriptionText flag also sets the gaps. With the text shown they are 16, 8 and 16 dp.
 * Without it they are 12 and 12 dp.
 */
package app.subscription.additional

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.testId

@Composable
fun AdditionalContent(
    showRules: Boolean,
    showRenew: Boolean,
    showCancel: Boolean,
    showSubscriptionText: Boolean,
    onRenewBottomButtonClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    onShowReceiptsClicked: () -> Unit,
    onShowSubscriptionRules: () -> Unit,
    onShowCashbackRules: () -> Unit
){
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The text and its trailing 16 dp spacer appear or disappear together, so the receipts
        // view moves up when the text is hidden.
        if(showSubscriptionText){
            Text(
                text = stringResource(ResourceIds.additionalContentText),
                modifier = Modifier.testId("MtsSubscriptionAdditionalContentText"),
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.body,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
        ReceiptsView(onShowReceiptsClicked = onShowReceiptsClicked)
        // The gap is smaller when the text is shown because the text block already adds 16 dp
        // above the receipts.
        if (showSubscriptionText){ Spacer(modifier = Modifier.height(8.dp)) }else{ Spacer(modifier = Modifier.height(12.dp)) }
        // The showRules flag reaches RulesView under the name showCashback. The subscription-rules
        // callback is always passed, whatever that flag is.
        RulesView(
            showCashback = showRules,
            onShowSubscriptionRules = onShowSubscriptionRules,
            onShowCashbackRules = onShowCashbackRules
        )
        // This spacer is emitted even when BottomButton draws nothing, so the column keeps its
        // bottom gap.
        if (showSubscriptionText){ Spacer(modifier = Modifier.height(16.dp)) }else{ Spacer(modifier = Modifier.height(12.dp)) }
        BottomButton(
            showRenew = showRenew,
            showCancel = showCancel,
            onRenewBottomButtonClicked = onRenewBottomButtonClicked,
            onCancelClicked = onCancelClicked
        )
    }
}
