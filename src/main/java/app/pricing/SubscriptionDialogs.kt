package app.pricing

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

interface SubscriptionDialogs {

    /**
     * Composable, so it can only be called from composition, despite the show prefix.
     */
    @Composable
    fun showSubscriptionDialog(
        modifier: Modifier,
        title: String,
        description: String?,
        subTitle: String,
        buttonText: String?,
        note: String,
        isTrial: Boolean,
        isCancelable: Boolean,
        onConfirm: () -> Unit,
    )

    /**
     * Unlike the dialog above, buttonText is required while subTitle and note may be null.
     * secondaryText is required.
     */
    @Composable
    fun showSubscriptionDialogWithOptions(
        modifier: Modifier,
        title: String,
        description: String?,
        subTitle: String?,
        buttonText: String,
        note: String?,
        isTrial: Boolean,
        badge: String?,
        isCancelable: Boolean,
        secondaryText: String,
        onConfirm: () -> Unit,
    )
}
