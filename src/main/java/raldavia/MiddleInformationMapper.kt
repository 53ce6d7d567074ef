/*
 * Keeps only the text of each boost information entry, in order; an empty list maps to empty.
 */
package raldavia

import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.entity.RaldaViaInfoView

fun List<RaldaViaInfoView.BoostsInformation>.toMiddleInformation(): List<RaldaViaInfoView.MiddleInformation> {
	return this.map {
		RaldaViaInfoView.MiddleInformation(it.text)
	}
}
