/*
 * Holds screen state: just the argument the sheet was opened with.
 */
package galsaro

import ru.altavan.feature_promocodes.impl.promo_and_referral.galsaro.ReferralUnSubSheetArgument

data class ReferralUnSubSheetState(
    val argument: ReferralUnSubSheetArgument
)
