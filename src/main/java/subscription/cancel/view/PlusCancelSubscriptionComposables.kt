/*
 * Supplies the column body for the subscription cancel summary. It consists of two full-width
 * rows, each an icon with a string-resource title. One covers losing use of the subscription after
 * cancelling, and the other covers a refund. It must be invoked inside a ColumnScope.
 */
package subscription.cancel.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.R
import cancel.subscription.view.SummaryItem

object PlusCancelSubscriptionComposables {

    // Summary rows shown inside the cancel subscription summary view
    val content: @Composable ColumnScope.() -> Unit = @Composable {
        // Rows render in call order, so this row sits above the refund row.
        SummaryItem(
            modifier = Modifier.fillMaxWidth(),
            imageId = R.drawable.forbid,
            title = stringResource(
                id = R.string.scs_after_cancel_cannot_use_subscription,
            ),
        )

        SummaryItem(
            modifier = Modifier.fillMaxWidth(),
            imageId = R.drawable.refund,
            title = stringResource(
                id = R.string.scs_should_see_refund,
            ),
        )
    }
}
