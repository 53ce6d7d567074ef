/*
 * Drives the comment screen. At start it fills the input and raises the keyboard. It enables
 * saving only for comments of at least MIN_TEXT_LENGTH characters, and on save it posts the text
 * to the pipeline before closing the screen.
 */
package ru.altavan.app.ui.main.survey.comment

import ru.altavan.app.di.BasePipeline

private const val MIN_TEXT_LENGTH = 5

class HappinessCommentPresenter(
    private val view: HappinessCommentContract.View,
    private val basePipeline: BasePipeline<Pair<String, String>>
) : HappinessCommentContract.Presenter {

    override fun init(comment: String) {
        view.init(this)
        view.setComment(comment)
        view.showKeyboard()
    }

    override fun onSaveClick(text: String) {
        // The text is sent as the second element of a pair whose first element is a fixed key
        // string.
        basePipeline.postValue("ru.altavan.key.happiness_comment" to text)
        view.hideKeyboard()
        view.goBack()
    }

    override fun onBackPressed() {
        view.hideKeyboard()
        view.goBack()
    }

    override fun onGetButtonState(comment: String): Boolean {
        // For example, "good" (4 characters) disables the button and "great" (5) enables it.
        return comment.length >= MIN_TEXT_LENGTH
    }
}
