/*
 * Declares the presenter and view roles for the comment screen: the view forwards clicks and text
 * to the presenter, and the presenter drives the view back.
 */
package ru.altavan.app.ui.main.survey.comment

interface HappinessCommentContract {

    interface Presenter {
        fun init(comment: String)
        fun onSaveClick(text: String)
        fun onBackPressed()
        fun onGetButtonState(comment: String): Boolean
    }

    interface View {
        fun init(presenter: Presenter)
        fun setComment(comment: String)
        fun hideKeyboard()
        fun showKeyboard()
        fun goBack()
    }
}
