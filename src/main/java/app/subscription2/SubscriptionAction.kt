/*
 * Lists the user and lifecycle actions a subscription screen can dispatch. Because the class is
 * sealed, a when over these actions can cover every case without an else branch.
 */
package app.subscription2

sealed class SubscriptionAction {
    /**
     * This is the only action that carries data. Since forceUpdate defaults to false,
     * OnFetchDefaultCard() equals OnFetchDefaultCard(false).
     */
    data class OnFetchDefaultCard(val forceUpdate: Boolean = false) : SubscriptionAction()
    /**
     * The remaining actions are data objects: singletons with a readable toString and no fields to
     * compare.
     */
    data object OnCancelSubscriptionClicked : SubscriptionAction()
    data object OnInfoFreezeClicked : SubscriptionAction()
    data object OnBindCardClicked : SubscriptionAction()
    data object OnCloseScreenClicked : SubscriptionAction()
    data object OnOpenCashbackClicked : SubscriptionAction()
    data object OnShowReceiptsClicked : SubscriptionAction()
    data object OnShowSubscriptionRulesClicked : SubscriptionAction()
    data object OnShowCashbackRulesClicked : SubscriptionAction()
    data object OnPartnersDiscountsClicked : SubscriptionAction()
    data object OnSendAppMetricaViewEvent : SubscriptionAction()
    data object OnInitSubscriptionManagement : SubscriptionAction()
    data object OnInitObservers : SubscriptionAction()
    data object OnRenewClicked : SubscriptionAction()
    data object OnRenewBottomButtonClicked : SubscriptionAction()
    data object OnPeriodClicked : SubscriptionAction()
    data object OnMigrateToBoostClicked : SubscriptionAction()
}
