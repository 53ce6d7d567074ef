/*
 * Drives the checkout widget screen: it loads payment options, publishes screen state, banner
 * content, a loading flag and widget events through SingleLiveEvent streams, and forwards user
 * actions to analytics. Behaviour branches on the widget type in initOptions: MINI_WIDGET loads on
 * resume and renders a banner for the current tool, while BUTTON loads when shown and then emits
 * the payment methods. No request is made while initOptions is null, so setInitOptions must come
 * first. initResponse caches a successful load until onDetach clears it.
 */
package checkout.ui

import pay.theme.SessionSource
import app.auth.user.AuthUserInfo
import ui.base.BaseViewModel
import extensions.formatPriceNoDecimals
import extensions.isTrue
import interactor.PaymentToolsUseCase
import app.analytics.events.PaymentView
import io.reactivex.Single
import ui2.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import payment5.SimplePaymentMethods
import payment.model2.PaymentOptions
import pay.error.PayException
import app.payment.method.CardBrand
import ru.telvolin.paysdk.PaySdk
import app.rx.subscribeSingle
import app.payment2.PaymentOptionsSource
import app.payment2.ShareDataHandler
import io.reactivex.schedulers.Schedulers
import app.ui.model.BannerItem
import app.ui.model.ContentState
import app.payment.model4.MiniWidgetInitOptions
import app.payment.model4.WidgetType

