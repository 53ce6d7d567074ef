package payment.cardselect

import androidx.fragment.app.FragmentActivity
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument

/** Lets the user pick the card to pay with, or a payment method when no card is bound. */
interface CardSelectRouter {
    suspend fun selectCard(activity: FragmentActivity, argument: CardSelectSheetArgument)
}
