/*
 * Drives a top-up payment screen whose state lives in a promo view model and is mirrored into
 * payment-tool cards, an amount field, a pay button, an agreement text and a promo banner or cell.
 * The view model is created in onCreate and started on every resume; onViewCreated then looks up
 * the views, wires user input back into the view model and subscribes to each of its streams. Two
 * local flags, formValid and paymentInProgress, are merged so that the pay button and the other
 * inputs are enabled from one place. Promo content arrives as a PaymentComponent and is rendered
 * by a single when over its subtypes.
 */
package ru.telvolin.paysdk.presentation.pay.lewis

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import background.FillType
import app.bullet.Size
import app.payment.model.PaymentComponent
import extensions.clicks
import app.ui.extensions.getDimenPixels
import app.ui.extensions.setVisible
import payment.presentation.BalanceHintFormatter
import payment.ui2.PaymentOptionModel
import paysdk.R
import payment.promo.PromoViewModel
import payment.promo.PromoViewModelContract
import payment.promo.PromoViewModelFactoryProvider
import ru.telvolin.paysdk.PaySdkApiHolder
import ru.telvolin.paysdk.databinding.PaySdkLewisFragmentPayBinding
import ru.telvolin.paysdk.presentation.base.PaySdkBaseFragment
import ru.telvolin.paysdkuikit.MtsPaySdkUiKitPaymentToolView
import ru.telvolin.paysdkuikit.PaySdkUIKitEditTextAmountInputView
import ru.telvolin.paysdkuikit.granat.button.MtsPaySdkUiKitButton
import ru.telvolin.paysdkuikit.prepared.PaySdkUiKitPreparedAmountRecycler
import ru.telvolin.paysdkuikit.promo.MtsPaySdkUiKitPromoBanner
import ru.telvolin.paysdkuikit.promo.MtsPaySdkUiKitPromoCell
import ru.telvolin.paysdkuikit.title.PaySdkUIKitViewTitle
import ru.telvolin.paysdkuikit.title.TitleType
import app.payment.model3.PayTextLinksState
import toast.CustomToast
import app.ui.FragmentDeeplink
import ui.buildImageUrl
import ui.getErrorMessage
import viewbinding.viewBinding

internal class LewisRefillFragment : PaySdkBaseFragment(R.layout.fragment_pay) {

    /**
     * Used only to reach the promo banner and promo cell. All other views are looked up by id in
     * onViewCreated.
     */
    private val binding by viewBinding(PaySdkLewisFragmentPayBinding::bind)
    /**
     * Builds the agreement hint twice: once from the pay button label and once coloured by whether
     * the agreement was visited, so the later emission decides what the agreement text shows.
     */
    private val textFormatter = BalanceHintFormatter()

    /**
     * Created in onCreate, before onViewCreated reads it. The cast in onCreate relies on the
     * provider returning the concrete PromoViewModel.
     */
    private lateinit var viewModel: PromoViewModelContract
    private lateinit var paymentToolViewFrom: MtsPaySdkUiKitPaymentToolView
    private lateinit var paymentToolViewDestination: MtsPaySdkUiKitPaymentToolView
    private lateinit var amountView: PaySdkUIKitEditTextAmountInputView
    private lateinit var titleView: PaySdkUIKitViewTitle
    private lateinit var buttonPay: MtsPaySdkUiKitButton
    private lateinit var recyclerViewPreparedAmounts: PaySdkUiKitPreparedAmountRecycler
    private lateinit var textViewAgreement: TextView
    private lateinit var progressBar: ProgressBar

    /**
     * Mirrors the last continueEnabled value. It is kept so updatePayButtonEnabled can combine it
     * with paymentInProgress.
     */
    private var formValid = false
    /**
     * Set from the limitExceeded stream, and read as "a payment is running". While true, the
     * button shows a loader and the amount field, source card and prepared amounts are disabled.
     */
    private var paymentInProgress = false

