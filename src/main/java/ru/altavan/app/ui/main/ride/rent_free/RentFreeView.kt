/*
 * Binds the free-ride reason layout. Init makes the bars transparent, adds an emoji image to the
 * end of the title, builds the list with its renderer and decorator, and forwards Next clicks to
 * the presenter. The presenter then pushes reasons, selection changes and errors back through the
 * contract methods. init must run before the others because the list adapter is created there.
 * Without it, the safe casts give null and the updates do nothing.
 */
package ru.altavan.app.ui.main.ride.rent_free

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.main.ride.activation.list.ZeroRentCauseItemDecorator
import ru.altavan.app.ui.main.ride.activation.list.zero_rent.RentFinishCauseModel
import ru.altavan.app.ui.main.ride.activation.list.zero_rent.RentFinishCauseRenderer
import ru.altavan.app.utils.addImageToEndText
import ru.altavan.app.utils.makeNavigationBarTransparent
import ru.altavan.app.utils.makeStatusBarTransparent
import ru.altavan.app.widget.toast.ToastType
import ru.altavan.app.widget.toast.UrentToastView

class RentFreeView(
        private val view: View,
        private val activity: Activity,
        private val lifecycleCoroutineScope: LifecycleCoroutineScope
) : RentFreeContract.View {

    /**
     * Assigned in init before the click listener is attached, so the listener always finds it set.
     */
    private lateinit var presenter: RentFreeContract.Presenter

    override fun init(presenter: RentFreeContract.Presenter) {
        this.presenter = presenter
        activity.makeStatusBarTransparent()
        activity.makeNavigationBarTransparent()
        initViews()
        initRecycler()
        initListeners()
    }

    override fun showZeroRent(causes: List<RecyclerAdapterItem>) {
        (view.findViewById<RecyclerView>(R.id.zeroRentCausesList).adapter as? SingleRecyclerViewAdapter)?.notifyData(causes)
    }

    override fun changeZeroRentCause(position: Int) {
        (view.findViewById<RecyclerView>(R.id.zeroRentCausesList).adapter as? SingleRecyclerViewAdapter)?.run {
            // Exactly one reason ends up selected. For example, with four items and position 2,
            // only item 2 gets select = true and the rest get false. Items that are not reason
            // models are left untouched.
            data?.forEachIndexed { index, item ->
                if (item is RentFinishCauseModel) {
                    item.select = index == position
                }
            }
            // A full refresh is used because both the old and the new selection change.
            notifyDataSetChanged()
        }
    }

    override fun showErrorPlaceHolder(show: Boolean, error: String?) {
        // Runs on the lifecycle scope. A null message falls back to the generic network error
        // text. The show flag is not read.
        lifecycleCoroutineScope.launch {
            UrentToastView.show(error ?: view.context.getString(R.string.network_error), ToastType.ERROR)
        }
    }

    private fun initRecycler() {
        view.findViewById<RecyclerView>(R.id.zeroRentCausesList).adapter = SingleRecyclerViewAdapter().apply {
            registerRenderer(RentFinishCauseRenderer())
        }
        // A vertical list with the platform default orientation.
        view.findViewById<RecyclerView>(R.id.zeroRentCausesList).layoutManager = LinearLayoutManager(view.context)
        view.findViewById<RecyclerView>(R.id.zeroRentCausesList).addItemDecoration(ZeroRentCauseItemDecorator())
    }

    private fun initViews() {
        view.findViewById<AppCompatTextView>(R.id.zeroRentTitle).addImageToEndText(
                view.context,
                view.context.getString(R.string.ride_summary_free_reason_title),
                R.drawable.emoji_thinking,
                0
        )
    }

    private fun initListeners() {
        // Each tap sends a report and closes the screen through the presenter.
        view.findViewById<AppCompatTextView>(R.id.buttonZeroRentNext).setOnClickListener {
            presenter.onZeroRentNextClick()
        }
    }
}
