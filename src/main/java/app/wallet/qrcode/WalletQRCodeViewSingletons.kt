/*
 * Holds one shared composable lambda that draws the QR code icon with start padding taken from the
 * design system spacing.
 */
package app.wallet.qrcode

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem

internal object WalletQRCodeViewSingletons {
    val `lambda-1`: @Composable () -> Unit = {
        Icon(
            modifier = Modifier.padding(start = DesignSystem.dimens.spacing.iconStart),
            painter = painterResource(DesignSystem.resources.drawables.icons.qrCodeIcon),
            contentDescription = null,
        )
    }
}
