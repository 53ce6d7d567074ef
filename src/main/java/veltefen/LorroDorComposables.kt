/*
 * Holds the buy-packages button label, drawn as text in button typography with a test tag.
 */
package veltefen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.R
import modifier2.testId

internal object LorroDorComposables {
    /**
     * A stored lambda in an object, so VelteFen passes the same instance as Button content on
     * every recomposition.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.buy_packages),
            modifier = Modifier.testId(
                tag = "StartRideTariffContentButtonText"
            ),
            style = DesignSystem.typography.button
        )
    }
}
