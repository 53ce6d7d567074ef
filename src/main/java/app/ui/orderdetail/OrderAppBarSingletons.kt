/*
 * Holds one shared composable lambda drawing the design system's app-bar navigation drawable
 * without a content description, so callers reuse a single instance.
 */
package app.ui.orderdetail

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem

internal object OrderAppBarSingletons {
val navigationIcon: @Composable () -> Unit = {
                Image(
                    painter = painterResource(
                        id = DesignSystem.icons.appBar.navigation.icon
                    ),
                    contentDescription = null,
                )
            }
}
