/*
 * Lists the user's payment accounts and passes the chosen account back to a view model built from
 * the PaySdk singletons. The view model's accounts fill the adapter, each result message is shown
 * as an info toast, and the loading flag disables the list while work is running. Back and close
 * both notify the view model and finish the host activity.
 */
package ru.telvolin.paysdk.presentation.service

import app.payment.ui2.SourceListAdapter
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.getErrorMessage
import app.analytics.events.BillPaymentInteractor
import app.analytics.events.ShareDataHolder
import app.analytics.events.ShareDataPaymentMethods
import res.IdRes
import res.LayoutIds
import res.StringRes
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.paysdkuikit.title.TitleParams
import toast.CustomToast
import app.services.viewmodel.PaymentAccountsView
import app.services.viewmodel.PaymentAccountsViewModel
import app.services.viewmodel.PaymentAccountsViewModelFactoryProvider

class ServiceRootFragment : PaySdkBaseFragment(LayoutIds.fragment_service_root) {
    /**
     * As the root screen, back ends the whole flow: onClose first, then the activity is finished.
     */
    override fun onBackPressed() {
        viewModel.onClose()
        requireActivity().finish()
    }

    private lateinit var viewModel: PaymentAccountsView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same provider pattern as the phone screen, with an extra payment-methods holder passed
        // to the factory.
        viewModel = ViewModelProvider(
            this,
            PaymentAccountsViewModelFactoryProvider.createPaymentAccountsFactory(
                shareDataMethods = ShareDataPaymentMethods(PaySdk.instance.payComponent),
                interactor = BillPaymentInteractor(config = PaySdk.instance.config, payComponent = PaySdk.instance.payComponent),
                repository = PaySdk.instance.payRepository,
                shareData = ShareDataHolder(PaySdk.instance.payComponent),
                serializer = PaySdk.instance.serializer
            )
        ).get(PaymentAccountsViewModel::class.java)
        lifecycle.addObserver(viewModel as PaymentAccountsViewModel)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onStart()
    }

    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var accountsRecyclerView: RecyclerView
    private lateinit var accountAdapter: SourceListAdapter

    /**
     * In full screen the title is centred; otherwise it is aligned to the start edge and centred
     * vertically. GravityCompat.START follows layout direction, so it is on the right in
     * right-to-left layouts.
     */
    private fun getTitleGravity() = if (isFullScreen()) {
        Gravity.CENTER
    } else {
        GravityCompat.START or Gravity.CENTER_VERTICAL
    }

    override fun setupTitle() {
        titleView.setTitleType(
            TitleParams.TitleWithRightIconQuestion(
                text = getString(StringRes.title_refill),
                isBackVisible = false,
                isPaymentSheetFullScreen = isFullScreen(),
                gravity = getTitleGravity()
            )
        )

        titleView.setOnBackPressed {
            onBackPressed()
        }

        titleView.setOnClosePressed {
            onBackPressed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerBackCallback()
        titleView = view.findViewById(IdRes.payment_sdk_view_title)
        accountsRecyclerView = view.findViewById(IdRes.root_recycler_view_account)
        accountsRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // A tapped row sends its account to onAccountSelected.
        accountAdapter = SourceListAdapter {
            viewModel.onAccountSelected(account = it)
        }

        accountsRecyclerView.adapter = accountAdapter
        setupPlaceholder()
        observeAccounts()
    }

    private fun observeAccounts() {
        // Each emission replaces the whole adapter list.
        observeInView(viewModel.accounts) { accounts ->
            accountAdapter.setItems(accounts)
        }

        // Every resultMessage emission builds and shows a new toast, so repeated messages give
        // repeated toasts.
        observeInView(viewModel.resultMessage) { errorMessage ->
            CustomToast.InfoToastBuilder(requireContext())
                .setMessage(getErrorMessage(errorMessage))
                .build()
                .show()
        }

        observeInView(viewModel.loading) { loading ->
            applyAccountsEnabled(loading)
        }
    }

    /**
     * Only the list and the rows currently attached as its children are toggled; rows created
     * later are not covered by this loop.
     */
    private fun applyAccountsEnabled(inProgress: Boolean) {
        accountsRecyclerView.isEnabled = !inProgress
        for (i in 0 until accountsRecyclerView.childCount) {
            val child = accountsRecyclerView.getChildAt(i)
            child.isEnabled = !inProgress
        }

        // The refresh runs only when progress ends. For example, loading true disables the rows,
        // and loading false re-enables them and then calls refresh.
        if (!inProgress)
            accountAdapter.refresh()
    }

    private fun setupPlaceholder() {
        // do nothing
    }

    companion object
}
