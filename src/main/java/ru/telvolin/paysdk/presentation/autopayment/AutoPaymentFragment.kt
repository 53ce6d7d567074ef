/*
 * Drives the auto-payment settings screen, which has a schedule mode (next date and amount) and a
 * balance mode (threshold, top-up amount and monthly limit), each shown as its own tab and view
 * group. onCreate builds the view model from the PaySdk instance's components, and onViewCreated
 * looks up the views, sends every input event to the view model and subscribes to its streams. The
 * params list from the view model creates the tabs and fills the fields, while the selected tab
 * and selected params choose which group is visible. A save click goes to the view model, and the
 * payment result it sends back is set as the hosting activity's result. The view model must exist
 * before onViewCreated, because every setup method observes it.
 */
package ru.telvolin.paysdk.presentation.autopayment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.AutoPaymentHandler
import app.analytics.events.AutoPaymentStateImpl
import app.analytics.events.ResultMessageFactory
import app.payment.model4.ScreenMode
import app.payment.model5.AutoPaymentMode
import app.payment.model.AutoPaymentParams
import app.ui.buildMessageText
import app.ui.extensions.setThrottledClickListener
import app.ui.extensions.setVisible
import app.ui.extensions.toPriceString
import app.ui.replaceSpacesWithNbsp
import toast.CustomToast
import com.google.android.material.tabs.TabLayout
import java.math.BigDecimal
import payment.di.AutoPaymentViewModelFactory
import payment.di.AutoPaymentViewModelImpl
import payment.di.ViewModel
import res.R
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextAmountInputView
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextDateInputView
import ru.telvolin.paysdkuikit.PaySdkUIKitTabItem
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.paysdkuikit.title.TitleParams

/**
 * Holds lateinit view references that are assigned only in onViewCreated, so the setup and binding
 * methods may run only after that point.
 */
public class AutoPaymentFragment : PaySdkBaseFragment(R.layout.fragment_auto_payment) {

    /**
     * Declared as the ViewModel interface but always created as AutoPaymentViewModelImpl, which is
     * what the cast in onCreate depends on.
     */
    private lateinit var viewModel: ViewModel

    private lateinit var titleView: PaySdkUIKitViewTitle

    // Auto payment
    private lateinit var textViewAutoPayTitle: TextView

    // Schedule
    private lateinit var editTextScheduleDate: PaySdkUIKitEditTextDateInputView
    private lateinit var editTextScheduleAmount: PaySdkUIKitEditTextAmountInputView

    // Schedule and balance
    private lateinit var textViewScheduleDescription: TextView
    private lateinit var textViewBalanceDescription: TextView

    // Balance
    private lateinit var editTextBalanceThreshold: PaySdkUIKitEditTextAmountInputView
    private lateinit var editTextBalanceAmount: PaySdkUIKitEditTextAmountInputView
    private lateinit var editTextBalanceAmountLimit: PaySdkUIKitEditTextAmountInputView

    // Save button
    private lateinit var buttonAutoPaySave: MtsPaySdkUiKitButton

    // Auto payment modes
    private lateinit var groupSchedule: Group
    private lateinit var groupBalance: Group

    private lateinit var tabs: TabLayout

    override fun getHeightMode(): ScreenMode {
        // Only FULL_SCREEN is taken over from the SDK, any other mode falls back to TOP
        val screenMode = PaySdk.getScreenMode()
        if (screenMode == ScreenMode.FULL_SCREEN) {
            return screenMode
        }
        return ScreenMode.TOP
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider returns the instance already held by this fragment when there is one,
        // so the factory runs only when no view model exists yet, for example not again after a
        // configuration change.
        viewModel = ViewModelProvider(
            this,
            AutoPaymentViewModelFactory.createAutoPaymentViewModel(
                AutoPaymentStateImpl(PaySdk.instance.payComponent),
                AutoPaymentHandler(PaySdk.instance.config, PaySdk.instance.payComponent),
                ResultMessageFactory(PaySdk.instance.payComponent),
                PaySdk.instance.payRepository,
                PaySdk.instance.serializer
            )
        ).get(AutoPaymentViewModelImpl::class.java)
        // Registering the view model as a lifecycle observer lets it follow this fragment's
        // lifecycle. The cast cannot fail because the view model was requested as that class.
        lifecycle.addObserver(viewModel as AutoPaymentViewModelImpl)
    }

