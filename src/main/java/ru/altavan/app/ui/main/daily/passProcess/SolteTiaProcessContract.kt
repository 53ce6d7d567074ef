/*
 * Defines the contract between the pass-purchase screen's view and its presenter, with three
 * result states the presenter moves through.
 */
package ru.altavan.app.ui.main.daily.passProcess

interface SolteTiaProcessContract {

    enum class ResultState { SUCCESS, FAIL, LOADING }

    interface View {
        fun init(presenter: Presenter)
        fun showSuccessState(receiptPrice: String)
        fun showFailState()
        fun showLoadingState()
    }

    interface Presenter {
        fun init(cityId: String?)
        fun onButtonClicked()
        fun onReceiptClicked()
    }
}
