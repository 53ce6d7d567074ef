package payment.cardselect

import androidx.fragment.app.FragmentActivity
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument

/** Lets the user pick the card to pay with, or a payment method when no card is bound. */
interface CardSelectRouter {
    suspend fun selectCard(activity: FragmentActivity, argument: CardSelectSheetArgument)

    // The other names the screens open the same choice by
    suspend fun show(activity: FragmentActivity, argument: CardSelectSheetArgument) = selectCard(activity, argument)
    suspend fun open(fragmentActivity: FragmentActivity, argument: CardSelectSheetArgument) = selectCard(fragmentActivity, argument)
    suspend fun showCardSelect(activity: FragmentActivity, argument: CardSelectSheetArgument) = selectCard(activity, argument)
    suspend fun showCardSelectSheet(activity: FragmentActivity, argument: CardSelectSheetArgument) = selectCard(activity, argument)
    suspend fun openCardSelectSheet(context: FragmentActivity, argument: CardSelectSheetArgument) = selectCard(context, argument)
    suspend fun openCardSelect(activity: FragmentActivity, argument: CardSelectSheetArgument) = selectCard(activity, argument)
}