    override val heightMode
        get() = PaySdkApiHolder.heightMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(
            this,
            PromoViewModelFactoryProvider.createViewModelFactory(),
        )[PromoViewModel::class.java]
        // Registering the view model as a lifecycle observer lets it react to this fragment's
        // lifecycle events, in addition to the explicit onStart call made on each resume.
        lifecycle.addObserver(viewModel as PromoViewModel)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only the first, so returning from another activity starts the
        // view model again.
        viewModel.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerBackCallback()

        progressBar = view.findViewById(R.id.pb_progress)
        paymentToolViewFrom = view.findViewById(R.id.view_payment_tool_from)
        paymentToolViewDestination = view.findViewById(R.id.view_payment_tool_to)
        buttonPay = view.findViewById(R.id.button_pay)
        amountView = view.findViewById(R.id.view_amount)
        titleView = view.findViewById(R.id.view_title)
        textViewAgreement = view.findViewById(R.id.tv_agreement)
        recyclerViewPreparedAmounts = view.findViewById(R.id.rv_prepared_amounts)

        // Tapping a prepared amount passes its text to setAmountText. The amount field is then
        // refreshed through the amountInput stream rather than being set here.
        recyclerViewPreparedAmounts.apply {
            setOnItemClick { text, _ ->
                viewModel.setAmountText(text)
            }
            // The seven preset amounts offered as quick choices, in ascending order.
            setPreparedAmounts(arrayListOf(2000, 3000, 5000, 7000, 10000, 12000, 15000))
        }

        buttonPay.clicks { viewModel.onPay() }
        observeInView(viewModel.messageId) { messageResId ->
            setPayButtonText(messageResId)
        }

        // Enabling waits for both inputs: with formValid true and paymentInProgress true the
        // button stays disabled, and only true with false enables it.
        observeInView(viewModel.continueEnabled) { formEnabled ->
            formValid = formEnabled
            updatePayButtonEnabled()
        }

        // While loading, the progress bar replaces the source payment card. The amount field is
        // made visible in both states.
        observeInView(viewModel.loadingFlag) { showProgress ->
            progressBar.setVisible(showProgress)
            paymentToolViewFrom.setVisible(!showProgress)
            amountView.setVisible(true)
        }

        // Besides the loader, this also calls updateControlsEnabled, which re-evaluates the pay
        // button, so the two flags never get out of step.
        observeInView(viewModel.limitExceeded) { inProgress ->
            paymentInProgress = inProgress
            if (inProgress) {
                buttonPay.showLoader()
            } else {
                buttonPay.hideLoader()
            }
            updateControlsEnabled()
        }

        // Each emission shows an info toast with the message resolved by getErrorMessage, raised
        // by a dimension resource above the bottom edge.
        observeInView(viewModel.confirmState) { errorMessage ->
            val toast = CustomToast.InfoToastBuilder(requireContext())
            toast.setMarginBottom(requireContext().getDimenPixels(R.dimen.toast_margin_bottom))
                .setMessage(getErrorMessage(errorMessage))
                .build().show()
        }

        // The source card is filled from the selected tool. Only the image falls back to a fixed
        // drawable when imageUrl is absent.
        observeInView(viewModel.paymentSelection) { tool ->
            paymentToolViewFrom.setSinglePaymentTool(tool.isSinglePaymentTool)
            paymentToolViewFrom.setCardTitle(getString(R.string.card_title_from))

            // The chosen tool's own title, subtitle and image, with the defaults where it has none.
            paymentToolViewFrom.setPaymentToolInfo(
                PaymentOptionModel(
                    textTitle = tool.paymentMethodTool.title ?: getString(R.string.payment_option_default_title),
                    textSubTitle = tool.paymentMethodTool.subTitle ?: getString(R.string.payment_option_default_subtitle),
                    imageUrl = tool.paymentMethodTool.imageUrl,
                    imageResId = R.drawable.ic_payment_tool_default,
                )
            )
        }

