/*
 * Pairs a view showing progress and error toasts with a presenter fed a subscription id and
 * clicks.
 */
package ru.altavan.app.ui.main.plus.cancel

class PlusCancelContract {
    interface View {
        fun init(presenter: Presenter)

        fun showProgress(show: Boolean)

        fun showErrorToast(error: String)
    }

    interface Presenter {
        fun init(subId: String?)
        fun onBackClicked()
        fun onCancelSubscriptionClicked()
    }
}
