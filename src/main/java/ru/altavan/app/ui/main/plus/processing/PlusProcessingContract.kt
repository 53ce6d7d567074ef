/*
 * Defines the processing screen's view and presenter roles and the two states, renew or purchase,
 * that the presenter starts in.
 */
package ru.altavan.app.ui.main.plus.processing

interface PlusProcessingContract {

    interface View {

        fun init(presenter: Presenter)

        fun showSuccess()

        fun showFail()
    }

    interface Presenter {

        fun init(state: State)

        fun onSuccessClicked()

        fun onFailClicked()
    }

    enum class State {
        RENEW, PURCHASE
    }
}
