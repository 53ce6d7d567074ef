/*
 * Builds the result screen state from the shared payment data store and the current payment tool.
 * The resultState getter picks one of three shapes: a short error state for fatal errors, a
 * detailed error state, or a success state. Buttons, auto-payment info, titles and descriptions
 * come from helpers that each read the store afresh, so nothing is cached and every read of
 * resultState reflects the store at that moment.
 */
package payment.result2

import app.analytics.events.ToolsStore
import app.payment.method.OperationKind
import app.payment.method.PaymentMethodType
import app.payment.method.PaymentSuccessResult
import app.payment.model.AutoPaymentStatus
import app.payment.model2.ScenarioType
import app.ui.PayMappers
import app.ui.extensions.isTrue
import strings.StringRes
import resultscreen.AutoPayInfo
import resultscreen.ButtonType
import resultscreen.ErrorResultState
import resultscreen.ErrorScreenState
import resultscreen.ResultAmountInfo
import resultscreen.ResultInfoItem
import resultscreen.ResultScreenState
import resultscreen.SuccessScreenState
import sharedstate.ShareDataStore
import ui2.LocaleProvider
import java.text.SimpleDateFormat
import java.util.Date

class ResultStateBuilder(
    private val shareDataRepository: ShareDataStore,
    private val pelneNiaUseCase: ToolsStore
) : ResultStateSource {

    /**
     * A pay error takes precedence over a stored payment result. With neither present, the
     * detailed error state is built with no info items, since those need a pay error, so no copy
     * button appears.
     */
    override val resultState: ResultScreenState
        get() {
            val payError = shareDataRepository.payError
            if (payError != null) {
                // Fatal errors get the short state, which carries no info items and never offers
                // the copy button.
                return if (payError.isErrorIsFatal) {
                    buildSimpleErrorState()
                } else {
                    buildErrorState()
                }
            }
            val paymentResult = shareDataRepository.sharedData.paymentResult
            if (paymentResult != null) {
                return buildPaymentSuccessState(paymentResult) ?: buildErrorState()
            }
            return buildErrorState()
        }

    private fun buildAutoPayInfo(): AutoPayInfo? {
        val autoPaymentData = shareDataRepository.sharedData.autoPaymentData
        // A null isAutoPaymentOn counts as off, so the info block appears only for an explicit
        // true.
        if (autoPaymentData == null || autoPaymentData.isAutoPaymentOn != true) {
            return null
        }
        return AutoPayInfo(
            autoPaymentDataStatus = autoPaymentData.autoPaymentStatus,
            autoPayText = shareDataRepository.sharedData.autoPayTitle
        )
    }

    private fun buildButtons(isNeedShowCopyButton: Boolean): List<ButtonType> {
        val buttons = mutableListOf<ButtonType>()
        // An unset scenario type is not MINI_WIDGET, so it still gets the repeat button.
        if (shareDataRepository.sharedData.scenarioType != ScenarioType.MINI_WIDGET) {
            buttons.add(ButtonType.REPEAT)
        }
        if (isNeedShowCopyButton) {
            buttons.add(ButtonType.COPY_ERROR)
        }
        if (shareDataRepository.serviceOptions.isCallSupportAvailable) {
            buttons.add(ButtonType.CALL_SUPPORT)
        }
        // Sorting makes the final order follow the declaration order of ButtonType rather than the
        // order of the add calls above; zero or one button needs no sorting.
        if (buttons.size > 1) {
            buttons.sortWith(ButtonOrderComparator())
        }
        return buttons
    }

    private fun buildSimpleErrorState(): ResultScreenState {
        return ErrorResultState(
            buttons = buildButtons(false),
            method = pelneNiaUseCase.currentTool,
            error = shareDataRepository.payError
        )
    }

    private fun buildErrorState(): ResultScreenState {
        // The info items are built first because their presence decides whether the copy-error
        // button is offered.
        val errorInfoItems = buildErrorInfoItems()
        // Title and errorDescription read the raw value instead and give an empty string when it
        // is unset.
        val scenarioType = shareDataRepository.sharedData.scenarioType ?: ScenarioType.UNKNOWN
        return ErrorScreenState(
            buttons = buildButtons(errorInfoItems.isNotEmpty()),
            method = pelneNiaUseCase.currentTool,
            scenarioType = scenarioType,
            title = title,
            errorDescription = errorDescription,
            amount = shareDataRepository.sharedData.amount,
            paymentMethodName = shareDataRepository.pelneNiaFlowData?.currentPaymentTool?.titleOrDefault,
            payError = shareDataRepository.payError,
            errorInfoItems = errorInfoItems,
            autoPayInfo = buildAutoPayInfo()
        )
    }

    /**
     * Appends success-screen buttons: the check button when a check is available, then for REFILL
     * an auto-payment button and a new-payment button; other scenarios add only the check button.
     * The list is not sorted afterwards, so this order is the display order.
     */
    private fun addScenarioButtons(
        buttonsList: MutableList<ButtonType>,
        scenarioType: ScenarioType
    ) {
        if (shareDataRepository.sharedData.isCheckAvailable) {
            buttonsList.add(ButtonType.CHECK)
        }
        when (scenarioType) {
            ScenarioType.REFILL -> {
                val paymentsFlow = shareDataRepository.pelneNiaFlowData
                if (paymentsFlow != null) {
                    val tool = paymentsFlow.currentPaymentTool
                    // An auto-payment button needs flow data, a current tool that allows
                    // auto-payment and a non-empty parameter collection.
                    if (tool != null && tool.isAutoPaymentAvailable) {
                        val autoPaymentParams = shareDataRepository.sharedData.autoPaymentData?.autoPaymentParams
                        if (autoPaymentParams != null && autoPaymentParams.isNotEmpty()) {
                            val status = shareDataRepository.sharedData.autoPaymentData?.autoPaymentStatus
                            // An already registered auto-payment gets the open action; any other
                            // status, including null, gets the connect action.
                            if (status == AutoPaymentStatus.REGISTER_SUCCESS) {
                                buttonsList.add(ButtonType.AUTO_PAY_OPEN_ACTION)
                            } else {
                                buttonsList.add(ButtonType.AUTO_PAY_CONNECT)
                            }
                        }
                    }
                }
                if (!PayMappers.isRefillCustom(shareDataRepository.sharedData.refillType)) {
                    buttonsList.add(ButtonType.NEW_PAY)
                }
            }
            ScenarioType.PAYMENT,
            ScenarioType.SUBSCRIPTION_CREATE,
            ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE,
            ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
            ScenarioType.SUBSCRIPTION_RECOVERY,
            ScenarioType.PAYMENT_TOKEN_CREATE -> {}
            ScenarioType.CARD_REGISTER -> {}
            ScenarioType.CARD_TOKEN_CREATE -> {}
            ScenarioType.MINI_WIDGET -> {}
            ScenarioType.REFILL_LEWIS -> {}
            ScenarioType.UNKNOWN -> {}
        }
    }

    private fun buildPaymentSuccessState(
        paymentSuccessResult: PaymentSuccessResult
    ): ResultScreenState? {
        val scenarioType = shareDataRepository.sharedData.scenarioType ?: ScenarioType.UNKNOWN
        // Only token creation can mark the transaction as a check; every other scenario yields
        // false.
        val isVerifyPayment = if (scenarioType == ScenarioType.PAYMENT_TOKEN_CREATE) {
            isTrue(shareDataRepository.sharedData.paymentRequest?.isVerifyPayment)
        } else {
            false
        }
        // The success state gets scenario buttons only, not the repeat, copy or support buttons
        // that buildButtons adds for errors.
        val buttons = mutableListOf<ButtonType>()
        addScenarioButtons(buttons, scenarioType)
        return SuccessScreenState(
            buttons = buttons,
            method = pelneNiaUseCase.currentTool,
            scenarioType = scenarioType,
            title = title,
            errorDescription = errorDescription,
            phone = shareDataRepository.sharedData.paymentRequest?.payerData?.profile?.phone,
            amount = shareDataRepository.sharedData.amount,
            operationInfo = shareDataRepository.sharedData.operation.let {
                // The amount block is on only for an enabled WITHDRAWAL operation; an enabled
                // operation of any other kind gets isOn false but still passes its amount.
                ResultAmountInfo(
                    isOn = (it.isOn && it.kind === OperationKind.WITHDRAWAL),
                    operationType = it.amount
                )
            },
            paymentMethodName = paymentMethodName,
            isCheckTransaction = isVerifyPayment,
            autoPayInfo = buildAutoPayInfo(),
            paymentStatus = paymentSuccessResult.status,
            isFinalScreen = shareDataRepository.sharedData.isFinalScreen,
            isResultAdditionalInfoEnabled = shareDataRepository.sharedData.settings.isEnabled
        )
    }

    /**
     * Adds error code, session id and error time, in that order, only when a pay error is stored;
     * otherwise the empty list tells buildErrorState to leave out the copy button.
     */
    private fun buildErrorInfoItems(): MutableList<ResultInfoItem> {
        val errorInfoItems = mutableListOf<ResultInfoItem>()
        val payError = shareDataRepository.payError
        if (payError != null) {
            errorInfoItems.add(ResultInfoItem(StringRes.ERROR_CODE, value = payError.errorCode))
            errorInfoItems.add(ResultInfoItem(StringRes.SESSION_ID, value = shareDataRepository.sessionId))
            // timeError is read as epoch milliseconds and shown as hours and minutes, then day,
            // month and four-digit year.
            val timeFormatted = SimpleDateFormat("HH:mm, dd.MM.yyyy", LocaleProvider.russianLocale).format(Date(payError.timeError))
            errorInfoItems.add(ResultInfoItem(StringRes.ERROR_TIME, value = timeFormatted))
        }
        return errorInfoItems
    }

    /**
     * Payment-like scenarios take the request's service name, REFILL the simple service name and
     * REFILL_LEWIS the wallet title; other or unset types give an empty string, a missing request
     * or service gives null.
     */
    private val title: String?
        get() {
            return when (shareDataRepository.sharedData.scenarioType) {
                ScenarioType.PAYMENT,
                ScenarioType.SUBSCRIPTION_CREATE,
                ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE,
                ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
                ScenarioType.SUBSCRIPTION_RECOVERY,
                ScenarioType.PAYMENT_TOKEN_CREATE -> shareDataRepository.sharedData.paymentRequest?.serviceName
                ScenarioType.REFILL -> shareDataRepository.sharedData.simpleService?.name
                ScenarioType.REFILL_LEWIS -> buildWalletTitle()
                else -> ""
            }
        }

    private fun buildWalletTitle(): String {
        shareDataRepository.serviceOptions.refresh()
        val walletPan: String? = null
        return "MIR ··$walletPan Пример Кошелёк"
    }

    /**
     * Same scenario split as title: merchant name for payment-like scenarios, the stored
     * description for REFILL, an empty string otherwise.
     */
    private val errorDescription: String?
        get() {
            return when (shareDataRepository.sharedData.scenarioType) {
                ScenarioType.PAYMENT,
                ScenarioType.SUBSCRIPTION_CREATE,
                ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE,
                ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
                ScenarioType.SUBSCRIPTION_RECOVERY,
                ScenarioType.PAYMENT_TOKEN_CREATE -> shareDataRepository.sharedData.paymentRequest?.merchantName
                ScenarioType.REFILL -> shareDataRepository.sharedData.description
                else -> ""
            }
        }

    /**
     * For SBP tools the title is followed by a space and the stored sbpInfo; any other tool, or
     * none, gives its plain title or null.
     */
    private val paymentMethodName: String?
        get() {
            val tool = pelneNiaUseCase.currentTool
            if (tool?.complexType == PaymentMethodType.SBP) {
                return tool?.titleOrDefault + " " + shareDataRepository.sharedData.sbpInfo
            }
            return pelneNiaUseCase.currentTool?.titleOrDefault
        }

    /**
     * Orders buttons by enum ordinal, that is by declaration order in ButtonType.
     */
    class ButtonOrderComparator : Comparator<ButtonType> {
        override fun compare(buttonType: ButtonType, otherButtonType: ButtonType): Int {
            return compareValues(buttonType.ordinal, otherButtonType.ordinal)
        }
    }
}
