/*
 * Screen state (loading by default) plus an optional, initially null, boost offer view.
 */
package app.boost.migration

import ru.altavan.feature_subscription.boost.impl.entity.SymeLixMigrationView

internal data class SwitchFromActivePremiumState(
    val screenState: ScreenState = ScreenState.Loading(),
    val boostOfferView: SymeLixMigrationView? = null,
)
