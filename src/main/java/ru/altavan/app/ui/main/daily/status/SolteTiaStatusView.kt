/*
 * Renders a bottom sheet that shows when a SolteTia period ends and a list of description items,
 * switching between progress, content and failure containers. A presenter passes itself to init,
 * which wires both close buttons back to it and installs the list adapter. Only after that can
 * showDescriptionItems work, since it casts the recycler's adapter. Every lookup goes through the
 * nullable root, so with no root the label and container methods change nothing.
 */
package ru.altavan.app.ui.main.daily.status

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.main.plus.landing.OfertDescriptionRenderer
import ru.altavan.app.utils.DateExtensions
import ru.altavan.app.utils.visible

class SolteTiaStatusView constructor(
    private val viewRoot: View?,
    private val dialog: BottomSheetDialogFragment
) : SolteTiaStatusContract.View {
    /**
     * Assigned in init before the click listeners are attached, so those handlers always find it
     * set.
     */
    private lateinit var presenter: SolteTiaStatusContract.Presenter

    override fun init(presenter: SolteTiaStatusContract.Presenter) {
        this.presenter = presenter

        initListeners()
        setupAdapter()
    }

    /**
     * Only the period's end date is read. Without a root context nothing changes, and the title
     * fills the status title resource with the end date's day of month and time.
     */
    override fun setSolteTia(view: SolteTiaStatusContract.SolteTiaView) {
        viewRoot?.context?.let { context ->

            // Less than two hours left: show the remaining time in minutes
            if (with(DateExtensions) { view.endPeriodDate.getHoursToNow() } >= 2) {
                // The hour count is passed twice, once to choose the plural form and once as the
                // number in the text. Each call computes its value from the current time.
                viewRoot
                    .findViewById<AppCompatTextView>(R.id.bottomSheetSolteTiaStatusEndTime).text =
                    context.resources?.getQuantityString(
                        R.plurals.common_left_hours,
                        with(DateExtensions) { view.endPeriodDate.getHoursToNow() },
                        with(DateExtensions) { view.endPeriodDate.getHoursToNow() }
                    )
            } else {
                // Same two-argument pattern, using the minute count instead.
                viewRoot
                    .findViewById<AppCompatTextView>(R.id.bottomSheetSolteTiaStatusEndTime).text =
                    context.resources?.getQuantityString(
                        R.plurals.plurals_left_minutes,
                        with(DateExtensions) { view.endPeriodDate.getMinutesToNow() },
                        with(DateExtensions) { view.endPeriodDate.getMinutesToNow() }
                    )
            }

            viewRoot
                .findViewById<AppCompatTextView>(R.id.bottomSheetSolteTiaStatusTitle).text =
                String.format(
                    context.getString(R.string.daily_pass_status_title),
                    with(DateExtensions) { view.endPeriodDate.getStringDayOfMonthRepresentation() },
                    with(DateExtensions) { view.endPeriodDate.getStringTimeRepresentation() }
                )
        }
    }

    /**
     * Depends on setupAdapter having installed a SingleRecyclerViewAdapter. The cast throws if the
     * root or recycler is missing or holds another adapter type.
     */
    override fun showDescriptionItems(descriptionItems: List<RecyclerAdapterItem>) {
        (viewRoot
            ?.findViewById<RecyclerView>(R.id.bottomSheetSolteTiaStatusRecycler)
            ?.adapter as SingleRecyclerViewAdapter).notifyData(descriptionItems)
    }

    /**
     * Closing goes through the fragment given to the constructor, not through the root view.
     */
    override fun dismissDialog() {
        dialog.dismiss()
    }

    override fun showLoadingError() {
        viewRoot?.findViewById<ConstraintLayout>(R.id.bottomSheetSolteTiaStatusTopContainer)
            ?.visible(false)
        viewRoot?.findViewById<ConstraintLayout>(R.id.bottomSheetSolteTiaStatusBottomContainer)
            ?.visible(false)

        viewRoot?.findViewById<ConstraintLayout>(R.id.bottomSheetSolteTiaStatusFailContainer)
            ?.visible(true)

        viewRoot
            ?.findViewById<ConstraintLayout>(R.id.bottomSheetSolteTiaStatusProgressBarContainer)
            ?.visible(false)
    }

    /**
     * Each of the three state methods sets all four containers, so no earlier state lingers. This
     * one leaves only the progress container visible.
     */
    override fun showLoading() {
        viewRoot?.findViewById<ConstraintLayout>(R.id.bottomSheetSolteTiaStatusTopContainer)
            ?.visible(false)
        viewRoot?.findViewById<ConstraintLayout>(R.id.bottomSheetSolteTiaStatusBottomContainer)
            ?.visible(false)

        viewRoot?.findViewById<ConstraintLayout>(R.id.bottomSheetSolteTiaStatusFailContainer)
            ?.visible(false)

        viewRoot
            ?.findViewById<ConstraintLayout>(R.id.bottomSheetSolteTiaStatusProgressBarContainer)
            ?.visible(true)
    }

    /**
     * Shows both content containers even when no record was set, so their views keep whatever they
     * held before.
     */
    override fun hideLoading() {
        viewRoot?.findViewById<ConstraintLayout>(R.id.bottomSheetSolteTiaStatusTopContainer)
            ?.visible(true)
        viewRoot?.findViewById<ConstraintLayout>(R.id.bottomSheetSolteTiaStatusBottomContainer)
            ?.visible(true)

        viewRoot?.findViewById<ConstraintLayout>(R.id.bottomSheetSolteTiaStatusFailContainer)
            ?.visible(false)

        viewRoot
            ?.findViewById<ConstraintLayout>(R.id.bottomSheetSolteTiaStatusProgressBarContainer)
            ?.visible(false)
    }

    /**
     * The close icon and the all-right text button both end the sheet by going through the
     * presenter, which calls back into dismissDialog.
     */
    private fun initListeners() {
        viewRoot
            ?.findViewById<AppCompatImageView>(R.id.bottomSheetSolteTiaStatusCloseButton)
            ?.setOnClickListener {
                presenter.onDialogDismiss()
            }

        viewRoot
            ?.findViewById<AppCompatTextView>(R.id.bottomSheetSolteTiaStatusAllRightButton)
            ?.setOnClickListener {
                presenter.onDialogDismiss()
            }
    }

    /**
     * The adapter gets an OfertDescriptionRenderer before it is attached, then a linear layout
     * manager built from the root's context.
     */
    private fun setupAdapter() {
        viewRoot
            ?.findViewById<RecyclerView>(R.id.bottomSheetSolteTiaStatusRecycler)
            ?.also { it.adapter = SingleRecyclerViewAdapter().apply {
                registerRenderer(OfertDescriptionRenderer())
            } }
        viewRoot
            ?.findViewById<RecyclerView>(R.id.bottomSheetSolteTiaStatusRecycler)
            ?.also { it.layoutManager = LinearLayoutManager(viewRoot.context) }
    }
}
