package cancelflow.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import cancel.subscription.view.SummaryItem
import androidx.compose.foundation.layout.ColumnScope

/**
 * Kept as a stored property so the summary view gets the same lambda instance on every
 * recomposition.
 */
object MtsFlowLambdas {
    /**
     * Content of the summary screen: three info rows, each with an icon and a text.
     */
    val flowLambda: @Composable (ColumnScope) -> Unit = { renderInfoRows(it) }
}

@Composable
private fun renderInfoRows(scope: ColumnScope) {
    // Rows render in call order (first, second, third), each with the same Modifier.fillMaxWidth() and its
    // own icon and text resource.
    SummaryItem(
        modifier = Modifier.fillMaxWidth(),
        imageId = DrawableIds.summaryFirstItemIcon,
        title = stringResource(ResourceIds.summaryFirstItemText),
    )
    SummaryItem(
        modifier = Modifier.fillMaxWidth(),
        imageId = DrawableIds.summarySecondItemIcon,
        title = stringResource(ResourceIds.summarySecondItemText),
    )
    SummaryItem(
        modifier = Modifier.fillMaxWidth(),
        imageId = DrawableIds.summaryThirdItemIcon,
        title = stringResource(ResourceIds.summaryThirdItemText),
    )
}
