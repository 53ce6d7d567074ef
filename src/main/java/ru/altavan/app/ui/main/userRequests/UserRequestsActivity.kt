/*
 * Shows the user's requests in a RecyclerView fed by UserRequestsPresenter through the
 * UserRequestsView callbacks. onCreate wires the close button and swipe-to-refresh once, while
 * onResume builds a new adapter, asks the presenter to load and attaches the list, so the list
 * reloads each time the screen comes back to the foreground. The presenter replies with
 * showUserRequests, showLoading and hideLoading. The centered spinner appears only for the first
 * load of this instance. Tapping a row opens UserAppealActivity for that request's number.
 */
package ru.altavan.app.ui.main.userRequests

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlinx.android.synthetic.main.activity_user_requests.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.api.model.UserEntries
import ru.altavan.app.data.repository.AnalyticServiceProvider
import ru.altavan.app.decorator.DividerItemDecorator
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.main.userRequests.userAppeal.UserAppealActivity
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.show

class UserRequestsActivity : BaseActivity(), UserRequestsView, SwipeRefreshLayout.OnRefreshListener {

    @InjectPresenter
    lateinit var presenter: UserRequestsPresenter

    @ProvidePresenter
    fun providePresenter(): UserRequestsPresenter =
        UserRequestsPresenter(AnalyticServiceProvider.getInstance())

    private lateinit var adapter: UserRequestsAdapter

    override fun showErrorPlaceHolder(show: Boolean, error: String) = super<BaseActivity>.showErrorPlaceHolder(show, error)

    /**
     * Stays true until showLoading has shown the spinner once. After that, showLoading does
     * nothing, so later loads run without the central progress bar.
     */
    private var firstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_user_requests)

        ivClose.setOnClickListener {
            this.onBackPressed()
        }

        swipeContainer.setOnRefreshListener(this)
        swipeContainer.setColorSchemeResources(
            R.color.colorPrimary,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
    }

    override fun onResume() {
        super.onResume()

        // A new adapter is made on every resume and assigned before the load starts, so the
        // presenter's reply fills the adapter that is attached below. The click listener has to be
        // set again on each new adapter.
        adapter = UserRequestsAdapter()
        presenter.loadUserRequest()
        rvHandling.layoutManager = LinearLayoutManager(this@UserRequestsActivity)
        // onResume runs many times on the same RecyclerView, and without this count check each
        // resume would add another divider.
        if (rvHandling.itemDecorationCount == 0) rvHandling.addItemDecoration(
            DividerItemDecorator(
                ContextCompat.getDrawable(
                    App.context,
                    R.drawable.divider_line_small
                )!!
            )
        )
        rvHandling.adapter = adapter

        adapter.onClickListener { model, _ ->
              startActivity(Intent(this, UserAppealActivity::class.java).apply {
                    // The appeal screen gets the request number as a Long under this key. The
                    // model and its requestNumber must both be non-null, or the tap throws.
                    putExtra("EXTRA_KEY_APPEAL", model!!.requestNumber!!.toLong())
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
        }
    }

    override fun showUserRequests(requests: List<UserEntries>) {
        adapter.replace(requests)
        // An empty result hides the list and shows the empty-state container instead.
        if (requests.isEmpty()) {
            rvHandling.visibility = View.GONE
            handlingEmptyContainer.visibility = View.VISIBLE
        } else {
            rvHandling.visibility = View.VISIBLE
            handlingEmptyContainer.visibility = View.GONE
        }
    }

    override fun onRefresh() {
        // The swipe indicator is cleared at once, and because firstLoad is already false, this
        // reload shows no progress indicator at all.
        center_progress_bar.gone()
        swipeContainer.isRefreshing = false
        presenter.loadUserRequest()
    }


    override fun showLoading(delay: Long) {
        if (firstLoad) {
            center_progress_bar.show()
            firstLoad = false
        }
    }

    override fun hideLoading() {
        center_progress_bar.gone()
    }
}
