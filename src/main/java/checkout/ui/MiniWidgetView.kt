/*
 * Shows a checkout entry point as either a mini widget (icon, title, subtitle, change link and pay
 * button) or a lone pay button, driven by a CheckoutViewModel kept in a store owned by this view.
 * The view model is created on the first attach. Its LiveData then switch the view between
 * loading, content and error, fill the banner, and ask for the payment screen to be launched. The
 * launcher is registered through the host activity's result registry when the lifecycle observer
 * reaches onCreate. Results come back through ActivityResultObserver, which refreshes the widget
 * and hands each result to onResult, or holds it until a callback is set. Detaching cancels the
 * payment unless the activity is only being recreated for a configuration change.
 */
package checkout.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import by.kirich1409.viewbindingdelegate.viewBinding
import app.ui.extensions.setThrottledClickListener
import app.ui.image.resolveImageUrl
import app.util.loadImage
import app.util.loadImageResource
import app.util.resetClip
import app.payment.method.PaymentMethodType
import app.payment.method.SkinType
import app.payment.model.InternalInitOptions
import app.payment.model.PelneNiaOptions
import app.payment.model4.MiniWidgetInitOptions
import app.payment.model4.PaymentOptions
import app.payment.model4.PaymentResult
import app.payment.model4.ResultType
import app.payment.model4.WidgetType
import app.payment.model4.ButtonType
import app.payment.tools.AppType
import app.ui.model.BannerItem
import app.ui.model.ContentState
import app.paysdk.PaySdkContract
import app.paysdk.PaySdkResult
import app.paysdk.ViewModelStoreHolder
import paysdk.provider.PaySdkProvider
import payment5.SimplePaymentMethods
import ru.telvolin.paysdk.PaySdk
import ru.telvolin.paysdk.R
import ru.telvolin.paysdk.databinding.PaySdkMtsPayViewMiniWidgetBinding
import ru.telvolin.paysdkuikit.granat.button.EnabledState

class MiniWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Decides which layout the show methods act on. configure can change it, but
     * applyWidgetVisibility hides the mini widget parts only once, inside initialize.
     */
    private var widgetType: WidgetType = WidgetType.MINI_WIDGET
    private var buttonStyle: ButtonType = ButtonType.PLAIN
    /**
     * The store that owns the checkout view model, made in initialize and cleared on detach, so
     * the view model lives and dies with this view rather than with the screen's store owner.
     */
    private var disposables: ViewModelStoreHolder? = null
    private var viewModel: CheckoutView? = null
    private var options: MiniWidgetInitOptions? = null
    private var pendingResult: PaymentResult? = null
    /**
     * Inflated with this layout as its parent on first access; the init block touches it, so
     * inflation happens during construction.
     */
    private val binding by viewBinding {
        PaySdkMtsPayViewMiniWidgetBinding.inflate(LayoutInflater.from(context), this)
    }
    private val lifecycleObserver = ActivityResultObserver(context, this)
    /**
     * Set when ActivityResultObserver reaches onCreate and unregistered on detach; while it is
     * null, launch requests from the view model are dropped.
     */
    private var activityLauncher: ActivityResultLauncher<InternalInitOptions>? = null

    // A result that arrives before a callback is set is kept and delivered once one is set.
    var onResult: ((PaymentResult) -> Unit)? = null
        set(value) {
            field = value
            // takeIf delivers the stored result only to a non-null callback, so assigning null
            // leaves the result waiting for the next callback.
            pendingResult?.takeIf { value != null }?.let { result ->
                value?.invoke(result)
                pendingResult = null
            }
        }

    private val attachListener = object : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(v: View) {
            if (viewModel == null) initialize()
        }

        override fun onViewDetachedFromWindow(v: View) {
            // Walks the ContextWrapper chain. For example, a ContextThemeWrapper around an
            // Activity yields the Activity on the second step. The walk ends at the first context
            // that is not a ContextWrapper.
            val activity = generateSequence(v.context, ::unwrapContext)
                .filterIsInstance<Activity>()
                .firstOrNull()
            // During a configuration change the payment is not cancelled, but the view-owned store
            // is still cleared, since the recreated view creates its own.
            (viewModel as? CheckoutViewModel)?.let { v.findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(it) }
            // When no activity is found, the result counts as not changing configurations, so the
            // payment is cancelled and the view model is dropped.
            if (activity?.isChangingConfigurations != true) {
                disposeViewModel()
            } else {
                disposables?.clear()
            }
            // The listener runs for one detach only, so a later re-attach does not call initialize
            // through it.
            removeOnAttachStateChangeListener(this)
        }

        private fun unwrapContext(context: Context): Context? = (context as? ContextWrapper)?.let {
            it.baseContext
        }
    }

    private fun initialize() {
        // Setup needs both a lifecycle owner and a view model store owner in the view tree; if
        // either is missing, viewModel stays null and every safe call below does nothing.
        findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
            findViewTreeViewModelStoreOwner()?.let { viewModelStoreOwner ->
                disposables = ViewModelStoreHolder()
                // get returns the instance already in the holder if there is one; the holder is
                // new here, so each initialize builds a fresh view model from the provided
                // factory.
                viewModel = ViewModelProvider(disposables!!, CheckoutFactoryProvider.createViewModelFactory())
                    .get(CheckoutViewModel::class.java)
                // The view model observes the host lifecycle directly; the detach listener removes
                // it before the store is cleared.
                lifecycleOwner.lifecycle.addObserver(viewModel as CheckoutViewModel)
                // Visibility is applied before the observers are added, so the first emitted state
                // works on views that are already hidden for the button type.
                applyWidgetVisibility()
                observeState(lifecycleOwner)
                observeViewModel(lifecycleOwner)
                bindClickListeners()
                viewModel?.onResume()
            }
        }

        // With no options configured yet, the shimmer or button loader is shown until screenState
        // emits a state.
        if (options == null) {
            showLoading()
        }
        viewModel?.onPaymentConfirmed()
        viewModel?.onWidgetShown()
    }

    private fun applyWidgetVisibility() {
        when (widgetType) {
            // The mini widget keeps the visibility set in the layout.
            WidgetType.MINI_WIDGET -> binding

            WidgetType.BUTTON -> {
                binding.run {
                    paySdkMiniWidgetTextViewChange.isVisible = false
                    paySdkMiniWidgetLeftIcon.isVisible = false
                    paySdkMiniWidgetTitleTextView.isVisible = false
                    paySdkMiniWidgetSubTitleTextView.isVisible = false
                    paySdkMiniWidgetInnerShimmerContainer.isVisible = false
                    paySdkMiniWidgetErrorContainer.isVisible = false
                    paySdkMiniWidgetButton.isVisible = true
                }
            }
        }
    }

    private fun showContent() {
        // Shared data is cleared before the content is shown.
        viewModel?.clearSharedData()
        when (widgetType) {
            WidgetType.MINI_WIDGET -> {
                binding.run {
                    paySdkMiniWidgetErrorContainer.isVisible = false
                    paySdkMiniWidgetShimmerContainer.isVisible = false
                    setToolsVisibility(true)
                    paySdkMiniWidgetShimmerContainer.stopShimmer()
                }
            }

            WidgetType.BUTTON -> {
                // For the button type, showing content means switching the loader off.
                binding.paySdkMiniWidgetButton.setLoaderState(EnabledState.DISABLED)
            }
        }
    }

    private fun showError() {
        when (widgetType) {
            WidgetType.MINI_WIDGET -> {
                binding.run {
                    paySdkMiniWidgetErrorContainer.isVisible = true
                    paySdkMiniWidgetShimmerContainer.isVisible = false
                    setToolsVisibility(toolsVisible = false)
                    paySdkMiniWidgetShimmerContainer.stopShimmer()
                }
            }

            // The button type has no error UI and keeps its current loader state.
            WidgetType.BUTTON -> Unit
        }
    }

    private fun showLoading() {
        when (widgetType) {
            WidgetType.MINI_WIDGET -> {
                binding.run {
                    paySdkMiniWidgetErrorContainer.isVisible = false
                    paySdkMiniWidgetShimmerContainer.isVisible = true
                    setToolsVisibility(toolsVisible = false)
                    paySdkMiniWidgetShimmerContainer.startShimmer()
                }
            }

            WidgetType.BUTTON -> {
                binding.paySdkMiniWidgetButton.setLoaderState(EnabledState.ENABLED)
            }
        }
    }

    private fun restartPayment() {
        viewModel?.trackPaymentShown()
        // Unlike refresh, this stops the SDK instance before the view model reloads.
        PaySdk.getInstance().stop()
        viewModel?.onDetach()
        viewModel?.onResume()
    }

    private fun setToolsVisibility(toolsVisible: Boolean) {
        binding.run {
            // isInvisible keeps the button's space in the layout, so hiding it during loading or
            // error does not shift the other views.
            paySdkMiniWidgetButton.isInvisible = !toolsVisible
            paySdkMiniWidgetLeftIcon.isVisible = toolsVisible
            paySdkMiniWidgetLeftIconBadgeBottomRight.isVisible = toolsVisible
            paySdkMiniWidgetTextViewChange.isVisible = toolsVisible
            paySdkMiniWidgetTitleTextView.isVisible = toolsVisible
            paySdkMiniWidgetSubTitleTextView.isVisible = toolsVisible
        }
    }

    private fun setupView(paymentToolInfo: BannerItem) {
        binding.run {
            // SBP_TOKEN is not matched here and falls back to the card icon; it is marked only by
            // the badge set below.
            val iconRes = when (paymentToolInfo.paymentToolType) {
                PaymentMethodType.NEW_CARD -> R.drawable.pay_sdk_ic_new_card
                PaymentMethodType.SBP -> R.drawable.pay_sdk_ic_sbp
                else -> R.drawable.pay_sdk_ic_card
            }
            if (paymentToolInfo.paymentToolType == PaymentMethodType.SBP_TOKEN) {
                paySdkMiniWidgetLeftIconBadgeBottomRight.setImageResource(R.drawable.pay_sdk_ic_sbp_badge)
            }
            // The badge is hidden for every type except SBP_TOKEN, so a badge left over from an
            // earlier banner is cleared.
            paySdkMiniWidgetLeftIconBadgeBottomRight.isVisible =
                paymentToolInfo.paymentToolType == PaymentMethodType.SBP_TOKEN

            val imageKey = paymentToolInfo.imageKey
            // A remote image sized as a card skin or as an icon is used when an image key exists,
            // with iconRes as both placeholder and error image. Without a key, only the local icon
            // is loaded.
            if (imageKey != null) {
                when (paymentToolInfo.skinType) {
                    SkinType.CARD_SKIN -> {
                        paySdkMiniWidgetLeftIcon.loadImage(
                            resolveImageUrl(context, imageKey),
                            R.dimen.pay_sdk_mini_widget_skin_width,
                            R.dimen.pay_sdk_mini_widget_skin_height,
                            R.dimen.pay_sdk_mini_widget_skin_corner_radius,
                            iconRes,
                            iconRes,
                        )
                    }

                    else -> {
                        paySdkMiniWidgetLeftIcon.loadImage(
                            resolveImageUrl(context, imageKey),
                            R.dimen.pay_sdk_mini_widget_icon_size,
                            R.dimen.pay_sdk_mini_widget_icon_size,
                            R.dimen.pay_sdk_mini_widget_icon_corner_radius,
                            iconRes,
                            iconRes,
                        )
                    }
                }
            } else {
                paySdkMiniWidgetLeftIcon.loadImageResource(
                    iconRes,
                    R.dimen.pay_sdk_mini_widget_icon_size,
                    R.dimen.pay_sdk_mini_widget_icon_size,
                    R.dimen.pay_sdk_mini_widget_icon_corner_radius,
                )
            }

            // SBP always shows fixed strings with a visible subtitle. Other types show the
            // banner's own text, and an empty subtitle hides that line.
            when (paymentToolInfo.paymentToolType) {
                PaymentMethodType.SBP -> {
                    paySdkMiniWidgetTitleTextView.text = context.getString(R.string.pay_sdk_mini_widget_sbp_title)
                    paySdkMiniWidgetSubTitleTextView.text = context.getString(R.string.pay_sdk_mini_widget_sbp_subtitle)
                    paySdkMiniWidgetSubTitleTextView.isVisible = true
                }

                else -> {
                    paySdkMiniWidgetTitleTextView.text = paymentToolInfo.title
                    paySdkMiniWidgetSubTitleTextView.text = paymentToolInfo.subtitle
                    paySdkMiniWidgetSubTitleTextView.isVisible = paymentToolInfo.subtitle.isNotEmpty()
                }
            }
            // The change link shows only for changeable tools, and it is hidden again while
            // loading or on error through setToolsVisibility.
            paySdkMiniWidgetTextViewChange.isVisible = paymentToolInfo.isChangeable
        }
    }

    init {
        // The SDK session is started and the host package's version is reported once per
        // constructed view; a null versionName is sent as an empty string.
        PaySdk.getInstance().startSessionOf(AppType.APP_TYPE_MINI_MODULE, context)
        PaySdk.getInstance()
            .setAppVersion(context.packageName, context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty())
        // Until configure runs, the button shows the text of the PLAIN style.
        binding.paySdkMiniWidgetButton.setText(context.getString(buttonStyle.buttonTextRes))
        binding.paySdkMiniWidgetLeftIconBadgeBottomRight.resetClip()
        addOnAttachStateChangeListener(attachListener)
        // The error container's retry button restarts the whole payment flow.
        binding.paySdkMiniWidgetErrorButton.setThrottledClickListener { restartPayment() }
    }

    private fun disposeViewModel() {
        // The cancel is reported before the store is cleared, while the view model is still
        // usable; the fields are nulled so the next initialize builds a new one.
        viewModel?.onCancelClicked()
        disposables?.clear()
        disposables = null
        viewModel = null
    }

    private fun bindClickListeners() {
        binding.run {
            // Pay and change clicks are throttled and report two view model events each, in the
            // order shown.
            paySdkMiniWidgetButton.setThrottledClickListener {
                viewModel?.onPayClicked()
                viewModel?.onWidgetClosed()
            }

            paySdkMiniWidgetTextViewChange.setThrottledClickListener {
                viewModel?.onMoreClicked()
                viewModel?.emitWidgetEvent()
            }
        }
    }

    private fun observeViewModel(lifecycleOwner: LifecycleOwner) {
        // Banner data fills the views, widgetEvent launches the payment screen with the given
        // methods, and loadingState launches it with default options.
        viewModel?.bannerState?.observe(lifecycleOwner, ::onToolInfoChanged)
        viewModel?.widgetEvent?.observe(lifecycleOwner, ::onStatusChanged)
        viewModel?.loadingState?.observe(lifecycleOwner, ::onRefreshRequested)
    }

    private fun observeState(lifecycleOwner: LifecycleOwner) {
        viewModel?.screenState?.observe(lifecycleOwner, ::onLoadingStateChanged)
    }

    private fun onLoadingStateChanged(state: ContentState) {
        when (state) {
            ContentState.LOADING -> showLoading()
            ContentState.SHOW_CONTENT -> showContent()
            ContentState.ERROR -> showError()
        }
    }

    private fun onToolInfoChanged(paymentToolInfo: BannerItem) {
        setupView(paymentToolInfo)
    }

    private fun onStatusChanged(paymentMethods: SimplePaymentMethods) {
        // The payment methods are wrapped in options for the launched screen.
        activityLauncher?.launch(InternalInitOptions(PelneNiaOptions(paymentMethods)))
    }

    private fun onRefreshRequested(requested: Boolean) {
        // A false value is ignored.
        if (requested) activityLauncher?.launch(InternalInitOptions())
    }

    /**
     * Stores the options and applies the button text, screen mode and requestor subtype at once.
     */
    fun configure(initOptions: MiniWidgetInitOptions) {
        options = initOptions
        widgetType = initOptions.widgetType
        binding.paySdkMiniWidgetButton.setText(context.getString(initOptions.buttonType.buttonTextRes))
        PaySdk.getInstance().setScreenMode(initOptions.screenMode)
        PaySdkProvider.setRequestorSubType(REQUESTOR_SUB_TYPE_MINIWIDGET)
        // The options reach the view model only if it already exists, that is, after the view has
        // been attached.
        viewModel?.setInitOptions(initOptions)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A lifecycle replays onCreate to an observer added after creation, so the launcher is
        // registered here. Attach listeners run after onAttachedToWindow, so the launcher exists
        // before initialize runs.
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(lifecycleObserver)
    }

    override fun onDetachedFromWindow() {
        // The launcher came from register without a lifecycle owner, so it must be unregistered by
        // hand here.
        activityLauncher?.unregister()
        activityLauncher = null
        findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(lifecycleObserver)
        super.onDetachedFromWindow()
    }

    fun setSettings(options: PaymentOptions) {
        throw NullPointerException()
    }

    fun setChangeButtonColor(color: Int) {
        binding.paySdkMiniWidgetTextViewChange.setTextColor(color)
    }

    fun refresh() {
        // Reloads through the view model's detach and resume hooks without stopping the SDK.
        viewModel?.trackPaymentShown()
        viewModel?.onDetach()
        viewModel?.onResume()
    }

    /**
     * Holds the view so it can set the launcher and route each payment result back to it.
     */
    private class ActivityResultObserver(
        private val context: Context,
        private val view: MiniWidgetView,
    ) : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            (owner as? ComponentActivity ?: context as? ComponentActivity)?.let { activity ->
                view.activityLauncher = activity.activityResultRegistry.register(
                    "mts-pay-sdk-mini-widget",
                    PaySdkContract(),
                ) { result -> onPaymentResult(result) }
            }
        }

        private fun onPaymentResult(result: PaySdkResult) {
            // Only PayResult values are handled; other results are ignored.
            if (result is PaySdkResult.PayResult) {
                when (result.result.resultType) {
                    ResultType.PAY_SUCCESS,
                    ResultType.PAY_ERROR,
                    -> {
                        // Success and error both return the widget to content and reload it, while
                        // a user cancel leaves the UI unchanged. All three result types are still
                        // passed on to the caller below.
                        view.viewModel?.showContent()
                        view.refresh()
                    }

                    ResultType.PAY_USER_CANCEL -> Unit
                }
                view.onResult?.let { callback ->
                    callback.invoke(result.result)
                } ?: run {
                    // The result waits here until the onResult setter receives a non-null
                    // callback.
                    view.pendingResult = result.result
                }
            }
        }
    }

    companion object {
        /**
         * Sent to PaySdkProvider as the requestor subtype when configure runs.
         */
        private const val REQUESTOR_SUB_TYPE_MINIWIDGET = "miniWidget"
    }
}
