package app.counteroffer

import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument

sealed class CounterofferEffect {

    data object OnBackClick : CounterofferEffect()

    /**
     * link is empty when the tag has no mapped URL.
     */
    data class OnOpenLegal(val link: String) : CounterofferEffect()

    data class ShowSymeLixProcessing(val symeLixArgument: SymeLixArgument) :
        CounterofferEffect()

    /**
     * Gets the same SymeLixArgument instance as ShowSymeLixProcessing; only the effect
     * type differs.
     */
    data class ShowReturnPremiumProcessing(val argument: SymeLixArgument) : CounterofferEffect()
}