    override fun onResume() {
        super.onResume()
        // Tabs are added only when a params list is bound, so onStart is requested only while no
        // tab exists yet. Resuming after the tabs are built does not start the view model again.
        if (tabs.tabCount == 0) {
            viewModel.onStart()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackCallback()
        titleView = view.findViewById(R.id.auto_payment_title_view)
        textViewAutoPayTitle = view.findViewById(R.id.auto_payment_title)
        textViewScheduleDescription = view.findViewById(R.id.auto_payment_schedule_description)
        textViewBalanceDescription = view.findViewById(R.id.auto_payment_balance_description)

        editTextScheduleDate = view.findViewById(R.id.auto_payment_schedule_date)
        editTextScheduleAmount = view.findViewById(R.id.auto_payment_schedule_amount)
        editTextBalanceThreshold = view.findViewById(R.id.auto_payment_balance_threshold)
        editTextBalanceAmount = view.findViewById(R.id.auto_payment_balance_amount)
        editTextBalanceAmountLimit = view.findViewById(R.id.auto_payment_balance_amount_limit)

        buttonAutoPaySave = view.findViewById(R.id.auto_payment_save_button)

        groupSchedule = view.findViewById(R.id.auto_payment_schedule_group)
        groupBalance = view.findViewById(R.id.auto_payment_balance_group)
        tabs = view.findViewById(R.id.auto_payment_tabs)

        editTextScheduleDate.setAlwaysShow(true)

        // Order of the observer registrations: selectedTab is subscribed before paramsList and
        // selectedParams, and the save button's saveEnabled stream comes last.
        setupTabs()
        setupScheduleViews()
        setupBalanceViews()
        observeViewModel()
        setupSaveButton()
    }

    /**
     * The date field sends focus, date edits and calendar clicks to the view model. A date the
     * view model chooses, for example from the calendar, is pushed back through scheduleDate into
     * the same field.
     */
    private fun setupScheduleViews() {
        editTextScheduleDate.setHiddenText(getString(R.string.auto_payment_schedule_date_hint))
        editTextScheduleDate.setEditIsFocused {
            viewModel.onScheduleDateFocused()
        }
        editTextScheduleDate.setOnDateChanged {
            viewModel.onScheduleDateChanged(it)
        }
        editTextScheduleDate.setOnCalendarClicked {
            viewModel.onCalendarClicked()
        }
        observeInView(viewModel.scheduleDate()) {
            editTextScheduleDate.selectDate(it)
        }

        editTextScheduleAmount.setEditIsFocused {
            viewModel.onScheduleAmountFocused()
        }
        editTextScheduleAmount.setTopText(getString(R.string.auto_payment_schedule_amount_title))
        editTextScheduleAmount.setOnAmountChanged {
            viewModel.onScheduleAmountChanged(it)
        }
    }

    /**
     * Selection runs both ways. When the selectedTab stream picks a tab different from the current
     * one, TabLayout also calls onTabSelected, so the view model hears that position back.
     * Reselecting a tab sends nothing.
     */
    private fun setupTabs() {
        observeInView(viewModel.selectedTab()) { selectTab(it) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewModel.onTabSelected(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun selectTab(i: Int) {
        tabs.selectTab(tabs.getTabAt(i), true)
    }

    /**
     * The tab views are disabled one by one through touchables, which stops the user from
     * switching modes while a request runs. Every input field and the save button are locked
     * together with them.
     */
    private fun setInProgress(inProgress: Boolean) {
        tabs.touchables.forEach { view ->
            view.isEnabled = !inProgress
        }
        editTextScheduleDate.setInProgress(inProgress)
        editTextScheduleAmount.setInProgress(inProgress)
        editTextBalanceThreshold.setInProgress(inProgress)
        editTextBalanceAmount.setInProgress(inProgress)
        editTextBalanceAmountLimit.setInProgress(inProgress)
        buttonAutoPaySave.isEnabled = !inProgress
    }

    /**
     * Shows only the group that matches the params subtype. A mode description appears only when
     * there is more than one tab: with a single BalanceParams, tabCount is 1 and
     * textViewBalanceDescription stays hidden.
     */
    private fun bindParams(autoPaymentParams: AutoPaymentParams) {
        groupSchedule.setVisible(autoPaymentParams is AutoPaymentParams.ScheduleParams)
        groupBalance.setVisible(autoPaymentParams is AutoPaymentParams.BalanceParams)

        textViewScheduleDescription.setVisible(autoPaymentParams is AutoPaymentParams.ScheduleParams && tabs.tabCount > 1)
        textViewBalanceDescription.setVisible(autoPaymentParams is AutoPaymentParams.BalanceParams && tabs.tabCount > 1)
    }

    /**
     * Uses the limits sent with the params when they are present. Otherwise the fields fall back
     * to a default lower bound of zero for the threshold and one for the amount and the monthly
     * limit, with short error messages. The values are then filled in as price strings.
     */
    private fun bindBalanceParams(autoPaymentParams: AutoPaymentParams.BalanceParams) {
        autoPaymentParams.balanceLimits?.let { limit ->
            editTextBalanceThreshold.setLimits(
                limit.balanceThreshold.min,
                limit.balanceThreshold.max
            )
            editTextBalanceAmount.setLimits(limit.amount.min, limit.amount.max)
            editTextBalanceAmountLimit.setLimits(
                limit.monthlyPaymentsLimit.min,
                limit.monthlyPaymentsLimit.max
            )
        } ?: run {
            editTextBalanceThreshold.setDefaultLimits(BigDecimal.ZERO)
            editTextBalanceThreshold.setShortErrorMessage(true)
            editTextBalanceAmount.setDefaultLimits(BigDecimal.ONE)
            editTextBalanceAmount.setShortErrorMessage(true)
            editTextBalanceAmountLimit.setDefaultLimits(BigDecimal.ONE)
            editTextBalanceAmountLimit.setShortErrorMessage(true)
        }

        editTextBalanceThreshold.setAmount(autoPaymentParams.balanceThreshold.toPriceString())
        editTextBalanceAmount.setAmount(autoPaymentParams.amount.toPriceString())
        editTextBalanceAmountLimit.setAmount(autoPaymentParams.amountMaxLimit.toPriceString())
    }

    /**
     * Uses the same fallback as the balance fields: the amount field gets the params' limits when
     * they exist, and otherwise a default lower bound of one with a short error message.
     */
    private fun bindScheduleParams(autoPaymentParams: AutoPaymentParams.ScheduleParams) {
        editTextScheduleAmount.setAmount(autoPaymentParams.amount.toPriceString())
        autoPaymentParams.scheduleLimits?.let {
            editTextScheduleAmount.setLimits(it.amount.min, it.amount.max)
        } ?: run {
            editTextScheduleAmount.setDefaultLimits(BigDecimal.ONE)
            editTextScheduleAmount.setShortErrorMessage(true)
        }
        editTextScheduleDate.setDate(autoPaymentParams.nextPaymentDate)
        // Only the minimum date from the params' date limits is passed to the date field.
        editTextScheduleDate.setDateLimits(autoPaymentParams.autoPaymentDateLimits.minDate)
    }

    /**
     * Each element adds one tab in list order, so a tab's position equals the element's index,
     * which is the value onTabSelected reports. The fields of every mode are filled here, even
     * though bindParams later shows only one group.
     */
    private fun bindParamsList(paramsList: List<AutoPaymentParams>) {
        paramsList.forEach {
            when (it) {
                is AutoPaymentParams.BalanceParams -> {
                    PaySdkUIKitTabItem.addTab(requireContext(), tabs, getString(R.string.auto_payment_balance_tab))
                    bindBalanceParams(it)
                }

                is AutoPaymentParams.ScheduleParams -> {
                    PaySdkUIKitTabItem.addTab(requireContext(), tabs, getString(R.string.auto_payment_schedule_tab))
                    bindScheduleParams(it)
                }
            }
        }

        // With a single mode, for example a list holding one ScheduleParams, the tab strip is
        // hidden.
        tabs.setVisible(paramsList.size > 1)
    }

    /**
     * The two help icons report the click to the view model and also show the help text locally as
     * a toast. Only the threshold and limit fields get a helper icon.
     */
    private fun setupBalanceViews() {
        editTextBalanceThreshold.setEditIsFocused {
            viewModel.onBalanceThresholdFocused()
        }
        editTextBalanceThreshold.setTopText(getString(R.string.auto_payment_balance_threshold_title))
        editTextBalanceThreshold.setShowHelper(true)
        editTextBalanceThreshold.setImageViewClicked {
            viewModel.onBalanceThresholdHelpClicked()
            CustomToast.ErrorToastBuilder(requireContext()).apply {
                setMessage(getString(R.string.auto_payment_balance_threshold_help))
            }.build().show()
        }
        editTextBalanceThreshold.setOnAmountChanged {
            viewModel.onBalanceThresholdChanged(it)
        }

        editTextBalanceAmount.setEditIsFocused {
            viewModel.onBalanceAmountFocused()
        }
        editTextBalanceAmount.setTopText(getString(R.string.auto_payment_balance_amount_title))
        editTextBalanceAmount.setOnAmountChanged {
            viewModel.onBalanceAmountChanged(it)
        }

        editTextBalanceAmountLimit.setImageViewClicked {
            viewModel.onBalanceAmountLimitHelpClicked()
            CustomToast.ErrorToastBuilder(requireContext()).apply {
                setMessage(getString(R.string.auto_payment_balance_amount_limit_help))
            }.build().show()
        }
        editTextBalanceAmountLimit.setEditIsFocused {
            viewModel.onBalanceAmountLimitFocused()
        }
        editTextBalanceAmountLimit.setTopText(getString(R.string.auto_payment_balance_amount_limit_title))
        editTextBalanceAmountLimit.setShowHelper(true)
        editTextBalanceAmountLimit.setOnAmountChanged {
            viewModel.onBalanceAmountLimitChanged(it)
        }
    }

    /**
     * saveEnabled sets both the button's enabled state and its label, so a disabled button reads
     * as save unavailable instead of just looking greyed out.
     */
    private fun setupSaveButton() {
        observeInView(viewModel.saveEnabled()) { enabled ->
            buttonAutoPaySave.isEnabled = enabled
            buttonAutoPaySave.text = getString(if (enabled) R.string.auto_payment_save else R.string.auto_payment_save_unavailable)
        }

        buttonAutoPaySave.setThrottledClickListener {
            viewModel.onSaveClicked()
        }
    }

    /**
     * Subscribes the remaining view-model streams: the title message, params binding, payment
     * result, warnings, progress and the limit error.
     */
    private fun observeViewModel() {
        observeInView(viewModel.autoPaymentMessage()) { message ->
            when (message.autoPaymentTextType) {
                // In ALL mode the title is a centred formatted string of service name, pay details
                // and payment tool name. Spaces become non-breaking spaces so each value stays on
                // one line. The tool name may be null, and it is passed as null in that case.
                AutoPaymentMode.ALL -> {
                    textViewAutoPayTitle.gravity = Gravity.CENTER
                    textViewAutoPayTitle.text = getString(
                        R.string.auto_payment_title_format,
                        message.serviceName.replaceSpacesWithNbsp(),
                        message.payDetails.replaceSpacesWithNbsp(),
                        message.paymentTool.displayName?.replaceSpacesWithNbsp()
                    )
                }

                else -> {
                    // Every other mode aligns the title to the start and builds the text from the
                    // whole message.
                    textViewAutoPayTitle.gravity = Gravity.START
                    textViewAutoPayTitle.text = buildMessageText(requireContext(), message)
                }
            }
        }

        observeInView(viewModel.paramsList()) { paramsList -> bindParamsList(paramsList) }
        observeInView(viewModel.selectedParams()) { it -> bindParams(it) }
        // Stores the result under the extra key with the result code shown. The activity is not
        // finished here, so the caller receives the result once the activity finishes, for example
        // through the close button.
        observeInView(viewModel.paymentResult()) { result ->
            requireActivity().apply {
                setResult(
                    399,
                    Intent().apply { putExtra("paySdkResultMessage", result) }
                )
            }
        }

        // Only a true value shows the warning toast. A false value shows nothing and hides
        // nothing.
        observeInView(viewModel.showWarning()) { showError ->
            if (showError) {
                CustomToast.WarningToastBuilder(requireContext()).apply {
                    setMessage(getString(R.string.auto_payment_warning_message))
                }.build().show()
            }
        }

        // The progress state locks the inputs and also switches the save button's loader on or
        // off.
        observeInView(viewModel.inProgress()) { inProgress ->
            setInProgress(inProgress)
            when (inProgress) {
                true -> buttonAutoPaySave.showLoader()
                false -> buttonAutoPaySave.hideLoader()
            }
        }

        observeInView(viewModel.balanceAmountLimitError()) { error ->
            editTextBalanceAmount.setLimitError(error)
        }
    }

    /**
     * The back action is handled entirely by the view model. The fragment neither pops nor
     * finishes anything itself.
     */
    override fun onBackPressed() {
        viewModel.onBackClicked()
    }

    /**
     * The title's back arrow goes through the same path as system back. Close first tells the view
     * model and then finishes the activity, which delivers any result set earlier.
     */
    override fun setupTitle() {
        titleView.setTitleType(
            TitleParams.TitleWithRightIconQuestion(
                title = requireContext().getString(R.string.auto_payment_screen_title),
                showBackArrow = true,
                fullScreen = isFullScreen()
            )
        )

        titleView.setOnBackPressed {
            onBackPressed()
        }
        titleView.setOnClosePressed {
            viewModel.onCloseClicked()
            requireActivity().finish()
        }
    }

    companion object
}
