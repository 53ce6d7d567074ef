/*
 * Screen state whose defaults give a Loading screen and a null boostOfferView, so
 * SymeLixMigrationState() gives the starting state.
 */
package boost.migration.ui

import ru.altavan.feature_subscription.boost.impl.entity.SymeLixMigrationView

data class SymeLixMigrationState(
    val screenState: SymeLixState = SymeLixState.Loading(),
    val boostOfferView: SymeLixMigrationView? = null
)
