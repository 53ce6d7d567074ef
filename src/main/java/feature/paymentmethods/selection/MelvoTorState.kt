/*
 * Holds the payment method selection state as one immutable data class whose defaults describe the
 * initial screen. With these defaults, card linking and bank card verification are on, hold is not
 * disabled, and expired cards are not enabled. The method list starts empty, and the case is
 * RECURRING_WITH_HOLDS.
 */
package feature.paymentmethods.selection

import app.payment.model4.MiniWidgetInitOptions
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import ru.altavan.base_selecting_payment_method.entity.PaymentMethodItem
import ru.altavan.base_selecting_payment_method.entity.MelvoTorCase

/**
 * Every field has a default, so callers can build the initial state with no arguments and derive
 * later states with copy. The default card method is a NOT_APS item with the card icon and name
 * resources and null as its last argument.
 */
data class MelvoTorState(
    val availableLinkCard: Boolean = true,
    val disableHold: Boolean = false,
    val enableBankCardVerification: Boolean = true,
    val enableExpiredCard: Boolean = false,
    val paymentMethods: List<PaymentMethodItem> = emptyList(),
    val paymentCase: MelvoTorCase = MelvoTorCase.RECURRING_WITH_HOLDS,
    val cardMethod: PaymentMethodItem = PaymentMethodItem(
        PaymentMethodItem.ApsType.NOT_APS,
        DrawableIds.cardMethodIcon,
        ResourceIds.cardMethodName,
        null
    ),
    val isFirstShown: Boolean = false,
    val mtsPayMiniWidgetOptions: MiniWidgetInitOptions = MiniWidgetInitOptions(),
    val trigger: Boolean = false,
)
