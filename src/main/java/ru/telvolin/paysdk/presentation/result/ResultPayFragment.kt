/*
 * Shows the outcome screen of a payment flow. It fills the result icon, title, message, text rows,
 * schedule cells, a BNPL block, promo components and action buttons from streams of a
 * fragment-scoped ResultViewModel. It also forwards some events to an activity-scoped
 * PaySdkPresenter. onCreate obtains both view models, and onViewCreated looks up views and then
 * subscribes. Each subscriptionState emission clears the header and additional-info containers
 * before a scenario-specific renderer appends to them. Closing sets activity result code 399 with
 * a "paySdkResultMessage" extra and finishes the activity.
 */
package ru.telvolin.paysdk.presentation.result

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider
import background.FillType
import bnpl.BnplData
import drawable.buildBaseBackground
import ui.list.ItemAdapter
import ui.list.SpacingItemDecoration
import app.ui.extensions.appendSpace
import app.ui.extensions.getColor
import app.ui.extensions.getDimenPixels
import extensions.getDimenPx
import extensions.getDimensionValue
import app.ui.extensions.setThrottledClickListener
import app.ui.extensions.toCompactPriceString
import app.ui.extensions.toPriceString
import image.ImageSize
import mappers.toCardImageResId
import mappers.toExtendedSlice
import mappers.toIconResId
import mappers.toSlice
import model.ButtonType
import model.ErrorResultState
import model.ErrorScreenState
import model.NavigationAction
import model.ResultScreenModel
import model.ResultScreenState
import model.SuccessScreenState
import app.payment.method.OperationStatus
import app.payment.model.AutoPaymentStatus
import app.payment.model.PaymentComponent
import app.animation2.FlocktoryView
import app.promo.ui.PromoViewContract
import app.promo.ui.PromoViewModelFactoryProvider
import app.promo.ui.ResultViewModel
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.PaySdkPresenter
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.MtsPaySdkUiKitBadge
import ru.telvolin.paysdkuikit.bnpl.MtsPaySdkUiKitBnplContainer
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell
import ru.telvolin.paysdkuikit.granat.button.ButtonSize
import ru.telvolin.paysdkuikit.granat.button.ButtonStyle
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton
import ru.telvolin.paysdkuikit.promo.MtsPaySdkUiKitPromoBanner
import ru.telvolin.paysdkuikit.promo.MtsPaySdkUiKitPromoCell
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.paysdkuikit.title.TitleParams
import app.payment.model2.ScenarioType
import model.schedule.ScheduleStatus
import sdk.ColorIds
import sdk.DimenRes
import sdk.IdRes
import sdk.LayoutIds
import sdk.PresenterContract
import sdk.ResId
import sdk.SharedViewModelProvider
import sdk.StringRes
import sdk.TextStyleIds
import app.payment.model4.PaymentResult
import app.payment.model4.ScreenMode
import tarifftype.TariffType
import theme3.applyTextColor
import theme.resolveViewColor
import toast.CustomToast
import design.tokens.ColorToken
import design.tokens.ColorValue
import uiutils.buildText
import uiutils.getErrorMessage
import uiutils.openDeeplink
import uiutils.replaceSpacesWithNbsp
import uiutils.setStartDrawable
import uiutils.toSmoothTimeMs
import payment.ui2.CollapsibleListView
import payment.ui2.IconButtonView
import payment.ui2.LinkTextView
import androidx.core.content.ContextCompat
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.appcompat.content.res.AppCompatResources

/**
 * Inflates LayoutIds.pay_sdk_refill_fragment_result through the base fragment; every binding field
 * below refers to views of that layout.
 */
internal class ResultPayFragment : PaySdkBaseFragment(LayoutIds.pay_sdk_refill_fragment_result) {
    /**
     * ViewBindingFactory binds to requireView(), so the binding can only be read while the
     * fragment has a view, that is, from onViewCreated until the view is destroyed.
     */
    private val binding by viewBinding(ViewBindingFactory(), emptyVbCallback())

    /**
     * Declared as PromoViewContract but assigned a ResultViewModel in onCreate; every stream
     * observed below comes from it.
     */
    private lateinit var viewModel: PromoViewContract
    /**
     * Obtained with requireActivity() as owner, so it outlives this fragment and is the same
     * instance for any fragment of the activity that requests PaySdkPresenter with this factory.
     */
    private lateinit var sharedViewModel: PresenterContract
    /**
     * Assigned in onViewCreated; setupTitle dereferences it, so setupTitle must not run before the
     * view has been created.
     */
    private lateinit var titleView: PaySdkUIKitViewTitle
    /**
     * Holds the action buttons; only renderButtons clears or refills it, and clearContainers
     * leaves it untouched.
     */
    private lateinit var buttonContainer: LinearLayout
    private lateinit var buttonBottom: MtsPaySdkUiKitButton

