/*
 * Holds the detail-cost header's composable lambdas as object properties, so each lambda is
 * created once. One is the header button label. The other is a private preview that renders
 * DetailCostHeader with sample minute-package state.
 */
package detailcost

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.sheet4.DetailCostState
import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.feature_main_screen.active_ride.impl.domain.models.DetailCost

internal object DetailCostHeaderSingletons {
    /**
     * The RowScope receiver lets this lambda serve as a button's row content. It shows the header
     * text in the button style and the primary content color.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(ResourceIds.headerButtonText),
            style = DesignSystem.typography.button,
            color = DesignSystem.colors.button.content.primary
        )
    }

    /**
     * The sample uses MINUTE_PACKAGES with dailyFreeMinutes 10, 15 free package minutes and a
     * no-op event handler.
     */
    private val preview: @Composable () -> Unit = {
        DetailCostHeader(
            detailCostState = DetailCostState(
                detailCost = DetailCost(
                    null,
                    tariffType = TariffModel.TariffType.MINUTE_PACKAGES,
                    dailyFreeMinutes = 10,
                    isAdditionalButtonVisibility = true,
                ),
                freePackageMinutes = 15
            ),
            onEvent = {},
        )
    }
}
