/*
 * Holds the whole replenishment screen state as one read-only data class: bonus choices, the card
 * or APS payment source, the amount being typed with its lower and upper bounds, and several
 * loading and focus flags. Callers change state by making a copy with new values.
 */
package app.wallet.replenish

import androidx.compose.ui.text.input.TextFieldValue
import app.subscription4.PaymentMethod
import ru.altavan.base_cards.CardViewData
import ru.altavan.data_pix_payment.api.entity.PixUserInfo
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.entity.BonusView
import java.math.BigDecimal

/**
 * The defaults describe the start state: the card method with no card, empty text, a payment
 * method still loading and a focused field. The isSmallValue and isBigValue flags are stored apart
 * from the bounds, and nothing here keeps them in step.
 */
data class ReplenishState(
    val bonuses: List<BonusView> = emptyList(),
    val selectedBonus: BonusView? = null,
    val defaultCard: CardViewData = CardViewData.NoCardViewData(),
    val selectedAps: PaymentMethod? = null,
    val replenishMethod: ReplenishMethod = ReplenishMethod.CARD,
    val currency: String = "",
    val textFieldValue: TextFieldValue = TextFieldValue(""),
    val replenishmentBonus: String = "",
    val minimalValue: BigDecimal? = null,
    val minimalValueString: String = "",
    val maximumValue: BigDecimal? = null,
    val maximumValueString: String = "",
    val isSmallValue: Boolean = false,
    val isBigValue: Boolean = false,
    val isApsConfirmUrlLoading: Boolean = false,
    val mtsCashbackBalance: Int = 0,
    val pixUserInfo: PixUserInfo = PixUserInfo("", "", "", ""),
    val isPaymentMethodLoading: Boolean = true,
    val isFieldFocused: Boolean = true,
    val isAddCardButtonVisible: Boolean = false,
    val extraCostNumberValue: TextFieldValue = TextFieldValue(""),
    val profitValue: String? = null,
)
