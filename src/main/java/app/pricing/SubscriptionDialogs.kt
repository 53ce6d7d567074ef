/*
 * Declares two composable rows that show one subscription period option. Callers pass every text
 * as a string, the selection through isSelected, and a click callback.
 */
package app.pricing

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

interface SubscriptionDialogs {

    @Composable
    fun SubscriptionPeriodHorizontalItem(
        modifier: Modifier,
        periodText: String,
        subtitle: String?,
        price: String,
        oldPrice: String?,
        trialInfo: String,
        isPopular: Boolean,
        isSelected: Boolean,
        onClick: () -> Unit,
    )

    /**
     * Unlike the horizontal row, this one also takes badge and testId, and trialInfo may be null.
     * oldPrice comes before price here, so named arguments keep the two from being swapped.
     */
    @Composable
    fun SubscriptionPeriodItem(
        modifier: Modifier,
        periodText: String,
        subtitle: String?,
        oldPrice: String?,
        price: String,
        trialInfo: String?,
        isPopular: Boolean,
        badge: String?,
        isSelected: Boolean,
        testId: String,
        onClick: () -> Unit,
    )
}
