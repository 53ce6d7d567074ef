package app.install

import android.content.Context
import androidx.annotation.StringRes
import app.wallet.ui2.ExternalLinks

/**
 * Whether a payment app the wallet hands over to is installed; package names are string
 * resources (see ExternalLinks).
 */
object AppInstallChecker {

    fun getPackageName(context: Context, @StringRes packageName: Int): String = context.getString(packageName)

    /** Kaspi unless another package is given. Any failure of the lookup counts as not installed. */
    fun isInstalled(context: Context, @StringRes packageName: Int = ExternalLinks.KASPI_PACKAGE): Boolean =
        runCatching { context.packageManager.getPackageInfo(getPackageName(context, packageName), 0) }.isSuccess
}