        // The destination card is always a single tool. Its title comes from the emitted text,
        // while its subtitle and logo are fixed resources.
        observeInView(viewModel.title) { text ->
            paymentToolViewDestination.setSinglePaymentTool(true)
            paymentToolViewDestination.setCardTitle(getString(R.string.card_title_to))

            val tool = PaymentOptionModel(
                textTitle = text,
                textSubTitle = getString(R.string.subtitle_default),
                imageUrl = null,
                imageResId = R.drawable.ic_destination_logo,
            )
            paymentToolViewDestination.setPaymentToolInfo(tool)
        }

        // Two streams feed the amount field: amountInput carries text as typed or chosen, and
        // amountValue carries a value that is converted with toString.
        observeInView(viewModel.amountInput) { amount ->
            amountView.setAmount(amount)
        }

        observeInView(viewModel.amountValue) { amount ->
            amountView.setAmount(amount.toString())
        }

        // Edits, limit breaches and focus loss all go back to the view model. The limit text
        // passed to the callback is not used; only the two flags are forwarded.
        amountView.apply {
            setOnAmountChanged { amount ->
                viewModel.setAmount(amount)
            }
            setMaxLimitErrorMessageResId(R.string.max_value_exceeded)
            setOnExceededLimit { limitText, isMaxLimitExceeded, isMinLimitExceeded ->
                viewModel.onLimitChanged(isMaxLimitExceeded, isMinLimitExceeded)
            }
            // Losing focus, and only losing it, calls onScreenLeave.
            setOnFocusChange { hasFocus ->
                if (!hasFocus) viewModel.onScreenLeave()
            }
        }

        // The promo limits bound the amount field. The title is rebuilt with the promo title as
        // subtitle and centred, replacing the one set by setupTitle.
        observeInView(viewModel.promoInfo) { promoInfo ->
            amountView.setLimits(promoInfo.minLimits, promoInfo.maxLimits)

            titleView.setTitleType(
                TitleType.TitleWithRightIconQuestion(
                    titleText = getString(R.string.title_with_promo),
                    subtitleText = promoInfo.title,
                    showBackArrow = false,
                    fullScreen = isFullScreen,
                    titleGravity = Gravity.CENTER,
                ),
            )
        }

        observeInView(viewModel.offerState) { linkState ->
            setAgreementText(linkState)
        }

        observeInView(viewModel.screenState) { screenState ->
            renderPromoState(screenState)
        }

        // An empty string is ignored, so emitting "" clears nothing and opens nothing.
        observeInView(viewModel.deeplink) { deeplink ->
            if (deeplink.isNotEmpty()) {
                FragmentDeeplink.openDeeplink(this, deeplink)
            }
        }

        // Each emission ends the host activity, passing the state under the paySdkResultMessage
        // extra with result code 399.
        observeInView(viewModel.dialogState) { state ->
            val activity = requireActivity()
            val intent = Intent().apply {
                putExtra("paySdkResultMessage", state)
            }
            activity.setResult(399, intent)
            requireActivity().finish()
        }

