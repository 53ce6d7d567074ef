package app.pricing

import androidx.compose.runtime.Composable
import k1.o_2

interface SubscriptionDialogs {

    /**
     * Composable, so it can only be called from composition, despite the show prefix.
     */
    @Composable
    fun showSubscriptionDialog(
        modifier: o_2,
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
        modifier: o_2,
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
