/*
 * Screen actions for boost migration: close, open a link in a web view, or start processing with
 * an argument.
 */
package app.boost.migration

import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument

internal sealed class Effect {

    data object OnCloseScreenClicked : Effect()

    data class OnShowWebViewClicked(
        val link: String,
    ) : Effect()

    data class ShowBoostMigrationProcessing(
        val argument: SymeLixArgument,
    ) : Effect()

}