        // Clears errors first, then opens the agreement document through an ACTION_VIEW intent on
        // the host activity.
        textViewAgreement.setOnClickListener {
            viewModel.clearErrors()
            requireActivity().startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://docs.payprovider.example/agreement.pdf")
                )
            )
        }
    }

    /**
     * Sets the initial title without a subtitle. The promoInfo observer replaces it once promo
     * info arrives.
     */
    override fun setupTitle() {
        titleView.setTitleType(
            TitleType.TitleWithRightIconQuestion(
                titleText = getString(R.string.title_with_promo),
                showBackArrow = false,
                fullScreen = isFullScreen,
            ),
        )
        // The Boolean from handleBack is ignored here, unlike in onBackPressed.
        titleView.setOnBackPressed {
            viewModel.handleBack()
        }

        titleView.setOnClosePressed {
            viewModel.onClose()
        }
    }

    /**
     * handleBack returns whether it consumed the back press. When it returns false, the screen is
     * closed via onClose.
     */
    override fun onBackPressed() {
        if (!viewModel.handleBack()) {
            viewModel.onClose()
        }
    }

    private fun setPayButtonText(messageId: Int) {
        val payButtonText = getString(messageId)
        buttonPay.setText(payButtonText)
        // Shown only after this call, so the hint repeats the label the user sees on the button.
        textViewAgreement.text = textFormatter.buildHint(requireContext(), payButtonText)
    }

    private fun setAgreementText(state: PayTextLinksState) {
        val color =
            if (state.isAgreementVisited) R.color.rb_confirm_getActiveLinkColor else R.color.rb_confirm_getLinkColor
        val text = textFormatter.buildHintWithColor(requireContext(), color)
        // A null result from the formatter leaves the current agreement text unchanged.
        text?.let(textViewAgreement::setText)
    }

    private fun updatePayButtonEnabled() {
        buttonPay.isEnabled = formValid && !paymentInProgress
    }

    /**
     * Called whenever paymentInProgress changes. It always ends by recomputing the pay button,
     * because that depends on the same flag.
     */
    private fun updateControlsEnabled() {
        amountView.setInProgress(paymentInProgress)
        paymentToolViewFrom.setEnabled(!paymentInProgress)
        recyclerViewPreparedAmounts.setEnabled(!paymentInProgress)
        // The prepared amount items are toggled one by one as well
        for (i in 0 until recyclerViewPreparedAmounts.childCount) {
            recyclerViewPreparedAmounts.getChildAt(i).isEnabled = !paymentInProgress
        }
        updatePayButtonEnabled()
    }

    /**
     * Banner-type components (Promo, BackgroundImage) show the banner and hide the cell. List and
     * header components show the cell and hide the banner. Timer and Unavailable hide both. Every
     * visible branch sends the initial metric again on each emission.
     */
    private fun renderPromoState(promo: PaymentComponent) {
        when (promo) {
            is PaymentComponent.PromoComponent -> {
                with(binding.mtsPaySdkLewisPromoBanner) {
                    configure {
                        setTitle(promo.title)
                        setSubtitle(promo.body)
                        setButtonText(promo.buttonActionText)
                        // A relative image path is expanded through buildImageUrl; a null path
                        // passes null to the banner.
                        setRightImageUrl(promo.rightImageUrl?.let { url -> requireContext().buildImageUrl(url) })
                        // A colour list gives a gradient, with each entry parsed in order, so two
                        // entries give an IntArray of size two. Without a list, the single
                        // backgroundColor gives a solid fill. Color.parseColor throws on a
                        // malformed string.
                        promo.backgroundColors?.let { colors ->
                            setGradientColors(IntArray(colors.size) { i -> Color.parseColor(colors[i]) })
                            setBackgroundType(FillType.GRADIENT)
                        } ?: promo.backgroundColor?.let { color ->
                            setBackgroundColor(Color.parseColor(color))
                            setBackgroundType(FillType.SOLID)
                        }
                        setCloseVisible(true)
                    }
                    configureClickListeners {
                        setCloseClickListener {
                            // A tap on the close icon only hides the banner and sends a metric. The
                            // action button and the banner body both go through handleDeepLink.
                            visibility = View.GONE
                            viewModel.sendMetric(promo.metricData, promo.extMetricData)
                        }

                        setActionClickListener {
                            viewModel.handleDeepLink(
                                promo.metricData,
                                promo.extMetricData,
                                promo.deeplink,
                                promo.link
                            )
                        }

                        setBannerClickListener {
                            viewModel.handleDeepLink(
                                promo.metricData,
                                promo.extMetricData,
                                promo.deeplink,
                                promo.link
                            )
                        }
                    }
                    // Shown only after configuration and listeners are set, so the first visible
                    // frame already has its content.
                    visibility = View.VISIBLE
                }
                // Sent once per render of this component, alongside hiding the cell so only one
                // promo view is visible.
                viewModel.sendInitialMetric(promo.metricData, promo.extMetricData)
                with(binding.mtsPaySdkLewisPromoCell) {
                    visibility = View.GONE
                }
            }

            is PaymentComponent.BackgroundImageComponent -> {
                // Here the background comes from an image URL used as given, without
                // buildImageUrl, and no title, subtitle or button text is set.
                with(binding.mtsPaySdkLewisPromoBanner) {
                    configure {
                        setBackgroundType(FillType.IMAGE)
                        setBackgroundImageUrl(promo.backgroundImageUrl)
                        setCloseVisible(true)
                    }
                    configureClickListeners {
                        setCloseClickListener {
                            visibility = View.GONE
                            viewModel.sendMetric(promo.metricData, promo.extMetricData)
                        }

                        setActionClickListener {
                            viewModel.handleDeepLink(
                                promo.metricData,
                                promo.extMetricData,
                                promo.deeplink,
                                promo.link
                            )
                        }

                        setBannerClickListener {
                            viewModel.handleDeepLink(
                                promo.metricData,
                                promo.extMetricData,
                                promo.deeplink,
                                promo.link
                            )
                        }
                    }
                    visibility = View.VISIBLE
                }
                viewModel.sendInitialMetric(promo.metricData, promo.extMetricData)
                binding.mtsPaySdkLewisPromoCell.visibility = View.GONE
            }

            is PaymentComponent.BulletListComponent -> {
                // The cell is drawn without its own background in this branch and with one in the
                // header branch. The cell is reused, so each branch sets this explicitly.
                with(binding.mtsPaySdkLewisPromoCell) {
                    setTitle(promo.title)
                    setDescription(promo.description)
                    // When imageUrl is null, no image is set, so an image from a previous render
                    // can remain.
                    promo.imageUrl?.let { url -> setImage(requireContext().buildImageUrl(url)) }
                    setBadges(promo.bullets)
                    clicks {
                        viewModel.handleDeepLink(
                            promo.metricData,
                            promo.extMetricData,
                            promo.deeplink,
                            promo.link
                        )
                    }
                    setNeedBackground(false)
                    visibility = View.VISIBLE
                }
                viewModel.sendInitialMetric(promo.metricData, promo.extMetricData)
                binding.mtsPaySdkLewisPromoBanner.visibility = View.GONE
            }

            is PaymentComponent.HeaderComponent -> {
                with(binding.mtsPaySdkLewisPromoCell) {
                    setTitle(promo.title)
                    setSubtitle(promo.subtitle)
                    // The header image is passed as is at small size, unlike the bullet list
                    // branch, which expands it first.
                    promo.imageUrl?.let { setImage(it, Size.SMALL) }
                    clicks {
                        viewModel.handleDeepLink(
                            promo.metricData,
                            promo.extMetricData,
                            promo.deeplink,
                            promo.link
                        )
                    }
                    setNeedBackground(true)
                    visibility = View.VISIBLE
                }
                viewModel.sendInitialMetric(promo.metricData, promo.extMetricData)
                binding.mtsPaySdkLewisPromoBanner.visibility = View.GONE
            }

            is PaymentComponent.TimerComponent -> {
                // Timer and Unavailable components show no promo at all and send no metric.
                binding.mtsPaySdkLewisPromoBanner.visibility = View.GONE
                binding.mtsPaySdkLewisPromoCell.visibility = View.GONE
            }
            is PaymentComponent.UnavailableComponent -> {
                binding.mtsPaySdkLewisPromoBanner.visibility = View.GONE
                binding.mtsPaySdkLewisPromoCell.visibility = View.GONE
            }
        }
    }

    companion object
}
