/*
 * Defines the two-way contract for the city bottom sheet: the presenter drives the view, and view
 * events call back into it.
 */
package ru.altavan.app.ui.main.daily.define_city

interface QuabeZaContract {

    interface View {

        fun init(
            presenter: Presenter
        )

        fun setCityName(
            name: String
        )

        fun dismissDialog()

    }

    interface Presenter {

        fun init()

        fun onFieldClicked()

        fun onRightButtonClicked()

        fun onDialogDismiss()

        fun onDialogDismissedByUser()

    }

}
