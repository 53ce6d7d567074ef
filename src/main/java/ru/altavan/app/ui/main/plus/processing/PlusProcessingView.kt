/*
 * Binds the processing layout to the presenter. init wires the success and fail buttons to
 * presenter callbacks. Each show method fades the loading container out over 200 ms and passes a
 * fade-in of the success or fail container as the fadeOut callback.
 */
package ru.altavan.app.ui.main.plus.processing

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.altavan.app.R
import ru.altavan.app.utils.fadeIn
import ru.altavan.app.utils.fadeOut

class PlusProcessingView(
    private val viewRoot: View
) : PlusProcessingContract.View {

    private var presenter: PlusProcessingContract.Presenter? = null

    override fun init(presenter: PlusProcessingContract.Presenter) {
        this.presenter = presenter
        // Each lookup runs against viewRoot when init is called, so the layout with these ids must
        // already be under viewRoot by then.
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPlusLoadingSuccessNext).setOnClickListener {
            presenter.onSuccessClicked()
        }
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPlusLoadingFailNext).setOnClickListener {
            presenter.onFailClicked()
        }
    }

    override fun showSuccess() {
        viewRoot.findViewById<ConstraintLayout>(R.id.fragmentPlusLoading).fadeOut(duration = 200) {
            viewRoot.findViewById<ConstraintLayout>(R.id.fragmentPlusLoadingSuccess).fadeIn(duration = 200)
        }
    }

    override fun showFail() {
        viewRoot.findViewById<ConstraintLayout>(R.id.fragmentPlusLoading).fadeOut(duration = 200) {
            viewRoot.findViewById<ConstraintLayout>(R.id.fragmentPlusLoadingFail).fadeIn(duration = 200)
        }
    }
}