    /**
     * The height mode is not chosen per state; it always delegates to the SDK-wide default.
     */
    override fun getHeightMode(): ScreenMode {
        return PaySdk.defaultScreenMode()
    }

    /**
     * Both view models are created here, before any view exists, so the observers registered in
     * onViewCreated can read them directly.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(
            this,
            PromoViewModelFactoryProvider.createPromoViewModelFactory(),
        )[ResultViewModel::class.java]

        // The activity scope lets this screen call resets on the presenter that drove the earlier
        // payment steps.
        sharedViewModel = ViewModelProvider(
            requireActivity(),
            SharedViewModelProvider.sharedFactory(),
        )[PaySdkPresenter::class.java]
    }

    /**
     * onStart runs on every resume, not only the first one, for example after returning from an
     * opened deeplink.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onStart()
    }

    /**
     * The order matters: the lateinit views are assigned before the observers are registered. An
     * emission from renderState reaches renderButtons, which needs buttonContainer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerBackCallback()

        titleView = view.findViewById(IdRes.mts_pay_sdk_result_title)
        buttonContainer = view.findViewById(IdRes.mts_pay_sdk_result_buttons_container)
        buttonBottom = view.findViewById(IdRes.mts_pay_sdk_result_button_bottom)
        // The bottom button and the system back key both end in viewModel.onBackPressed, so
        // closing behaves the same whichever control is used.
        buttonBottom.setThrottledClickListener { viewModel.onBackPressed() }

        observeViewModel()
        observeBnpl()
        observeAdditionalInfo()
        observeCommon()
    }

    /**
     * Rebuilds the BNPL block on each paymentState emission. The block is hidden only when slices
     * or tariffItem is missing and the footer is also null or empty. For example, slices = null,
     * tariffItem set and footer = "x" still builds a block that holds only the footer.
     */
    private fun observeBnpl() {
        viewModel.paymentState.observeInView {
            val container = binding.mtsPaySdkResultContainerAdditionalInfo
            if (it.slices == null || it.tariffItem == null) {
                if (it.footer.isNullOrEmpty()) {
                    container.isVisible = false
                    return@observeInView
                }
            }
            // This container is shared with renderState and renderAdditionalInfo. Clearing it here
            // removes any schedule cells or info list they added, and it keeps repeated emissions
            // from stacking blocks.
            container.removeAllViews()
            createBnplContainer(it).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply {
                    topMargin = container.getDimenPixels(DimenRes.result_block_margin_top)
                }
            }.also {
                container.addView(it)
            }
            container.isVisible = true
        }
    }

    private fun observeViewModel() {
        viewModel.subscriptionState.observeInView { renderState(it) }

        // Sets the activity result without finishing. A later finish, from any path, delivers this
        // message unless finishWithResult overwrites it first.
        viewModel.bnplState.observeInView {
            requireActivity().setResult(399, Intent().apply {
                putExtra("paySdkResultMessage", it)
            })
        }

        // Only CLOSE acts, by finishing the activity with the given result. OPEN is deliberately
        // ignored here.
        viewModel.paymentResult.observeInView { config ->
            when (config.action) {
                NavigationAction.CLOSE -> finishWithResult(config.result)
                NavigationAction.OPEN -> Unit
            }
        }

        // In these three streams the emitted value is ignored. Every emission of isButtonVisible
        // resets the shared session, isPromoEnabled clears the subscription, and isLoading resets
        // the shared data.
        viewModel.isButtonVisible.observeInView { sharedViewModel.resetSession() }
        viewModel.isPromoEnabled.observeInView { sharedViewModel.clearSubscription() }
        viewModel.isLoading.observeInView { sharedViewModel.resetSharedData() }
        // Joins the items as "label value; " into one string, copies it to the clipboard under the
        // label COPY_ERROR and confirms with a toast. For two items the result is "L1 v1; L2 v2;
        // ", trailing separator included. An empty list still copies an empty string and shows the
        // toast.
        viewModel.bullets.observeInView { errors ->
            val builder = StringBuilder()
            for (item in errors) {
                builder.append(getString(item.labelRes))
                builder.append(" ")
                builder.append(item.value)
                builder.append("; ")
            }
            // "clipboard" is the value of Context.CLIPBOARD_SERVICE, so this returns the system
            // ClipboardManager.
            val clipboard = requireContext().getSystemService("clipboard") as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("COPY_ERROR", builder.toString()))
            CustomToast.SuccessBuilder(requireContext())
                .setMarginBottom(requireContext().getDimenPx(DimenRes.toast_margin_bottom))
                .setText(getString(StringRes.result_error_copied))
                .build()
                .show()
        }
        // Only the two registration outcomes show a toast. Every other AutoPaymentStatus is
        // ignored.
        viewModel.bottomSheetState.observeInView {
            when (it.status) {
                AutoPaymentStatus.REGISTER_SUCCESS ->
                    CustomToast.SuccessBuilder(requireContext())
                        .setText(getString(StringRes.result_auto_payment_register_success))
                        .build()
                        .show()
                AutoPaymentStatus.REGISTER_ERROR ->
                    CustomToast.ErrorBuilder(requireContext())
                        .setText(getString(StringRes.result_auto_payment_register_error))
                        .build()
                        .show()
                else -> Unit
            }
        }
    }

    private fun observeAdditionalInfo() {
        // renderAdditionalInfo only appends and never clears. Its output therefore sits alongside
        // whatever the last renderState and observeBnpl left, and it depends on which of them
        // emitted first.
        viewModel.offerState.observeInView { renderAdditionalInfo(it) }
    }

    /**
     * The promo container is fully rebuilt on each items emission. onComponentsShown is reported
     * even for an empty list, and the container is shown only when at least one component was
     * added.
     */
    private fun observeCommon() {
        viewModel.items.observeInView { data ->
            val container = binding.promoContainer
            container.removeAllViews()
            for (state in data) {
                addPromoState(container, state)
            }
            viewModel.onComponentsShown()
            container.isVisible = data.isNotEmpty()
        }
        // Both this observer and the progress observer find the timer view by the id assigned in
        // addPromoState. The null-safe call makes them a no-op when no TimerComponent is present.
        // With several timers, findViewById returns the first one.
        viewModel.title.observeInView { text ->
            binding.promoContainer
                .findViewById<FlocktoryView>(IdRes.mts_pay_sdk_result_promo_timer)
                ?.setTextBottom(text)
        }
        viewModel.progress.observeInView { progress ->
            binding.promoContainer
                .findViewById<FlocktoryView>(IdRes.mts_pay_sdk_result_promo_timer)
                ?.setTimerProgress(progress)
        }
        // A non-empty value is treated as a deeplink and opened at once; an empty string is the
        // "nothing to open" signal.
        viewModel.buttonText.observeInView {
            if (it.isNotEmpty()) {
                openDeeplink(it)
            }
        }
    }

    /**
     * The close button calls the fragment's onBackPressed override and the back button calls the
     * view model directly; both reach viewModel.onBackPressed.
     */
    override fun setupTitle() {
        titleView.setTitleType(TitleParams.BareTitleParams(isFullScreen = isFullScreen()))
        titleView.setOnClosePressed { onBackPressed() }
        titleView.setOnBackPressed { viewModel.onBackPressed() }
    }

    /**
     * clearContainers runs first, so every renderer below may append rows to the header without
     * checking for earlier content. The icon, title and message text views are not cleared and
     * keep their values unless the renderer overwrites them.
     */
    private fun renderState(config: ResultScreenState) {
        clearContainers()
        when (config) {
            is SuccessScreenState -> when (config.scenarioType) {
                ScenarioType.REFILL -> renderRefillState(config)
                ScenarioType.REFILL_LEWIS -> renderRefillLewisState(config)
                ScenarioType.SUBSCRIPTION_CREATE, ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
                ScenarioType.SUBSCRIPTION_RECOVERY,
                -> renderSubscriptionState(config)
                ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE -> renderPaymentToolUpdate(config)
                ScenarioType.PAYMENT_TOKEN_CREATE -> renderPaymentTokenCreate(config)
                else -> renderDefaultState(config)
            }
            is ErrorScreenState -> renderInfoState(config)
            is ErrorResultState -> renderErrorState(config)
        }
        // Runs after the renderer. A null button list leaves the previous buttons in place, while
        // an empty list clears and hides the container.
        config.buttons?.let { renderButtons(it) }
    }

    /**
     * Only the header and additional-info containers are reset. The promo container and the button
     * container are managed by their own observers.
     */
    private fun clearContainers() {
        binding.headerContainer.apply {
            removeAllViews()
            isVisible = false
        }
        binding.mtsPaySdkResultContainerAdditionalInfo.apply {
            removeAllViews()
            isVisible = false
        }
    }

    /**
     * Uses the same result code and extra key as the bnplState observer, so the caller reads both
     * from one place; finishing ends the whole SDK activity.
     */
    private fun finishWithResult(resultMessage: PaymentResult) {
        requireActivity().setResult(399, Intent().apply {
            putExtra("paySdkResultMessage", resultMessage)
        })
        requireActivity().finish()
    }

    /**
     * With two or more types, each gets an IconButtonView; with exactly one, a single ghost button
     * is used. An empty list matches no branch, and the container simply stays cleared and hidden.
     */
    private fun renderButtons(buttons: List<ButtonType>) {
        buttonContainer.removeAllViews()
        buttonContainer.isVisible = buttons.isNotEmpty()

        when {
            buttons.size > 1 -> buttons.forEach { buttonType ->
                IconButtonView(requireContext()).apply {
                    when (buttonType) {
                        // Only the AUTO_PAY_CONNECT entry shows a divider; all other entries hide
                        // it explicitly, because views are created fresh on each call.
                        ButtonType.AUTO_PAY_CONNECT -> setDividerVisible(true)
                        else -> setDividerVisible(false)
                    }
                    setButtonTextAndIcon(buttonType.labelRes, buttonType.iconRes)
                    setButtonColor(ColorIds.result_button_color)
                    // The ButtonType is kept in the view tag, and the click listener reads it
                    // back. The type check guards the cast, so a view without a ButtonType tag
                    // sends no click.
                    tag = buttonType
                    buttonContainer.addView(this)
                    setOnButtonClicked { view ->
                        if (view.tag is ButtonType) {
                            viewModel.onButtonClick(view.tag as ButtonType)
                        }
                    }
                }
            }

            buttons.size == 1 -> buttons[0].let { buttonType ->
                MtsPaySdkUiKitButton(requireContext()).apply {
                    setTypeState(ButtonStyle.GHOST)
                    // Any newlines in the label resource become spaces on the single-button
                    // variant.
                    setText(getString(buttonType.labelRes).replace("\n", " "))
                    setLeftDrawable(AppCompatResources.getDrawable(requireContext(), buttonType.iconRes))
                    setHeightState(ButtonSize.MEDIUM)
                    tag = buttonType
                    buttonContainer.addView(this)
                    setThrottledClickListener {
                        if (tag is ButtonType) {
                            viewModel.onButtonClick(tag as ButtonType)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only EXECUTED and IN_PROGRESS set the icon and title. Any other status leaves whatever the
     * previous render put there.
     */
    private fun renderProcessingStatus(config: SuccessScreenState) {
        when (config.status) {
            OperationStatus.EXECUTED -> {
                binding.resultIcon.setImageResource(ResId.ic_result_success)
                binding.titleText.text = getString(StringRes.result_title_success)
            }
            OperationStatus.IN_PROGRESS -> {
                binding.resultIcon.setImageResource(ResId.ic_result_in_progress)
                binding.titleText.text = getString(StringRes.result_title_in_progress)
            }
            else -> Unit
        }
    }

    private fun renderErrorState(config: ErrorResultState) {
        binding.resultIcon.setImageResource(ResId.ic_result_error)
        binding.titleText.text = getString(StringRes.result_title_error)
        // Falls back to the generic unknown-error text when there is no error object or it yields
        // no message.
        binding.messageText.text = config.error?.getErrorMessage() ?: getString(StringRes.result_error_unknown)
    }

    /**
     * Used for PAYMENT, CARD_REGISTER and any other scenario not routed explicitly. A silent state
     * suppresses the amount row but may still show the cashback badge.
     */
    private fun renderDefaultState(config: SuccessScreenState) {
        renderProcessingStatus(config)
        binding.messageText.text = config.title
        if (!config.isSilent) {
            addTextRow(config.getSuccessMessage())
        }
        if (config.cashback.isVisible) {
            addCashbackBadge(config.cashback.amount)
        }
    }

    /**
     * Subscription results show only the status and title. Their description row comes from
     * renderAdditionalInfo when offerState emits.
     */
    private fun renderSubscriptionState(config: SuccessScreenState) {
        renderProcessingStatus(config)
        binding.messageText.text = config.title
    }

    /**
     * Always shows the success icon and the "saved" title, independent of config.status.
     */
    private fun renderPaymentToolUpdate(config: SuccessScreenState) {
        binding.resultIcon.setImageResource(ResId.ic_result_success)
        binding.titleText.text = getString(StringRes.result_title_saved)
        binding.messageText.text = config.title
        addTextRow(config.getSuccessMessage())
    }

    /**
     * Both branches show the success icon; they differ only in the title string. The body text
     * differs through getSuccessMessage, which also branches on isSuccessful.
     */
    private fun renderPaymentTokenCreate(config: SuccessScreenState) {
        if (config.isSuccessful) {
            binding.resultIcon.setImageResource(ResId.ic_result_success)
            binding.titleText.text = getString(StringRes.result_title_saved)
            binding.messageText.text = config.title
            addTextRow(config.getSuccessMessage())
        } else {
            binding.resultIcon.setImageResource(ResId.ic_result_success)
            binding.titleText.text = getString(StringRes.result_title_success)
            binding.messageText.text = config.title
            addTextRow(config.getSuccessMessage())
        }
    }

    private fun renderRefillLewisState(config: SuccessScreenState) {
        binding.resultIcon.setImageResource(ResId.ic_result_success)
        binding.titleText.text = getString(StringRes.result_title_refill_lewis)
        binding.messageText.text = config.title
        addTextRow(config.getSuccessMessage())
    }

    /**
     * The message is built as title, a comma, appendSpace and then the card label, with the
     * label's spaces replaced by replaceSpacesWithNbsp. For example, title "Paid" and label "Card
     * 1234" give "Paid," followed by the label as one unbreakable run. Without a label, the
     * message is just the title.
     */
    private fun renderRefillState(config: SuccessScreenState) {
        renderProcessingStatus(config)
        binding.messageText.text = buildString {
            append(config.title)
            config.cardLabel?.also {
                append(',')
                appendSpace().append(replaceSpacesWithNbsp(it))
            }
        }
        addTextRow(config.getSuccessMessage())
        config.autoPayInfo?.also {
            // The "auto payment connected" link is added only for REGISTER_SUCCESS; autoPayInfo
            // with any other status adds nothing.
            if (it.status == AutoPaymentStatus.REGISTER_SUCCESS) {
                binding.headerContainer.addView(LinkTextView(requireContext()).apply {
                    setButtonText(getString(StringRes.result_auto_payment_connected))
                    setDrawableLeft(ResId.ic_auto_payment)
                    setLinkCentered(false)
                }, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply {
                    topMargin = requireContext().getDimenPx(DimenRes.result_link_margin_top)
                })
            }
        }
    }

    /**
     * The error icon is shown, and the title is specific to REFILL_LEWIS or generic for every
     * other scenario.
     */
    private fun renderInfoState(config: ErrorScreenState) {
        binding.resultIcon.setImageResource(ResId.ic_result_error)
        binding.titleText.text = when (config.scenarioType) {
            ScenarioType.REFILL_LEWIS -> getString(StringRes.result_title_refill_lewis_failed)
            else -> getString(StringRes.result_title_failed)
        }

        val title = config.titleText
        val detail = config.detailText
        // The message is replaced only when both parts are non-null; otherwise messageText keeps
        // its previous value. With title "A" and detail "", the result is "A" with no trailing
        // separator.
        if (title != null && detail != null) {
            binding.messageText.text = buildString {
                append(title)
                if (detail.isNotEmpty()) {
                    appendSpace().append(detail)
                }
            }
        }

        // The amount row needs amount non-null and amountText non-null and non-empty. The template
        // is the SberPay variant when paymentMethod.sberPay is present, and it is formatted with
        // the price string and amountText.
        config.amount?.also { amount ->
            config.amountText?.also {
                if (it.isNotEmpty()) {
                    addTextRow(
                        getString(/* resId = */
                            if (config.paymentMethod?.sberPay != null)
                                StringRes.result_amount_sber_pay
                            else
                                StringRes.result_amount,
                            amount.toPriceString(),
                            config.amountText,
                        ),
                    )
                }
            }
        }
        // A collapsible details list is added only when there are info items; the shared
        // ItemAdapter renders each one.
        if (config.infoItems.isNotEmpty()) {
            binding.mtsPaySdkResultContainerAdditionalInfo.addView(CollapsibleListView(requireContext()).apply {
                setTitle(StringRes.result_error_details)
                setListContent(
                    ItemAdapter(config.infoItems),
                    SpacingItemDecoration(),
                )
                // The expanded state needs no handling here.
                setOnButtonClicked { }
            }, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ))
        }
        // Every error-info state turns the bottom button into a secondary "repeat" button.
        binding.bottomButton.apply {
            setText(getString(StringRes.result_button_repeat))
            setTypeState(ButtonStyle.SECONDARY)
        }
    }

    /**
     * Every text line after the first gets the result_text_margin_top margin; the first gets 0,
     * meaning none. When textLines is null, one subscription-description row with config.title is
     * added instead. An empty list adds nothing and does not fall back, because forEachIndexed
     * returns non-null Unit.
     */
    private fun renderAdditionalInfo(config: ResultScreenModel) {
        config.textLines?.forEachIndexed { index, line ->
            addTextRow(line, if (index > 0) DimenRes.result_text_margin_top else 0)
        } ?: addTextRow(getString(StringRes.result_subscription_description, config.title))

        val scheduleItems = config.scheduleItems
        // Any non-null list, even an empty one, makes the container visible and skips the cashback
        // badge. The badge appears only when scheduleItems is null and cashback is visible.
        if (scheduleItems != null) {
            scheduleItems.forEach {
                PaySdkUiKitCell(requireContext()).apply {
                    setTitle(it.title)
                    setSubtitle(it.subtitle)
                    setRightTopText(it.value)
                    it.cashbackValue?.also { cashback ->
                        setRightBottomText(cashback)
                        setRightBottomTextDrawableResId(ResId.ic_cashback)
                    }
                    setCardImageResource(it.iconType.toCardImageResId(), false)
                    setTitleColorToken(
                        when (it.iconType) {
                            ScheduleStatus.COMPLETE -> ColorToken.TEXT_PRIMARY
                            ScheduleStatus.WAITING -> ColorToken.TEXT_SECONDARY
                        },
                    )
                    // Only the vertical padding is replaced; the left and right padding the cell
                    // already has are kept.
                    val paddingTop = getDimenPixels(DimenRes.schedule_cell_vertical_padding)
                    val paddingBottom = getDimenPixels(DimenRes.schedule_cell_vertical_padding)
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                }.also {
                    binding.mtsPaySdkResultContainerAdditionalInfo.addView(
                        it,
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                        ),
                    )
                }
            }
            binding.mtsPaySdkResultContainerAdditionalInfo.isVisible = true
        } else if (config.cashback.isVisible) {
            addCashbackBadge(config.cashback.amount)
        }

        // The descriptions are joined with single spaces into one notification line with a status
        // icon.
        config.iconInfo?.also { iconInfo ->
            createNotificationView(
                iconInfo.descriptions.joinToString(" "),
                iconInfo.iconType.toIconResId(),
            ).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply {
                    topMargin = requireContext().getDimenPx(DimenRes.notification_margin_top)
                    bottomMargin = requireContext().getDimenPx(DimenRes.notification_margin_bottom)
                }
            }.also {
                // The placement depends on visibility at this moment. The notification goes under
                // the schedule, or under an already shown BNPL block, when the additional-info
                // container is visible, and into the header otherwise.
                when {
                    binding.mtsPaySdkResultContainerAdditionalInfo.isVisible -> {
                        binding.mtsPaySdkResultContainerAdditionalInfo.addView(it)
                    }
                    else -> binding.headerContainer.addView(it)
                }
            }
        }
    }

    /**
     * topMargin is a dimension resource id, not pixels, and 0 means no margin. Empty text adds
     * nothing and leaves the header's visibility unchanged, so callers can pass "" freely.
     */
    private fun addTextRow(
        text: String,
        topMargin: Int = 0,
    ) {
        if (text.isNotEmpty()) {
            binding.headerContainer.apply {
                val view = createDescriptionView(text)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                if (topMargin != 0) {
                    params.topMargin = getDimenPixels(topMargin)
                }
                addView(view, params)
                isVisible = true
            }
        }
    }

    /**
     * Builds a centered description row with secondary text colour, styled by
     * result_description_text.
     */
    private fun createDescriptionView(description: String): View {
        val descriptionStyle = TextStyleIds.result_description_text
        return TextView(requireContext(), null, descriptionStyle, descriptionStyle).apply {
            text = description
            gravity = Gravity.CENTER
            applyTextColor(ColorToken.TEXT_SECONDARY)
        }
    }

    /**
     * Builds a start-aligned, vertically centered notification row with the given icon as its
     * start drawable.
     */
    private fun createNotificationView(notificationText: String, leftDrawableResId: Int): View {
        return TextView(requireContext(), null, 0, TextStyleIds.result_notification_text).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            text = notificationText
            setStartDrawable(leftDrawableResId)
        }
    }

    /**
     * The badge wraps its content and is centered horizontally inside the full-width header, below
     * the previous block.
     */
    private fun addCashbackBadge(cashbackValue: Int) {
        binding.headerContainer.addView(
            createCashbackBadge(cashbackValue),
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                gravity = Gravity.CENTER
                topMargin = requireContext().getDimenPx(DimenRes.result_block_margin_top)
            },
        )
    }

    /**
     * The text appearance is applied before refreshBackground and the explicit colours. The
     * cashback colour tints both the text and the start icon, and compoundDrawablePadding sets the
     * gap between them.
     */
    private fun createCashbackBadge(amount: Int): View {
        return MtsPaySdkUiKitBadge(requireContext()).apply {
            TextViewCompat.setTextAppearance(this, TextStyleIds.cashback_badge_text)
            refreshBackground()
            setText(getString(StringRes.result_cashback_badge, amount))
            gravity = Gravity.CENTER
            setTextColor(getColor(ColorIds.cashback_badge_color))
            TextViewCompat.setCompoundDrawableTintList(
                this,
                ContextCompat.getColorStateList(requireContext(), ColorIds.cashback_badge_color),
            )
            compoundDrawablePadding = requireContext().getDimenPx(DimenRes.cashback_badge_drawable_padding)
            setStartDrawable(ResId.ic_cashback)
        }
    }

    /**
     * Chooses the body text by scenario. tpl is the SberPay amount template when
     * paymentMethod.sberPay is set, and the plain amount template otherwise. Scenarios not listed
     * return "", which addTextRow skips, so no row appears.
     */
    private fun SuccessScreenState.getSuccessMessage(): String {
        val tpl = if (paymentMethod?.sberPay != null) StringRes.result_amount_sber_pay else StringRes.result_amount
        return when (scenarioType) {
            ScenarioType.REFILL,
            ScenarioType.REFILL_LEWIS,
            ScenarioType.PAYMENT,
            -> getString(
                tpl,
                amount?.toCompactPriceString(),
                name,
            )
            // The subscription scenarios are formatted with the service name only; no amount is
            // shown.
            ScenarioType.SUBSCRIPTION_CREATE,
            ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
            ScenarioType.SUBSCRIPTION_RECOVERY,
            -> getString(StringRes.result_subscription_description, name)
            // Card and payment-tool updates use the cashback variant of the card description
            // whenever the cashback is visible.
            ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE,
            ScenarioType.CARD_REGISTER,
            -> getString(
                if (cashback.isVisible) {
                    StringRes.result_card_cashback_description
                } else {
                    StringRes.result_card_description
                },
                name,
            )
            // For an unsuccessful token creation, the amount and name are formatted with the
            // cashback template or tpl. For a successful one, the title and name are formatted
            // into the token description, again with a cashback variant.
            ScenarioType.PAYMENT_TOKEN_CREATE -> if (!isSuccessful) {
                getString(
                    /* id = */ if (cashback.isVisible) {
                        StringRes.result_amount_cashback
                    } else {
                        tpl
                    },
                    amount?.toCompactPriceString(),
                    name,
                )
            } else {
                getString(
                    /* id = */
                    if (cashback.isVisible) {
                        StringRes.result_token_cashback_description
                    } else {
                        StringRes.result_token_description
                    },
                    title,
                    name,
                )
            }
            else -> ""
        }
    }

    /**
     * Creates one view per component, adds it to the container, and then reports a view metric for
     * it. Timer components send a null extended metric, both here and in their click tracking.
     */
    private fun addPromoState(
        container: LinearLayout,
        state: PaymentComponent,
    ) {
        when (state) {
            is PaymentComponent.PromoComponent ->
                MtsPaySdkUiKitPromoBanner(
                    requireContext(),
                    null,
                ).apply {
                    bindPromoBanner(this, state)
                }.also { view ->
                    val params =
                        createCellLayoutParams(requireContext().getDimenPx(DimenRes.promo_margin_top))

                    container.addView(view, params)
                    viewModel.sendOptionalMetric(state.metricData, state.extMetricData)
                }
            is PaymentComponent.BackgroundImageComponent ->
                MtsPaySdkUiKitPromoBanner(
                    requireContext(),
                    null,
                ).apply {
                    bindInfoBanner(this, state)
                }.also { view ->
                    val params =
                        createCellLayoutParams(requireContext().getDimenPx(DimenRes.promo_margin_top))

                    container.addView(view, params)
                    viewModel.sendOptionalMetric(state.metricData, state.extMetricData)
                }
            is PaymentComponent.HeaderComponent ->
                MtsPaySdkUiKitPromoCell(
                    requireContext(),
                    null,
                ).apply {
                    bindPromoCell(this, state)
                }.also { view ->
                    val params = createCellLayoutParams(requireContext().getDimenPx(DimenRes.promo_margin_top))
                    container.addView(view, params)
                    viewModel.sendOptionalMetric(state.metricData, state.extMetricData)
                }
            is PaymentComponent.TimerComponent ->
                FlocktoryView(
                    requireContext(),
                    null,
                ).apply {
                    // This id is what the title and progress observers look up to update the timer
                    // later.
                    id = IdRes.mts_pay_sdk_result_promo_timer
                    setTextTop(state.topText)
                    setTextBottom(state.bottomText)
                    setInvertedText(state.isInverted)
                    setButtonText(state.buttonText)
                    // The bottom line stays visible when there is bottom text, or when a timer
                    // will be shown there, even if the text is empty.
                    setBottomTextVisibility(
                        !state.bottomText.isNullOrEmpty() || state.timer != null,
                    )
                    state.imageUrl?.also { setImageUrl(it) }
                    // The timer value goes through toSmoothTimeMs before display; hasProgress
                    // decides whether a progress indicator accompanies it.
                    state.timer?.also { timer ->
                        showTimer(timer.toSmoothTimeMs(), timer.hasProgress)
                    }
                    animateTarget(state.animationTarget)

                    setThrottledClickListener {
                        viewModel.trackComponentClick(
                            state.componentType,
                            state.metricData,
                            null,
                            state.deeplink,
                            state.link,
                        )
                    }
                }.also { view ->
                    val params = createCellLayoutParams(requireContext().getDimenPx(DimenRes.promo_timer_margin_top))
                    container.addView(view, params)
                    viewModel.sendOptionalMetric(state.metricData, null)
                }
        }
    }

    /**
     * Builds full-width, wrap-height, centered parameters with the given top margin in pixels.
     */
    private fun createCellLayoutParams(marginTop: Int) =
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            topMargin = marginTop
            gravity = Gravity.CENTER
        }

    /**
     * Configures an image-backed banner with a close button. Closing hides only this view and
     * sends a metric, while a tap on the action or on the banner sends the same component click.
     */
    private fun bindInfoBanner(
        view: MtsPaySdkUiKitPromoBanner,
        state: PaymentComponent.BackgroundImageComponent,
    ) {
        view.configure {
            backgroundType = FillType.IMAGE
            backgroundImageUrl = state.backgroundImageUrl
            closeVisible = true
        }

        view.configureClickListeners {
            closeClickListener = View.OnClickListener {
                view.isVisible = false
                viewModel.sendMetric(state.metricData, state.extMetricData)
            }
            actionClickListener = View.OnClickListener {
                viewModel.trackComponentClick(
                    state.componentType,
                    state.metricData,
                    state.extMetricData,
                    state.deeplink,
                    state.link,
                )
            }
            bannerClickListener = View.OnClickListener {
                viewModel.trackComponentClick(
                    state.componentType,
                    state.metricData,
                    state.extMetricData,
                    state.deeplink,
                    state.link,
                )
            }
        }
    }

    /**
     * Configures a text promo banner. A backgroundColors list wins and gives a gradient; otherwise
     * a single backgroundColor gives a solid fill; with neither, the banner's default background
     * type is kept.
     */
    private fun bindPromoBanner(
        view: MtsPaySdkUiKitPromoBanner,
        item: PaymentComponent.PromoComponent,
    ) {
        view.configure {
            title = item.title
            subtitle = item.body
            buttonText = item.buttonActionText
            rightImageUrl = item.rightImageUrl?.let { requireContext().buildText(it) }
            item.backgroundColors?.also {
                // Color.parseColor throws IllegalArgumentException for any string it cannot parse,
                // so each entry must be a valid colour string.
                gradientColors = it.map(Color::parseColor).toIntArray()
                backgroundType = FillType.GRADIENT
            } ?: item.backgroundColor?.also {
                backgroundColor = Color.parseColor(it)
                backgroundType = FillType.SOLID
            }
            closeVisible = true
        }
        // The close button hides only this banner and sends a metric. Both the action and the
        // whole-banner tap send the same tracked click with the deeplink and link.
        view.configureClickListeners {
            closeClickListener = View.OnClickListener {
                view.isVisible = false
                viewModel.sendMetric(item.metricData, item.extMetricData)
            }
            actionClickListener = View.OnClickListener {
                viewModel.trackComponentClick(
                    item.componentType,
                    item.metricData,
                    item.extMetricData,
                    item.deeplink,
                    item.link,
                )
            }
            bannerClickListener =
                View.OnClickListener {
                    viewModel.trackComponentClick(
                        item.componentType,
                        item.metricData,
                        item.extMetricData,
                        item.deeplink,
                        item.link,
                    )
                }
        }
    }

    /**
     * Fills a header cell with its title, subtitle and an optional small image. The whole cell is
     * one throttled click target tracked like the banners.
     */
    private fun bindPromoCell(
        view: MtsPaySdkUiKitPromoCell,
        state: PaymentComponent.HeaderComponent,
    ) {
        view.setTitle(state.title)
        view.setSubtitle(state.subtitle)
        state.imageUrl?.also { view.setImage(it, ImageSize.SMALL) }

        view.setThrottledClickListener {
            viewModel.trackComponentClick(
                state.componentType,
                state.metricData,
                state.extMetricData,
                state.deeplink,
                state.link,
            )
        }

        view.setNeedBackground(true)
    }

    /**
     * Builds the BNPL block on a rounded secondary-background card with equal padding on all
     * sides.
     */
    private fun createBnplContainer(data: BnplData) =
        MtsPaySdkUiKitBnplContainer(requireContext()).apply {
            background =
                buildBaseBackground {
                    radius = this@apply.getDimensionValue(DimenRes.bnpl_container_radius)
                    colorData =
                        ColorValue.TokenColor(
                            ColorToken.BACKGROUND_SECONDARY,
                            this@apply.resolveViewColor(ColorToken.BACKGROUND_SECONDARY),
                        )
                }
            getDimenPixels(DimenRes.bnpl_container_padding).also { padding ->
                setPadding(padding, padding, padding, padding)
            }
            hideWarning()

            val tariff = data.tariffItem
            val slices = data.slices
            // The title and slices are shown only when both the tariff and slices are present;
            // otherwise only the footer part below can appear.
            if (tariff != null && slices != null) {
                showTitleCell(tariff.title, tariff.subtitle, requireContext().buildText(data.description.orEmpty()))
                when (tariff.tariffType) {
                    TariffType.DEFAULT -> {
                        val sliceModels =
                            slices.map { slice ->
                                slice.toSlice(requireContext())
                            }
                        showSlices(sliceModels)
                    }
                    TariffType.INCREASED -> {
                        // The INCREASED tariff shows just the first slice as the base, next to the
                        // extended slice built from the tariff. It therefore requires at least one
                        // slice, because slices[0] throws IndexOutOfBoundsException on an empty
                        // list.
                        val baseSlice = slices[0].toSlice(requireContext())
                        showBaseAndExtendedSlices(
                            baseSlice,
                            tariff.toExtendedSlice(requireContext()),
                            tariff.titleCount,
                        )
                    }
                }
                isFirstSlicesEnabled = true
            }
            // The footer is added for any non-null footer, even "". Its action calls
            // viewModel.retry.
            if (data.footer != null) {
                setResultFooter {
                    viewModel.retry()
                }
            }
        }

    /**
     * All back handling, including the close button of the title, goes to the view model, which
     * decides whether to close.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    companion object
}
