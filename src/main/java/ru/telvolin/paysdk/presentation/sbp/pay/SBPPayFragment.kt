/*
 * Shows a searchable list of banks for an SBP payment and turns the presenter's streams into view
 * changes. onCreate gets an SbpPayPresenter and registers it with the lifecycle. onViewCreated
 * binds the views and subscribes to the state, action, buttonEnabled, loading, info and arguments
 * streams. A ContentState decides whether the list, the progress bar or the placeholder is
 * visible. A bank action starts the bank app or falls back to a web URL, and an arguments bundle
 * hands control to a registered feature whose result goes back to the presenter.
 */
package ru.telvolin.paysdk.presentation.sbp.pay

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.payment.list.PaymentToolAdapter
import commission.buildCommissionText
import app.payment.model.DeeplinkResult
import app.payment.core.PayError
import app.ui.extensions.setThrottledClickListener
import feature.FeatureRegistry
import layout.Edge
import layout.Tooltip
import mappers.buildOpenAppIntent
import mappers.getErrorMessage
import mappers.makeBrowsable
import app.sbp.model.PaymentMandatoryInfo
import ru.telvolin.paysdk.PaySdkApiHolder
import ru.telvolin.paysdk.R
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.PaySdkUiKitSearch
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.paysdkuikit.title.TitleParams
import sbp.SbpContract
import sbp.SbpPayPresenter
import sbp.ViewModelFactoryProvider
import payment.ui.BankListInfo
import payment.ui.ContentState
import app.payment.model4.ScreenMode
import toast.CustomToast

internal class SBPPayFragment : PaySdkBaseFragment(R.layout.pay_sdk_fragment_sbp_pay) {

    /**
     * Declared as SbpContract but always holds an SbpPayPresenter, which onCreate relies on when
     * it casts to register the lifecycle observer.
     */
    private lateinit var viewModel: SbpContract
    /**
     * Created with the fragment, before onCreate assigns viewModel; the lambda reads viewModel
     * only when a row is clicked, after onCreate has run.
     */
    private val adapter = PaymentToolAdapter { sbpListItem ->
        viewModel.onBankClick(sbpListItem)
    }
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var search: PaySdkUiKitSearch
    private lateinit var emptyView: View
    private lateinit var textViewBankNotFound: TextView
    private lateinit var buttonShowAllBanks: MtsPaySdkUiKitButton
    private lateinit var titleView: PaySdkUIKitViewTitle

    /**
     * Stays null until a Banks state carries paymentMandatoryInfo; while null, tapping the
     * question icon shows nothing. It is never cleared, so a later Banks state without info keeps
     * the old text.
     */
    private var commissionText: SpannableStringBuilder? = null

