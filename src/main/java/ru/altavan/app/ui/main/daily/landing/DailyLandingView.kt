/*
 * Binds a presenter to a daily-pass landing screen under viewRoot: taps are forwarded to the
 * presenter, and the presenter pushes back cost, city, card, list items and loading or failure
 * states. init must run before anything else, because it stores the presenter, installs the list
 * adapter that showDescriptionItems casts and fills, and attaches the scroll listener. Views are
 * looked up by id on every call rather than cached. The loading, loading-error and empty-pass
 * methods toggle overlapping sets of views, so the last one called decides what is visible.
 */
package ru.altavan.app.ui.main.daily.landing

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.main.plus.landing.OfertDescriptionRenderer
import ru.altavan.app.utils.visible
import ru.altavan.app.widget.ChooseCardView

class DailyLandingView(private val viewRoot: View) :
    DailyLandingContract.View {

    private val context: Context = viewRoot.context

    /**
     * Set only in init. The click lambdas read it when tapped, so they always see the presenter
     * passed to init.
     */
    private lateinit var presenter: DailyLandingContract.Presenter

    /**
     * Listeners, adapter and scroll listener are attached once per call. Calling init again
     * replaces them instead of stacking them.
     */
    override fun init(presenter: DailyLandingContract.Presenter) {
        this.presenter = presenter
        initListeners()
        setupAdapter()
        setupScrollListener()
    }

    /**
     * The daily_landing_price resource is used as a format template with cost as its single
     * argument, so the template decides where the cost appears.
     */
    override fun showCost(cost: String) {
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentDailyLandingCost).text = String.format(
            context.getString(R.string.daily_landing_price),
            cost
        )
    }

    override fun showCostDescription(description: String) {
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentDailyLandingCostDescription).text = description
    }

    /**
     * The cast throws if setupAdapter has not run yet, because the adapter is still null before
     * init.
     */
    override fun showDescriptionItems(descriptionItems: List<RecyclerAdapterItem>) {
        (viewRoot.findViewById<RecyclerView>(R.id.fragmentDailyLandingList).adapter as SingleRecyclerViewAdapter)
            .notifyData(descriptionItems)
    }

    /**
     * true switches the bottom panel to its purchase state, and false to its pass-active state.
     */
    override fun setBottomState(isAvailableToBuy: Boolean) {
        if (isAvailableToBuy) {
            viewRoot.findViewById<DailyLandingBottomView>(R.id.fragmentDailyLandingBottom).setAvailableForBuyState()
        } else {
            viewRoot.findViewById<DailyLandingBottomView>(R.id.fragmentDailyLandingBottom).setPassActiveState()
        }
    }

    override fun showCityName(name: String?) {
        // A null name leaves the button with empty text.
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentDailyLandingChooseCityButton).text = name
    }

    /**
     * The card picker sits inside the bottom panel, so it is found through that panel rather than
     * through the root.
     */
    override fun showBindingCard(cardLogoId: Int, cardNumber: String?) {
        viewRoot.findViewById<DailyLandingBottomView>(R.id.fragmentDailyLandingBottom)
            .findViewById<ChooseCardView>(R.id.itemDailyLandingBottomViewChooseCardView)
            .setCard(cardLogoId, cardNumber)
    }

    /**
     * Hides the content and bottom panel and shows the failure container with the empty-pass
     * message. The progress bar is not touched, so it keeps whatever visibility it had.
     */
    override fun showEmptyPassForCityError() {
        viewRoot.findViewById<NestedScrollView>(R.id.fragmentDailyLandingScroll).visible(false)
        viewRoot.findViewById<DailyLandingBottomView>(R.id.fragmentDailyLandingBottom).visible(false)

        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentDailyLandingFailTitle).text = context.getString(
            R.string.daily_landing_empty_pass
        )
        viewRoot.findViewById<ConstraintLayout>(R.id.fragmentDailyLandingFailContainer).visible(true)
    }

    /**
     * Same steps as showEmptyPassForCityError; only the message shown differs.
     */
    override fun showLoadingError() {
        viewRoot.findViewById<NestedScrollView>(R.id.fragmentDailyLandingScroll).visible(false)
        viewRoot.findViewById<DailyLandingBottomView>(R.id.fragmentDailyLandingBottom).visible(false)

        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentDailyLandingFailTitle).text = context.getString(
            R.string.daily_landing_loading_error
        )
        viewRoot.findViewById<ConstraintLayout>(R.id.fragmentDailyLandingFailContainer).visible(true)
    }

    /**
     * Also hides the failure container, so retrying after an error clears the old message.
     */
    override fun showLoading() {
        viewRoot.findViewById<NestedScrollView>(R.id.fragmentDailyLandingScroll).visible(false)
        viewRoot.findViewById<DailyLandingBottomView>(R.id.fragmentDailyLandingBottom).visible(false)
        viewRoot.findViewById<ProgressBar>(R.id.fragmentDailyLandingProgressBar).visible(true)
        viewRoot.findViewById<ConstraintLayout>(R.id.fragmentDailyLandingFailContainer).visible(false)
    }

    /**
     * Exact inverse of showLoading for all four views.
     */
    override fun hideLoading() {
        viewRoot.findViewById<NestedScrollView>(R.id.fragmentDailyLandingScroll).visible(true)
        viewRoot.findViewById<DailyLandingBottomView>(R.id.fragmentDailyLandingBottom).visible(true)
        viewRoot.findViewById<ProgressBar>(R.id.fragmentDailyLandingProgressBar).visible(false)
        viewRoot.findViewById<ConstraintLayout>(R.id.fragmentDailyLandingFailContainer).visible(false)
    }

    private fun initListeners() {
        viewRoot.findViewById<AppCompatImageView>(R.id.fragmentDailyLandingCloseScreen).setOnClickListener {
            presenter.onBackClicked()
        }
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentDailyLandingChooseCityButton).setOnClickListener {
            presenter.onCityClicked()
        }
        // Both bottom-panel controls are looked up inside the panel, the same way showBindingCard
        // finds the card picker.
        viewRoot.findViewById<DailyLandingBottomView>(R.id.fragmentDailyLandingBottom)
            .findViewById<AppCompatTextView>(R.id.itemDailyLandingBottomViewBuyButton).setOnClickListener {
                presenter.onBuyClicked()
            }
        viewRoot.findViewById<DailyLandingBottomView>(R.id.fragmentDailyLandingBottom)
            .findViewById<ChooseCardView>(R.id.itemDailyLandingBottomViewChooseCardView).setOnClickListener {
                presenter.onCardsClicked()
            }
    }

    private fun setupAdapter() {
        // Only OfertDescriptionRenderer is registered on this adapter.
        viewRoot.findViewById<RecyclerView>(R.id.fragmentDailyLandingList).adapter =
            SingleRecyclerViewAdapter().apply {
                registerRenderer(OfertDescriptionRenderer())
            }
        viewRoot.findViewById<RecyclerView>(R.id.fragmentDailyLandingList).layoutManager =
            LinearLayoutManager(context)
    }

    /**
     * Worked case: the scroll view's y is 100 and the icon is 80 tall. The test 100 - (scrollY +
     * 80) < 0 becomes true once scrollY exceeds 20, so the header appears. Scrolling back to 20 or
     * less hides it again.
     */
    private fun setupScrollListener() {
        viewRoot.findViewById<NestedScrollView>(R.id.fragmentDailyLandingScroll).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                // Show the compact header and toolbar shadow once the icon has scrolled out of view
                if (viewRoot.findViewById<NestedScrollView>(R.id.fragmentDailyLandingScroll).y -
                    (scrollY + viewRoot.findViewById<AppCompatImageView>(R.id.fragmentDailyLandingIcon).height) < 0f
                ) {
                    viewRoot.findViewById<AppCompatTextView>(R.id.fragmentDailyLandingHideHeader).visible(true)
                    // The elevation comes from the margin_2 dimension converted to pixels. The
                    // else branch resets it to 0f so the shadow disappears with the header.
                    viewRoot.findViewById<ConstraintLayout>(R.id.fragmentDailyLandingToolbar).elevation =
                        context.resources.getDimension(R.dimen.margin_2)
                } else {
                    viewRoot.findViewById<AppCompatTextView>(R.id.fragmentDailyLandingHideHeader).visible(false)
                    viewRoot.findViewById<ConstraintLayout>(R.id.fragmentDailyLandingToolbar).elevation = 0f
                }
            }
        )
    }
}
