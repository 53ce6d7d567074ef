/*
 * Holds the dialog's description text and title as composable lambdas stored in an object. Each
 * lambda is created once and the same instance is reused wherever the dialog passes it.
 */
package gpspermission3

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.R

internal object GpsPermissionUiSingletons {
    val messageLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.perm_dialog_desc),
            style = DesignSystem.typography.textPrimary
        )
    }

    /**
     * The title uses the bold style, while the message uses textPrimary.
     */
    val titleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.perm_dialog_head),
            style = DesignSystem.typography.bold
        )
    }
}