    /**
     * Any mode other than FULL_SCREEN, including null-free unknown values, maps to TOP.
     */
    override fun getHeightMode(): ScreenMode =
        if (PaySdkApiHolder.screenMode() == ScreenMode.FULL_SCREEN) ScreenMode.FULL_SCREEN else ScreenMode.TOP

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The provider is scoped to this fragment, so a recreated fragment view reuses the same
        // presenter instance.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactoryProvider.createFactory(),
        )[SbpPayPresenter::class.java]
        lifecycle.addObserver(viewModel as SbpPayPresenter)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a bank app or browser opened by
        // handleAction, and passes the host package name.
        viewModel.openRedirect(requireContext().packageName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        // Every lateinit view is assigned before the setup and observe calls below, because their
        // callbacks and emissions touch these fields.
        titleView = view.findViewById(R.id.title_view)
        progressBar = view.findViewById(R.id.progress_bar)
        search = view.findViewById(R.id.search)
        search.setTextHint(R.string.pay_sdk_common_search)
        emptyView = view.findViewById(R.id.empty_view)
        textViewBankNotFound = view.findViewById(R.id.text_view_bank_not_found)
        buttonShowAllBanks = view.findViewById(R.id.button_show_all_banks)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        setupSearch()
        setupAdapter()
        setupShowAllBanksButton()
        observeViewModel()
        observeBundle()
    }

    /**
     * Sets the initial title with no subtitle; each ContentState later replaces titleType. Closing
     * submits to the presenter before finishing the activity.
     */
    override fun setupTitle() {
        titleView.titleType = TitleParams.TitleWithRightIconQuestion(
            title = getString(R.string.pay_sdk_sbp_choose_bank),
            onQuestionIconVisible = true,
            isRoundedTop = isFullScreen(),
        )
        titleView.onBackPressed = ::onBackPressed
        titleView.onClosePressed = {
            viewModel.submit()
            requireActivity().finish()
        }
    }

    /**
     * When canGoBack is true, back clears the query and refreshes the list instead of leaving;
     * otherwise the whole activity finishes.
     */
    override fun onBackPressed() {
        if (canGoBack()) {
            search.text = ""
            viewModel.refresh()
        } else {
            requireActivity().finish()
        }
    }

    private fun setupSearch() {
        // Both a completed edit and a tap on the search icon send the text to the same presenter
        // call, so tapping the icon can resend an unchanged query.
        search.onCompleteTextChanged = { text ->
            viewModel.onInputChanged(text)
        }

        search.onIconSearchClick = { text ->
            viewModel.onInputChanged(text)
        }
    }

    private fun setupAdapter() {
        recyclerView.adapter = adapter
    }

    private fun setupShowAllBanksButton() {
        buttonShowAllBanks.setThrottledClickListener {
            viewModel.retryPayment()
        }
    }

    private fun showCommissionTooltip(view: View) {
        commissionText?.let {
            Tooltip.Builder(view)
                .setSpannedText(it)
                .setGravity(Edge.BOTTOM)
                .build()
                .show()
        }
    }

    private fun observeViewModel() {
        observeInView(viewModel.state, ::applyScreenConfig)

        observeInView(viewModel.action) { action ->
            handleAction(action)
        }

        // buttonEnabled and loading are both read as an in-progress flag. True disables the
        // controls, false enables them, and whichever stream emits last decides.
        observeInView(viewModel.buttonEnabled) { inProgress ->
            setControlsEnabled(!inProgress)
        }

        observeInView(viewModel.loading) { inProgress ->
            setControlsEnabled(!inProgress)
        }

        // Errors from info appear as a toast, not a dialog.
        observeInView(viewModel.info) { error ->
            showErrorDialog(error)
        }
    }

    private fun observeBundle() {
        observeInView(viewModel.arguments) { bundle ->
            launchSbpFeature(bundle)
        }
    }

    private fun applyScreenConfig(screenConfig: ContentState) = when (screenConfig) {
        is ContentState.Banks -> showBankList(screenConfig)
        ContentState.Loading -> showLoadingState(screenConfig)
        is ContentState.Placeholder -> showEmptyState(screenConfig)
    }

    private fun setControlsEnabled(enabled: Boolean) {
        // Only rows currently attached to the RecyclerView are toggled; rows bound later are not
        // touched here.
        for (i in 0 until recyclerView.childCount) {
            recyclerView.getChildAt(i).isEnabled = enabled
        }
        // The adapter is refreshed only when enabling, not when disabling.
        if (enabled) {
            adapter.refresh()
        }
        search.isEnabled = enabled
        buttonShowAllBanks.isEnabled = enabled
    }

    private fun showBankList(config: ContentState.Banks){
        // Commission text is rebuilt only when the state carries mandatory info.
        config.paymentMandatoryInfo?.let { showCommissionInfo(it) }
        // iconRes is copied from the current title so the icon survives the swap; only this state
        // sets showIconInfo and wires the question click to the tooltip.
        titleView.titleType = TitleParams.TitleWithRightIconQuestion(
            title = getString(R.string.pay_sdk_sbp_choose_bank),
            subtitle = config.subtitleResId?.let{ getString(it) },
            onQuestionIconVisible = true,
            isRoundedTop = isFullScreen(),
            iconRes = titleView.titleType.iconRes,
            showIconInfo = true
        )
        titleView.onQuestionClicked = ::showCommissionTooltip
        recyclerView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        buttonShowAllBanks.visibility = View.GONE
        progressBar.visibility = View.GONE
        adapter.submitList(config.banksList)
        search.isEnabled = true
        buttonShowAllBanks.isEnabled = true
    }

    /**
     * Hides the list, the placeholder and the button and shows the progress bar. Search and the
     * button are disabled until a Banks or Placeholder state enables them again.
     */
    private fun showLoadingState(config: ContentState) {
        titleView.titleType = TitleParams.TitleWithRightIconQuestion(
            title = getString(R.string.pay_sdk_sbp_choose_bank),
            subtitle = config.subtitleResId?.let{ getString(it) },
            onQuestionIconVisible = true,
            isRoundedTop = isFullScreen(),
            iconRes = titleView.titleType.iconRes
        )
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.GONE
        buttonShowAllBanks.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        search.isEnabled = false
        buttonShowAllBanks.isEnabled = false
    }

    private fun showEmptyState(config: ContentState.Placeholder) {
        titleView.titleType = TitleParams.TitleWithRightIconQuestion(
            title = getString(R.string.pay_sdk_sbp_choose_bank),
            subtitle = config.subtitleResId?.let{ getString(it) },
            onQuestionIconVisible = true,
            isRoundedTop = isFullScreen(),
            iconRes = titleView.titleType.iconRes
        )
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        // The show-all-banks button appears only when the placeholder asks for it; its click calls
        // retryPayment.
        buttonShowAllBanks.visibility = if (config.showButtonAllBanks) View.VISIBLE else View.GONE
        progressBar.visibility = View.GONE
        textViewBankNotFound.text = config.emptyText
        search.isEnabled = true
        buttonShowAllBanks.isEnabled = true
    }

    private fun showCommissionInfo(commissionInfo: PaymentMandatoryInfo) {
        // Links inside the commission text call openUrl through this callback.
        commissionText = buildCommissionText(commissionInfo, requireContext()) { url ->
            openUrl(url)
        }
    }

    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        requireActivity().startActivity(intent)
    }

    private fun showErrorDialog(error: PayError) {
        CustomToast.InfoToastBuilder(requireContext())
            .setMarginBottom(requireContext().resources.getDimension(R.dimen.pay_sdk_margin_bottom).toInt())
            .setMessage(getErrorMessage(error))
            .build().show()
    }

    private fun launchSbpFeature(params: Bundle) {
        // The presenter is closed before the feature starts; the feature's result comes back
        // through handlePayResult.
        viewModel.close()
        FeatureRegistry.launch(
            target = SBP_PAY_FEATURE_ID,
            activity = requireActivity(),
            params = params
        ) { result ->
            viewModel.handlePayResult(result)
        }
    }

    // Метод для открытия другого приложения в первую очередь. Если не получилось - то уже открываем в браузере
    private fun handleAction(action: BankListInfo) {
        // The listener fires before any launch attempt, so it is called even when the code falls
        // back to the browser or cancels.
        PaySdkApiHolder.eventListener().onBankAppLaunch()
        try {
            // bindSbpState gets CANCELED unless the callback passed to buildOpenAppIntent has set
            // another value by the time startActivity returns.
            var deeplinkResult: DeeplinkResult = DeeplinkResult.CANCELED
            val intent = buildOpenAppIntent(action) { deeplinkResult = it }

            // When no app can handle the intent, startActivity throws ActivityNotFoundException,
            // so bindSbpState in this branch is skipped.
            requireActivity().startActivity(intent)
            viewModel.bindSbpState(deeplinkResult)
        } catch (e: ActivityNotFoundException) {
            val url = action.bankWebUrl
            // Without a web URL the fallback is abandoned and the presenter's onCancel is called.
            if (url != null) {
                val context: Context = requireActivity()
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                // Android resolves the target through the selector intent built by makeBrowsable,
                // while the data URL and browsable category stay on the main intent.
                intent.selector = makeBrowsable(Intent())
                context.startActivity(intent)
                viewModel.bindSbpState(DeeplinkResult.OPEN_BROWSER)
            } else {
                viewModel.onCancel()
            }
        }
    }

    companion object {
        /**
         * Target id passed to FeatureRegistry.launch when an arguments bundle arrives.
         */
        private const val SBP_PAY_FEATURE_ID = "spay-feature"
    }
}
