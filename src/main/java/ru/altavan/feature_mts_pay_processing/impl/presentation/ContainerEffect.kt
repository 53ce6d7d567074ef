/*
 * Singleton one-off effects that the container can emit, each with a fixed short toString label.
 */
package ru.altavan.feature_mts_pay_processing.impl.presentation

sealed class ContainerEffect {
    /**
     * This label is the same text as ContainerAction.OnReturnToEntryPointAction's label, so the
     * action and the effect print identically.
     */
    data object ReturnToEntryPointEffect : ContainerEffect() {
        override fun toString() = "OnReturnToEntryPoint"
    }

    data object ReturnResultEffect : ContainerEffect() {
        override fun toString() = "ReturnResult"
    }

    data object SetCardBoundResultEffect : ContainerEffect() {
        override fun toString() = "SetCardBoundResult"
    }

    data object ReturnWidgetResultEffect : ContainerEffect() {
        override fun toString() = "ReturnWidgetResult"
    }
}
