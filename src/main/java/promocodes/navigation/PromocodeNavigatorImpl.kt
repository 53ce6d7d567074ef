/*
 * Implements PromocodeNavigator by turning each request into one fragment transaction on the
 * caller's FragmentManager, always targeting the container id read from
 * configurationRepository.percentage. The full screens (promocode container, promo-and-referral,
 * promo landing) replace whatever occupies that container and are pushed onto the back stack, so
 * Back restores the previous content. The discount details and goal sheets are added on top
 * without a back-stack entry, leaving the current screen underneath. Every transaction ends with
 * commit(), so it runs asynchronously after the call returns.
 */
package promocodes.navigation

import androidx.fragment.app.FragmentManager
import app.promocode.PromocodeNavigator
import app.promocode.PromocodeShowMode
import configuration.api.FlagrSettings
import ru.altavan.feature_promocodes.api.entity.discount_promocodes.DiscountPromocodeArgument
import ru.altavan.feature_promocodes.api.entity.promo_and_referral.BelvoTiaArgument
import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingArgument
import ru.altavan.feature_promocodes.api.entity.promocode.PromocodeArgument
import ru.altavan.feature_promocodes.impl.discount_promocodes.DiscountPromocodeDetailsBottomSheet
import ru.altavan.feature_promocodes.impl.promo_and_referral.PromoAndReferralFragment
import ru.altavan.feature_promocodes.impl.promo_and_referral.goal_sheet.GoalBottomSheet
import ru.altavan.feature_promocodes.impl.promo_landing.PromoLandingFragment
import ru.altavan.feature_promocodes.impl.promocode.PromocodeContainerFragment

/**
 * The only state is configurationRepository, whose percentage value serves as the container view
 * id for every transaction; no fragment references are kept.
 */
class PromocodeNavigatorImpl(
	private val configurationRepository: FlagrSettings
): PromocodeNavigator {

	override fun showPromocodeScreen(
		fragmentManager: FragmentManager,
		promocodeArgument: PromocodeArgument,
		isFromStartRide: Boolean
	) {
		fragmentManager.beginTransaction()
			.replace(
				configurationRepository.percentage,
				PromocodeContainerFragment.create(promocodeArgument, isFromStartRide),
				null
			)
			.addToBackStack(null)
			.commit()
	}

	override fun showDiscountPromocode(
		fragmentManager: FragmentManager,
		argument: DiscountPromocodeArgument
	) {
		// Passing no tag and no back-stack entry means the sheet cannot be looked up by tag or
		// popped by Back, and calling this twice adds two instances.
		fragmentManager.beginTransaction()
			.add(
				configurationRepository.percentage,
				DiscountPromocodeDetailsBottomSheet.create(argument),
			).commit()
	}

	override fun showWithMode(
		fragmentManager: FragmentManager,
		showMode: PromocodeShowMode
	) {
		fragmentManager.beginTransaction()
			.replace(
				configurationRepository.percentage,
				PromoAndReferralFragment.create(showMode)
			)
			.addToBackStack(null)
			.commit()
	}

	override fun showPromoLanding(
		fragmentManager: FragmentManager,
		argument: PromoLandingArgument
	) {
		fragmentManager.beginTransaction()
			.replace(
				configurationRepository.percentage,
				PromoLandingFragment.create(argument),
				null
			)
			.addToBackStack(null)
			.commit()
	}

	override fun showBelvoTia(fragmentManager: FragmentManager, argument: BelvoTiaArgument) {
		val goalBottomSheet = GoalBottomSheet.newInstance(argument)
		fragmentManager.beginTransaction()
			.add(configurationRepository.percentage, goalBottomSheet, null)
			.commit()
	}
}
