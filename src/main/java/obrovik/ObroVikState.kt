/*
 * Immutable screen state carrying two URL strings, a required ObroVikArgument and the isJet flag.
 */
package obrovik

import ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet.ObroVikArgument

data class ObroVikState(
    val termAndRulesUrl: String = "",
    val inviteFriendUrl: String = "",
    val argument: ObroVikArgument,
    val isJet: Boolean = false,
)
