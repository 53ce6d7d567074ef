/*
 * Binds the comment layout to a presenter. init wires the back button, the input's text watcher
 * and the save button, each of which calls the presenter. The other methods set the input text,
 * show or hide the soft keyboard, and route back navigation through the activity. Views are looked
 * up by id on each use rather than cached. init must run before setComment so that the watcher
 * sees the initial text.
 */
package ru.altavan.app.ui.main.survey.comment

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import ru.altavan.app.R

class HappinessCommentView(
    private val activity: AppCompatActivity,
    private val viewRoot: View
) : HappinessCommentContract.View {

    /**
     * Stored only as a field; the listeners registered in init capture the init parameter
     * directly.
     */
    private var presenter: HappinessCommentContract.Presenter? = null

    override fun init(presenter: HappinessCommentContract.Presenter) {
        this.presenter = presenter

        viewRoot.findViewById<AppCompatImageView>(R.id.fragmentHappinessCommentBack)
            .setOnClickListener { presenter.onBackPressed() }

        val commentView = viewRoot.findViewById<EditText>(R.id.fragmentHappinessCommentInput)
        commentView.addTextChangedListener(object : TextWatcher {
            // Recomputes the save button's enabled state after every edit, including text set
            // through setComment, because setText also notifies text watchers.
            override fun afterTextChanged(relevantView: Editable?) {
                viewRoot.findViewById<TextView>(R.id.fragmentHappinessCommentSave).isEnabled =
                    presenter.onGetButtonState(relevantView.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        viewRoot.findViewById<TextView>(R.id.fragmentHappinessCommentSave)
            .setOnClickListener {
                // Reads the input's text at click time rather than relying on the last value the
                // watcher saw.
                presenter.onSaveClick(
                    viewRoot.findViewById<EditText>(R.id.fragmentHappinessCommentInput).text.toString()
                )
            }
    }

    override fun setComment(comment: String) {
        viewRoot.findViewById<EditText>(R.id.fragmentHappinessCommentInput).setText(comment)
    }

    override fun hideKeyboard() {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // With nothing focused, a new unattached View stands in only to supply a window token.
        val view = activity.currentFocus ?: View(viewRoot.context)
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun showKeyboard() {
        viewRoot.findViewById<EditText>(R.id.fragmentHappinessCommentInput).requestFocus()
        // Unlike hideKeyboard, this cast is unchecked and throws if the service is not an
        // InputMethodManager.
        val inputManager = activity
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT asks for the keyboard without forcing it; focus is requested both before
        // and after this call.
        inputManager.showSoftInput(
            viewRoot.findViewById<EditText>(R.id.fragmentHappinessCommentInput),
            InputMethodManager.SHOW_IMPLICIT
        )
        viewRoot.findViewById<EditText>(R.id.fragmentHappinessCommentInput).requestFocus()
    }

    override fun goBack() {
        // Leaves the screen through the activity's own back handling.
        activity.onBackPressed()
    }
}
