/*
 * Renders the subscription landing screen for the presenter and sends close and purchase clicks
 * back to it. init must run first: it stores the presenter, installs the list adapter and layout
 * manager, and wires the scroll and click listeners. setData then fills the texts and the list.
 * Whether the discount text is non-blank drives four things together: the struck-through full
 * price shown, the cost colour, the cost's top margin, and which description text appears. Views
 * are looked up with findViewById on every use rather than held in fields.
 */
package ru.altavan.app.ui.main.plus.landing

import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.altavan.app.R
import ru.altavan.app.data.api.model.plus.Period
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.utils.visible

class PlusLandingView(private val viewRoot: View) : PlusLandingContract.View {

    /**
     * Used to resolve strings, colours and dimensions.
     */
    private val context = viewRoot.context

    /**
     * Stored here, but the click listeners capture the init parameter directly.
     */
    private var presenter: PlusLandingContract.Presenter? = null

    override fun init(presenter: PlusLandingContract.Presenter) {
        this.presenter = presenter
        // Must come before setData, which casts the list's adapter to SingleRecyclerViewAdapter.
        setupAdapter()
        setupScrollListener()
        viewRoot.findViewById<AppCompatImageView>(R.id.fragmentPurchasePlusMainCloseScreen).setOnClickListener {
            presenter.onBackClicked()
        }
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusMainConfirm).setOnClickListener {
            presenter.onPurchaseClicked()
        }
    }

    override fun setData(
        longDescription: String?,
        discount: String?,
        fullCost: String?,
        cost: String?,
        period: Period?,
        priceInfo: String?,
        shortDescription: String?,
        items: List<RecyclerAdapterItem>
    ) {
        // A null long description clears the text.
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusMainDescription).text = longDescription
        setDiscount(discount, fullCost, period)
        setPeriodCost(cost, period, discount)
        setDescription(discount, priceInfo, shortDescription)
        (viewRoot.findViewById<RecyclerView>(R.id.fragmentPurchasePlusMainList).adapter as SingleRecyclerViewAdapter).notifyData(items)

    }

    /**
     * When the discount is null or blank, both views are only hidden and keep whatever text they
     * had before.
     */
    private fun setDiscount(discount: String?, fullCost: String?, period: Period?) {
        viewRoot.findViewById<TextView>(R.id.fragmentPurchasePlusMainDiscount).also {
            if (discount.isNullOrBlank().not()) {
                it.text = discount
                viewRoot.findViewById<TextView>(R.id.fragmentPurchasePlusMainFullCost).also { cost ->
                    cost.text = "$fullCost / ${getPeriod(period)}"
                    // The OR adds strike-through while keeping the other paint flags.
                    cost.paintFlags = cost.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
        }.visible(discount.isNullOrBlank().not())
        // Keeps the full-price line's visibility in step with the discount label.
        viewRoot.findViewById<TextView>(R.id.fragmentPurchasePlusMainFullCost).visible(discount.isNullOrBlank().not())
    }

    private fun setPeriodCost(cost: String?, period: Period?, discount: String?) {
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusMainCost).also {
            // Same "cost / period" format as the struck-through full price.
            it.text = "$cost / ${getPeriod(period)}"
            if (discount.isNullOrBlank().not()) {
                it.setTextColor(
                        ContextCompat.getColor(
                                viewRoot.context,
                                R.color.purple
                        )
                )
            } else {
                it.setTextColor(
                        ContextCompat.getColor(
                                viewRoot.context,
                                R.color.design_black
                        )
                )
            }
        }
        // A smaller top margin when a discount is shown, a larger one otherwise.
        setCostMargin(discount.isNullOrBlank().not())

    }

    /**
     * The else branch also covers a null period.
     */
    private fun getPeriod(period: Period?) = when(period) {
        Period.MONTH -> context.getString(R.string.subscription_period_1_month)
        Period.THREE_MONTH -> context.getString(R.string.subscription_period_3_months)
        Period.HALF_YEAR -> context.getString(R.string.subscription_period_6_months)
        Period.YEAR -> context.getString(R.string.subscription_period_year)
        else -> ""
    }

    private fun setCostMargin(discount: Boolean) {
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusMainCost).also {
            // The cast requires the cost view's parent to be a LinearLayout.
            val params = (it.layoutParams as LinearLayout.LayoutParams)
            params.topMargin = if (discount) {
                context.resources.getDimension(R.dimen.margin_4)
            } else {
                context.resources.getDimension(R.dimen.padding_24)
            }.toInt()
            // Setting the params back makes the view apply the new margin.
            it.layoutParams = params
        }
    }

    private fun setDescription(discount: String?, priceInfo: String?, shortDescription: String?) {
        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusMainCostDescription).also {
            // With a discount the short description is shown, otherwise the price info.
            if (discount.isNullOrBlank().not()) it.text = shortDescription
            else it.text = priceInfo
        }
    }

    private fun setupAdapter() {
        viewRoot.findViewById<RecyclerView>(R.id.fragmentPurchasePlusMainList).adapter = SingleRecyclerViewAdapter().apply {
            // The presenter's items are all OfertDescriptionModel, rendered by this renderer.
            registerRenderer(OfertDescriptionRenderer())
        }
        viewRoot.findViewById<RecyclerView>(R.id.fragmentPurchasePlusMainList).layoutManager = LinearLayoutManager(context)
    }

    private fun setupScrollListener() {
        viewRoot.findViewById<NestedScrollView>(R.id.fragmentPurchasePlusMainScroll).setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (viewRoot.findViewById<NestedScrollView>(R.id.fragmentPurchasePlusMainScroll).y - (scrollY + viewRoot.findViewById<AppCompatImageView>(R.id.fragmentPurchasePlusIcon).height) < 0) {
                viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusMainHideHeader).visible(true)
                // The toolbar gets a shadow only while the header is shown. This value is in
                // pixels from the dimension resource.
                viewRoot.findViewById<ConstraintLayout>(R.id.fragmentPurchasePlusMainToolbar).elevation = context.resources.getDimension(R.dimen.margin_2)
            } else {
                viewRoot.findViewById<AppCompatTextView>(R.id.fragmentPurchasePlusMainHideHeader).visible(false)
                viewRoot.findViewById<ConstraintLayout>(R.id.fragmentPurchasePlusMainToolbar).elevation = 0f
            }
        }

    }

}
