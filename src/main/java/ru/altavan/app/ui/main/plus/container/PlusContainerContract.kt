/*
 * Defines the view, presenter and router roles for the subscription container; the router moves
 * between its screens and ends the activity.
 */
package ru.altavan.app.ui.main.plus.container

import android.content.Intent

interface PlusContainerContract {
    interface View {
        fun init(presenter: Presenter)
        fun showProgress(show: Boolean)
        fun showErrorToast(error: String)
    }

    interface Presenter {
        fun init()
        fun onBackClicked()
    }

    interface Router {
        fun showPlusLandingScreen()
        fun showPlusCardSelectScreen()
        fun showFailSubscribe()
        fun showProcessingScreen(renew: Boolean)
        fun showPlusStatusScreen()
        fun showBindCardScreen()
        fun showCardsBottomSheet()
        fun back()
        fun showSubCancelConfirmScreen(subId: String)
        /**
         * data defaults to null, so callers may finish without passing a result Intent.
         */
        fun finishActivity(data: Intent? = null)
    }
}
