/*
 * Holds the settings used to start the mini widget or its button form as one serializable value.
 * Every argument has a default, so callers set only what they need. Equality and hashing cover
 * every stored field; the selectedPaymentTool argument is accepted but not stored, so it never
 * affects equality and always adds zero to the hash.
 */
package app.payment.model4

import app.payment.model2.ScenarioType
import java.io.Serializable

class MiniWidgetInitOptions(
    val serviceToken: String? = null,
    val scenarioType: ScenarioType? = null,

    /**
     * Sso token id
     */
    val ssoTokenId: String? = null,
    /**
     * Widget state identifier
     */
    val sessionId: String? = null,
    /**
     * Selected Payment Tool
     */
    selectedPaymentTool: PaymentTool? = null,
    private val nightMode: Int? = null,
    /**
     * Support availability
     */
    private val isSupportAvailable: Boolean = false,

    /**
     * Show own success/failure screen for payment
     */
    private val showsSuccessScreen: Boolean = false,
    /**
     * Widget visual type
     */
    val widgetType: WidgetType = WidgetType.MINI_WIDGET,
    /**
     * Button type
     */
    val buttonType: ButtonType = ButtonType.PLAIN,
    val screenMode: ScreenMode = ScreenMode.DYNAMIC,
) : Serializable {
    // Not retained; always reads as null
    val selectedPaymentTool: PaymentTool?
        get() = null

    /**
     * Options built with different selectedPaymentTool arguments still compare equal, since that
     * property is left out here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MiniWidgetInitOptions) return false

        if (serviceToken != other.serviceToken) return false
        if (scenarioType != other.scenarioType) return false
        if (ssoTokenId != other.ssoTokenId) return false

        if (sessionId != other.sessionId) return false
        if (nightMode != other.nightMode) return false
        if (isSupportAvailable != other.isSupportAvailable) return false
        if (showsSuccessScreen != other.showsSuccessScreen) return false
        if (widgetType != other.widgetType) return false
        if (buttonType != other.buttonType) return false
        return screenMode == other.screenMode
    }

    /**
     * Chains fields in declaration order with the usual multiplier of 31, starting from the
     * service token's hash or 0 when it is null.
     */
    override fun hashCode(): Int {
        var result = serviceToken?.hashCode() ?: 0
        result = 31 * result + (scenarioType?.hashCode() ?: 0)
        result = 31 * result + (ssoTokenId?.hashCode() ?: 0)
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        // The addend is always 0, so the hash stays consistent with equals, which ignores this
        // property.
        result = 31 * result + (selectedPaymentTool?.hashCode() ?: 0)
        result = 31 * result + (nightMode?.hashCode() ?: 0)
        result = 31 * result + isSupportAvailable.hashCode()
        result = 31 * result + showsSuccessScreen.hashCode()
        result = 31 * result + widgetType.hashCode()
        result = 31 * result + buttonType.hashCode()
        result = 31 * result + screenMode.hashCode()
        return result
    }

    /**
     * Private fields such as nightMode and isSupportAvailable appear here even though callers
     * cannot read them directly.
     */
    override fun toString(): String {
        return "MTSPayMiniWidgetInitOptions(serviceToken=$serviceToken, scenarioType=$scenarioType, ssoTokenId=$ssoTokenId, sessionId=$sessionId, selectedPaymentTool=$selectedPaymentTool, nightMode=$nightMode, isSupportAvailable=$isSupportAvailable, showsSuccessScreen=$showsSuccessScreen, widgetType=$widgetType, buttonType=$buttonType, screenMode=$screenMode)"
    }


}
