package cancelflow.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import cancel.subscription.view.SummaryItemContent
import s0.I_2
import s0.h

/**
 * Kept as a stored property so the summary view gets the same lambda instance on every
 * recomposition.
 */
object MtsFlowLambdas {
    /**
     * Content of the summary screen: three info rows, each with an icon and a text.
     */
    val flowLambda: @Composable (I_2) -> Unit = { renderInfoRows(it) }
}

@Composable
private fun renderInfoRows(scope: I_2) {
    // Rows render in call order (first, second, third), each with the same Modifier.h() and its
    // own icon and text resource.
    SummaryItemContent(
        modifier = Modifier.h(),
        iconDrawableId = DrawableIds.summaryFirstItemIcon,
        text = stringResource(ResourceIds.summaryFirstItemText),
    )
    SummaryItemContent(
        modifier = Modifier.h(),
        iconDrawableId = DrawableIds.summarySecondItemIcon,
        text = stringResource(ResourceIds.summarySecondItemText),
    )
    SummaryItemContent(
        modifier = Modifier.h(),
        iconDrawableId = DrawableIds.summaryThirdItemIcon,
        text = stringResource(ResourceIds.summaryThirdItemText),
    )
}