internal class CheckoutViewModel(
    private val userAuthInfoUseCase: SessionSource,
    private val paymentScenarioInfoUseCase: PaymentOptionsSource,
    private val pelneNiaUseCase: PaymentToolsUseCase,
    private val metricsUseCase: PaymentView,
    private val sharedDataUseCase: ShareDataHandler
) : BaseViewModel(), CheckoutView {

    /**
     * When non-null, refreshOrLoad re-renders from cache instead of requesting again; onDetach
     * resets it so the next resume reloads.
     */
    private var initResponse: PaymentOptions? = null

    private var initOptions: MiniWidgetInitOptions? = null

    private val screenState = SingleLiveEvent<ContentState>()

    private val paymentInfo = SingleLiveEvent<BannerItem>()

    private val widgetEvent = SingleLiveEvent<SimplePaymentMethods?>()

    private val loadingState = SingleLiveEvent<Boolean>()

    /**
     * Called only for MINI_WIDGET, from onResume.
     */
    private fun refreshOrLoad() {
        if (initResponse == null) {
            startLoading()
        } else {
            showContent()
        }
    }

    /**
     * An explicit ssoTokenId overrides the one in initOptions, and a missing token becomes an
     * empty string, so the session fetch still runs. The fetch and options load run on the io
     * scheduler and results arrive on the main thread. If initOptions is null, nothing is
     * subscribed, and the screen stays in LOADING after startLoading.
     */
    private fun loadPaymentToken(ssoTokenId: String? = null) {
        val options = initOptions
        if (options != null) {
            bindDisposable(
                userAuthInfoUseCase.fetchSession(
                    ssoTokenId ?: options.getSsoTokenId().orEmpty(),
                    null,
                    null
                )
                    .flatMap { authUserInfo ->
                        createPaymentSingle(options, authUserInfo)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeSingle(
                        { data ->
                            onPaymentInitSuccess(data)
                        },
                        { throwable ->
                            onPaymentInitError(throwable)
                        })
            )
        }
    }

    /**
     * Runs only after fetchSession succeeds because loadPaymentToken chains it with flatMap; a
     * session failure goes straight to onPaymentInitError.
     */
    private fun createPaymentSingle(
        options: MiniWidgetInitOptions,
        authUserInfo: AuthUserInfo
    ): Single<PaymentOptions> {
        return paymentScenarioInfoUseCase.loadPaymentOptions(options)
    }

    /**
     * The methods are handed to pelneNiaUseCase before showContent, because showContent reads the
     * current tool from it.
     */
    private fun onPaymentInitSuccess(paymentOptions: PaymentOptions) {
        initResponse = paymentOptions
        pelneNiaUseCase.setTools(paymentOptions.getSimplePaymentMethods())
        showContent()
    }

    /**
     * Publishes ERROR, then reports the error code and payError to metrics.
     */
    private fun onPaymentInitError(error: PayException) {
        screenState.o(ContentState.ERROR)
        metricsUseCase.showError(error.getPayError().code, error.getPayError().payError)
    }

    /**
     * LOADING is published and the SDK notified before the request, so the UI shows progress while
     * it runs.
     */
    private fun startLoading() {
        screenState.o(ContentState.LOADING)
        PaySdk.getInstance().onLoadingStarted()
        loadPaymentToken()
    }

    /**
     * For MINI_WIDGET with no current tool, the screen goes to ERROR instead of showing content; a
     * null or other widget type does nothing.
     */
    private fun showContent() {
        when (initOptions?.getWidgetType()) {
            WidgetType.MINI_WIDGET -> {
                val tool = pelneNiaUseCase.getCurrentTool()
                if (tool != null) {
                    screenState.o(ContentState.SHOW_CONTENT)
                    // Clearing a new card's title makes getTitleOrDefault fall back to its
                    // default.
                    if (tool.getCardType() == CardBrand.NEW_CARD) {
                        tool.setTitle(null)
                    }
                    // The subtitle shows the balance amount formatted without decimals when the
                    // tool has one, and otherwise the default subtitle.
                    paymentInfo.o(
                        BannerItem(
                            title = tool.getTitleOrDefault(),
                            subTitle = tool.balance?.amount?.formatPriceNoDecimals()
                                ?: tool.getSubTitleOrDefault(),
                            imageUrl = tool.getImageUrl(),
                            hasPaymentList = !pelneNiaUseCase.hasTools(),
                            complexType = tool.getComplexType(),
                            imageType = tool.getImageType()
                        )
                    )
                } else {
                    screenState.o(ContentState.ERROR)
                }
            }

            // For BUTTON, a successful load ends in a widget event rather than a banner.
            WidgetType.BUTTON -> emitWidgetEvent()
            else -> {
            }
        }
    }

    override fun onPayClicked() = metricsUseCase.showSessionAlert(initOptions?.getSessionId())

    override fun onCancelClicked() =
        metricsUseCase.setSessionId(initOptions?.getSessionId())

    override fun clearSharedData() = sharedDataUseCase.clearSharedData()
    override fun trackPaymentShown() {
        // No event is sent while there is no current tool.
        pelneNiaUseCase.getCurrentTool()?.let { tool ->
            metricsUseCase.showServiceDetails(
                hasTools = !pelneNiaUseCase.hasTools(),
                serviceType = tool.getComplexType(),
                serviceToken = initOptions?.getServiceToken(),
                isAuthUser = initResponse?.getPayerData()?.isAuthUser.isTrue()
            )
        }
    }

    /**
     * Calling onResume here starts loading a MINI_WIDGET at once, or re-renders from cache; other
     * types wait for onWidgetShown.
     */
    override fun setInitOptions(initOptions: MiniWidgetInitOptions) {
        this.initOptions = initOptions
        onResume()
    }

    /**
     * BUTTON does not check initResponse, so each call starts a new load; MINI_WIDGET only raises
     * the loading flag, since its load is driven by onResume.
     */
    override fun onWidgetShown() {
        when (initOptions?.getWidgetType()) {
            WidgetType.BUTTON -> startLoading()
            WidgetType.MINI_WIDGET -> {
                loadingState.o(true)
            }

            else -> {}
        }
    }

    override fun onDetach() {
        initResponse = null
    }

    override fun getWidgetEvent(): SingleLiveEvent<SimplePaymentMethods?> = widgetEvent

    override fun getPaymentInfo(): SingleLiveEvent<BannerItem> = paymentInfo

    override fun getLoadingState(): SingleLiveEvent<Boolean> = loadingState

    override fun getScreenState(): SingleLiveEvent<ContentState> = screenState

    override fun onResume() {
        if (initOptions?.getWidgetType() == WidgetType.MINI_WIDGET) {
            refreshOrLoad()
        }
    }

    override fun onWidgetClosed() =
        metricsUseCase.setSessionPrompt(initOptions?.getSessionId())

    override fun onMoreClicked() {
        metricsUseCase.trackMoreClicked()
    }

    /**
     * Observers receive null when getCashback returns null.
     */
    override fun emitWidgetEvent() {
        widgetEvent.o(
            pelneNiaUseCase.getCashback()?.getPaymentMethods()
        )
    }

    override fun onPaymentConfirmed() {
        metricsUseCase.setSession(initOptions?.getSessionId())
        // The complex-type event is sent only when a current tool exists; the session event is
        // always sent.
        pelneNiaUseCase.getCurrentTool()?.let {
            metricsUseCase.showComplexType(serviceType = it.getComplexType())
        }
    }

    override fun onPaymentCancelled() {
        metricsUseCase.openSession(initOptions?.getSessionId())
    }
}
